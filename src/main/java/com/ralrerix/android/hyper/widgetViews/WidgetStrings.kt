/*
 * Groups the widgets' fixed strings as enum entries that each carry their text.
 */
package com.ralrerix.android.hyper.widgetViews

/**
 * Fixed texts of the card widgets.
 */
object WidgetStrings {
    enum class Entry(val text: String) {
        /** Shown in place of an empty value, as the widgets do elsewhere. */
        EMPTY("- -")
    }
}
