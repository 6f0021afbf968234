/*
 * Full-width header component tagged "header-2" that needs non-null Header2WidgetData.
 */
package app.ui.component

import app.widget.data.Header2WidgetData

class Header2Component(
    data: Header2WidgetData,
    componentId: String
) : HeaderComponent("header-2", data, componentId)
