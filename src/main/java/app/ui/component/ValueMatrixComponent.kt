package app.ui.component

import app.hyper.model.ValueMatrixData

/**
 * Tagged "value-matrix"; columns and rows are stored beside the data.
 */
class ValueMatrixComponent(
    data: ValueMatrixData,
    val columns: Int,
    val rows: Int,
    componentId: String,
    fullWidth: Boolean
) : Component("value-matrix", data, componentId, fullWidth)
