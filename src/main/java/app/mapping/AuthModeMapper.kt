package app.mapping

import app.auth.AuthMode
import collections.CollectionUtils
import config.FlagConstants
import app.entity.AuthModeEntity

class AuthModeMapper {

    fun mapAuthMode(authModeBean: AuthMode): AuthModeEntity {
        // A set, so a flag that comes from both dm and modes is listed once.
        val modes = mutableSetOf<Int>()
        // dm() may be null. Only the values flagValue16 and flagValue1 from dm are kept, and null
        // never matches that list.
        val authMode = authModeBean.dm?.toInt()
        if (authMode in listOf(FlagConstants.flagValue16, FlagConstants.flagValue1)) {
            if (authMode != null) {
                modes.add(authMode)
            }
        }

        if (authModeBean.modes.contains(FlagConstants.flagValue1)) {
            modes.add(FlagConstants.flagValue1)
        }

        if (authModeBean.modes.contains(FlagConstants.flagValue16)) {
            modes.add(FlagConstants.flagValue16)
        }

        // dm() may be null; withDm is only applied when dm() is present.
        return AuthModeEntity.builder()
            .withModes(CollectionUtils.toList(modes))
            // A missing usher flag on a present SAML block fails the cast
            .withUsher((authModeBean.modes.contains(FlagConstants.flagValue1048576)
                    && authModeBean.saml != null
                    && authModeBean.saml?.isUsher as Boolean
                    ))
            .withGuest(authModeBean.modes.contains(FlagConstants.flagValue8))
            .withSaml(authModeBean.modes.contains(FlagConstants.flagValue1048576))
            .withOidc(authModeBean.modes.contains(FlagConstants.flagValue4194304))
            .let { builder -> authMode?.let { builder.withDm(it) } ?: builder }
            .build()
    }
}
