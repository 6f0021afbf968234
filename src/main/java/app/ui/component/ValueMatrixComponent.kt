/*
 * Component tagged "value-matrix" that pairs non-null matrix data with its column and row counts.
 */
package app.ui.component

import app.widget.data.ValueMatrixWidgetData

class ValueMatrixComponent(
    data: ValueMatrixWidgetData,
    val columns: Int,
    val rows: Int,
    componentId: String,
    fullWidth: Boolean
) : Component("value-matrix", data, componentId, fullWidth)
