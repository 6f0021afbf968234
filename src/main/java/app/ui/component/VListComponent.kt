/*
 * Component tagged "v-list" that carries an item count and never any widget data.
 */
package app.ui.component

class VListComponent(
    val itemCount: Int,
    componentId: String,
    fullWidth: Boolean
) : Component("v-list", null, componentId, fullWidth)
