/*
 * Keeps three boolean switches, for title, attendees and notes, in a shared preferences file named
 * by filterKey. Getters read straight from prefs and return defaultValue (true) when a switch has
 * never been set. Setters go through the one shared editor and apply asynchronously. After clear,
 * every switch reads true again.
 */
package calendar.prefs

import android.content.Context
import android.content.SharedPreferences

class EventPrefs(
    context: Context,
) {

    companion object {
        private var privateMode = Context.MODE_PRIVATE

        /**
         * Used as the name of the preferences file, not as an entry key.
         */
        private const val filterKey = "EVENT_FILTER"

        private const val titleKey = "EVENT_TITLE"
        private const val attendeesKey = "EVENT_ATTENDEES"
        private const val notesKey = "EVENT_NOTES"

        private const val defaultValue = true
    }

    private var prefs: SharedPreferences =
        context.getSharedPreferences(filterKey, privateMode)
    /**
     * Created once and reused. Each setter stages a single change and then applies it.
     */
    private var editor = prefs.edit()

    fun clear() {
        editor.clear().apply()
    }

    fun getAttendees() = prefs.getBoolean(
        attendeesKey,
        defaultValue
    )

    fun getNotes() = prefs.getBoolean(
        notesKey,
        defaultValue
    )

    fun getTitle() = prefs.getBoolean(
        titleKey,
        defaultValue
    )

    fun setAttendees(value: Boolean) {
        editor.putBoolean(attendeesKey, value)
        editor.apply()
    }

    fun setNotes(value: Boolean) {
        editor.putBoolean(notesKey, value)
        editor.apply()
    }

    fun setTitle(value: Boolean) {
        editor.putBoolean(titleKey, value)
        editor.apply()
    }
}
