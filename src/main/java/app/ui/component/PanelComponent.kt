/*
 * Component tagged "panel" that carries only a title and never any widget data.
 */
package app.ui.component

class PanelComponent(
    val title: String,
    componentId: String,
    fullWidth: Boolean
) : Component("panel", null, componentId, fullWidth)
