/*
 * Holds a donut widget's value and text, both nullable strings, as WidgetData.
 */
package app.widget.data

data class DonutWidgetData (
    val value: String?,
    val text :String?
):WidgetData()
