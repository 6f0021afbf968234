/*
 * Wraps a list of ValueMatrixData together with a cellMode string as WidgetData.
 */
package app.widget.data

import data.value.ValueMatrixData

data class ValueMatrixWidgetData(
    val data :List<ValueMatrixData>,
    val cellMode :String,
):WidgetData(
)
