/*
 * Full-width header component tagged "header-1" that needs non-null Header1WidgetData.
 */
package app.ui.component

import app.widget.data.Header1WidgetData

class Header1Component(
    data: Header1WidgetData,
    componentId: String
) : HeaderComponent("header-1", data, componentId)
