package app.mapping

import app.auth.AuthMode
import collections.CollectionUtils
import config.FlagConstants
import app.entity.AuthModeEntity

class AuthModeMapper {

    fun mapAuthMode(authModeBean: AuthMode): AuthModeEntity {
        // A set, so a flag that comes from both dm and modes is listed once.
        val modes = mutableSetOf<Int>()
        // dm() may be null. Only the values authModeLdap and authModeStandard from dm are kept,
        // and null never matches that list.
        val authMode = authModeBean.dm
        if (authMode in listOf(FlagConstants.authModeLdap, FlagConstants.authModeStandard)) {
            if (authMode != null) {
                modes.add(authMode)
            }
        }

        if (authModeBean.modes.contains(FlagConstants.authModeStandard)) {
            modes.add(FlagConstants.authModeStandard)
        }

        if (authModeBean.modes.contains(FlagConstants.authModeLdap)) {
            modes.add(FlagConstants.authModeLdap)
        }

        // dm() may be null; withDm is only applied when dm() is present.
        return AuthModeEntity.builder()
            .withModes(CollectionUtils.toList(modes))
            // A missing usher flag on a present SAML block fails the cast
            .withUsher((authModeBean.modes.contains(FlagConstants.authModeSaml)
                    && authModeBean.saml != null
                    && authModeBean.saml?.isUsher as Boolean
                    ))
            .withGuest(authModeBean.modes.contains(FlagConstants.authModeGuest))
            .withSaml(authModeBean.modes.contains(FlagConstants.authModeSaml))
            .withOidc(authModeBean.modes.contains(FlagConstants.authModeOidc))
            .let { builder -> authMode?.let { builder.withDm(it) } ?: builder }
            .build()
    }
}
