package app.ui.component

import app.hyper.model.DynamicLinkData

/**
 * Headers always pass true for fullWidth, so they take the full width.
 */
open class HeaderComponent(
    type: String,
    data: DynamicLinkData,
    componentId: String
) : Component(type, data, componentId, true)
