/*
 * Returns the first action whose type is exactly "copy" or "twitter", or null when the list is
 * null or has no such entry.
 */
package app.util

import app.hyper.model.ActionInfo

class ProviderLookup {

    companion object {

        public fun findCopyProvider(providers: List<ActionInfo>?): ActionInfo? {
            return providers?.firstOrNull { it.type == "copy" }
        }

        @JvmStatic
        public fun findTwitterProvider(providers: List<ActionInfo>?): ActionInfo? {
            return providers?.firstOrNull { it.type == "twitter" }
        }
    }
}
