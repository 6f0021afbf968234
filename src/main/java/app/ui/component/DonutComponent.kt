/*
 * Component tagged "donut" whose optional data must be DonutWidgetData.
 */
package app.ui.component

import app.widget.data.DonutWidgetData

class DonutComponent(
    data: DonutWidgetData?,
    componentId: String,
    fullWidth: Boolean
) : Component("donut", data, componentId, fullWidth)
