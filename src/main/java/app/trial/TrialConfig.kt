/*
 * Keeps one locale and applies it to contexts by creating a configuration context.
 */
package app.trial

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * The app's locale: contexts wrapped or localized here show their resources in the locale the
 * device had when the app started, or when its configuration last changed.
 */
class TrialConfig {
    private var locale: Locale = Locale.getDefault()

    fun wrap(context: Context): Context = localize(context)

    fun localize(context: Context): Context {
        // The configuration is copied first so the source context's own configuration is left
        // unchanged. Only the locale differs in the new context.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }

    fun onConfigurationChanged(context: Context) {
        // Takes the first entry of the locale list, the user's top preference.
        locale = context.resources.configuration.locales[0]
    }
}
