package app.ui.component

import app.hyper.model.ImageData

/**
 * Tagged "image"; its data may be null.
 */
class ImageComponent(
    data: ImageData?,
    componentId: String,
    fullWidth: Boolean
) : Component("image", data, componentId, fullWidth)
