/*
 * Component tagged "image" whose optional data must be ImageWidgetData.
 */
package app.ui.component

import app.widget.data.ImageWidgetData

class ImageComponent(
    data: ImageWidgetData?,
    componentId: String,
    fullWidth: Boolean
) : Component("image", data, componentId, fullWidth)
