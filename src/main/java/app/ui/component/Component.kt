/*
 * Base UI component holding a type tag, optional widget data, an identifier and a full-width flag.
 */
package app.ui.component

import app.widget.data.WidgetData

abstract class Component(
    val type: String,
    val data: WidgetData?,
    val componentId: String,
    val fullWidth: Boolean
)
