/*
 * Two integers other code can read but not reassign; widgets pass valueOne to
 * StyleUtils.fontSizeFor.
 */
package com.ralrerix.android.hyper.widgetViews

object ViewConstants {
    var valueOne = 1
        private set
    var valueTwo = 2
        private set
}
