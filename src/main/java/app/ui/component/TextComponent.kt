/*
 * Component tagged "text" that needs non-null TextWidgetData.
 */
package app.ui.component

import app.widget.data.TextWidgetData

class TextComponent(
    data: TextWidgetData,
    componentId: String,
    fullWidth: Boolean
) : Component("text", data, componentId, fullWidth)
