/*
 * One callback carries everything needed to draw the expanded header: type, widget, color, format,
 * card view and threshold color. format and thresholdColor are nullable, so implementers must
 * handle their absence.
 */
package app.header

import app.hyper.model.WidgetFormatHolder
import app.ui.component.HeaderComponent
import com.ralrerix.android.hyper.widget.card.TorviViaView2

/**
 * Told by a card view when its header is tapped; the implementer shows the expanded header.
 */
interface ExpandableHeaderInterface {
    fun bindHeader(
        headerType: String,
        headerWidget: HeaderComponent,
        headerColor: Int,
        format: WidgetFormatHolder?,
        torviViaView: TorviViaView2,
        thresholdColor: Int?,
    )
}
