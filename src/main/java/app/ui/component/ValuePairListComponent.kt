package app.ui.component

import app.hyper.model.ValuePairData

/**
 * Tagged "value-pair-list"; its data is required, not null.
 */
class ValuePairListComponent(
    data: ValuePairData,
    componentId: String,
    fullWidth: Boolean
) : Component("value-pair-list", data, componentId, fullWidth)
