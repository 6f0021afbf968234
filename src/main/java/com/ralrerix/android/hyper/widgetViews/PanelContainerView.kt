/*
 * Stacks panel items vertically across the full parent width, with 4dp top padding for layoutType
 * 2 and 8dp for other types. Each enabled item becomes a FooterTextWidgetView or a TextWidgetView;
 * useTextPanel makes that choice once for the whole container.
 */
package com.ralrerix.android.hyper.widgetViews

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.widget.data.PanelItem
import app.widget.data.TextWidgetData

class PanelContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    private val useTextPanel: Boolean,
    private val layoutType: Int
) :
    BaseWidget(context, attrs) {
    init {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        if (layoutType == 2) {
            setPadding(0, DimensionUtils.dpToPx(4), 0, 0)
        } else {
            setPadding(0, DimensionUtils.dpToPx(8), 0, 0)
        }
        orientation = VERTICAL
    }

    /**
     * Disabled items add nothing. Formats are copied before setData because TextWidgetView.setData
     * reads them to style the text.
     */
    fun addPanelItem(panelData: PanelItem, isEnabled: Boolean) {
        if (!isEnabled) return
        val panelWidgetView: BaseWidget = if (useTextPanel) {
            FooterTextWidgetView(context, layoutType)
        } else {
            TextWidgetView(context, layoutType)
        }
        panelWidgetView.setFormats(getFormat())
        val data = TextWidgetData(panelData.getText())
        panelWidgetView.setData(data)
        addView(panelWidgetView)
    }
}
