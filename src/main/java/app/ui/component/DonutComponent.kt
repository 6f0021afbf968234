package app.ui.component

import app.hyper.model.DonutData

/**
 * Tagged "donut"; its data may be null.
 */
class DonutComponent(
    data: DonutData?,
    componentId: String,
    fullWidth: Boolean
) : Component("donut", data, componentId, fullWidth)
