/*
 * Full-width header component tagged "header-3" that needs non-null Header3WidgetData.
 */
package app.ui.component

import app.widget.data.Header3WidgetData

class Header3Component(
    data: Header3WidgetData,
    componentId: String
) : HeaderComponent("header-3", data, componentId)
