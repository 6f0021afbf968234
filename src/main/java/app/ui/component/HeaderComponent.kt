/*
 * Header base type that takes DynamicLinkData and always sets the full-width flag to true.
 */
package app.ui.component

import app.widget.data.DynamicLinkData

open class HeaderComponent(
    type: String,
    data: DynamicLinkData,
    componentId: String
) : Component(type, data, componentId, true)
