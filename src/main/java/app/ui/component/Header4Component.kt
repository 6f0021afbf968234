/*
 * Full-width header component tagged "header-4" that needs non-null Header4WidgetData.
 */
package app.ui.component

import app.widget.data.Header4WidgetData

class Header4Component(
    data: Header4WidgetData,
    componentId: String
) : HeaderComponent("header-4", data, componentId)
