package app.ui.component

import app.hyper.model.TextData

/**
 * Tagged "text"; its data is required, not null.
 */
class TextComponent(
    data: TextData,
    componentId: String,
    fullWidth: Boolean
) : Component("text", data, componentId, fullWidth)
