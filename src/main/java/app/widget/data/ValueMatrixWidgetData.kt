package app.widget.data

import data.value.ValueItem

/**
 * Holds value items plus a cellMode string that is not validated here.
 */
data class ValueMatrixWidgetData(
    val data :List<ValueItem>,
    val cellMode :String,
):WidgetData(
)
