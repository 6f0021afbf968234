/*
 * Stores an on/off flag per integer id in the "CALENDAR" shared preferences file, keyed by the
 * id's decimal string. One editor is created at construction and reused by every write, and each
 * write is applied asynchronously.
 */
package calendar.prefs

import android.content.Context
import android.content.SharedPreferences

class CalendarPrefs(
    context: Context,
) {

    companion object {
        private var privateMode = Context.MODE_PRIVATE
    }

    private var prefs: SharedPreferences =
        context.getSharedPreferences("CALENDAR", privateMode)
    private var editor = prefs.edit()

    fun clear() {
        editor.clear().apply()
    }

    /**
     * Returns only ids whose stored value is true. Ids that were never written are left out, even
     * though isEnabled reports them as true.
     */
    fun getEnabledIds(): MutableSet<Int> {
        val all = prefs.all
        return mutableSetOf<Int>().apply {
            all.filterValues {
                it as Boolean
            }.forEach {
                add(it.key.toInt())
            }
        }
    }

    fun isEnabled(id: Int): Boolean {
        // An id with no stored entry counts as enabled, so calling removeEnabled puts it back to
        // enabled.
        return prefs.getBoolean(
            id.toString(), true
        )
    }

    fun removeEnabled(id: Int) {
        editor.remove(id.toString())
        editor.apply()
    }

    fun setEnabled(id: Int, value: Boolean) {
        editor.putBoolean(id.toString(), value)
        editor.apply()
    }
}
