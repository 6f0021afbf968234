/*
 * Component tagged "value-pair-list" that needs non-null ValuePairWidgetData.
 */
package app.ui.component

import app.widget.data.ValuePairWidgetData

class ValuePairListComponent(
    data: ValuePairWidgetData,
    componentId: String,
    fullWidth: Boolean
) : Component("value-pair-list", data, componentId, fullWidth)
