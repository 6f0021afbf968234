/*
 * Component tagged "h-list" that carries an item count and never any widget data.
 */
package app.ui.component

class HListComponent(
    val itemCount: Int,
    componentId: String,
    fullWidth: Boolean
) : Component("h-list", null, componentId, fullWidth)
