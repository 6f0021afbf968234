/*
 * Builds the popup that matches a header's type string. create chooses a path by headerType, and
 * each createHeaderNPopup casts the component to its specific type. The matching headerNParams
 * casts the component's data, wraps it with the view in a params data class, and hands it to the
 * popup's constructor. Unknown types give null, and so does header-3 when no format is given. The
 * params classes share one open base, so every popup can accept the base type.
 */
package app.header

import app.base.BaseShareCardPopup
import app.hyper.model.WidgetFormatHolder
import app.ui.component.HeaderComponent
import app.ui.component.Header1Component
import app.ui.component.Header2Component
import app.ui.component.Header3Component
import app.ui.component.Header4Component
import com.ralrerix.android.hyper.widget.card.TorviViaView2
import app.widget.data.Header1WidgetData
import app.widget.data.Header2WidgetData
import app.widget.data.Header3WidgetData
import app.widget.data.Header4WidgetData

class HeaderPopupFactory {
    companion object {
        /** The popup of the header's type; none for another type, or for header-3 without its format. */
        fun create(headerType: String, headerWidget: HeaderComponent, headerColor: Int, format: WidgetFormatHolder?,
                   torviViaView: TorviViaView2, thresholdColor: Int?): BaseShareCardPopup? = when (headerType) {
            "header-1" -> createHeader1Popup(headerWidget as Header1Component, torviViaView)
            "header-2" -> createHeader2Popup(headerWidget as Header2Component, torviViaView)
            "header-3" -> format?.let { createHeader3Popup(headerWidget as Header3Component, headerColor, it, torviViaView, thresholdColor) }
            "header-4" -> createHeader4Popup(headerWidget as Header4Component, torviViaView)
            else -> null
        }

        /**
         * The cast assumes the component carries Header1WidgetData; any other data type throws
         * ClassCastException here, before a popup is built.
         */
        private fun header1Params(header1Widget: Header1Component, torviViaView: TorviViaView2): Header1PopupWindowParams {
            val header1WidgetData = header1Widget.data as Header1WidgetData
            return Header1PopupWindowParams(header1WidgetData, torviViaView)
        }

        /**
         * Header2 data must be Header2WidgetData, or the cast throws before the popup exists.
         */
        private fun header2Params(header2Widget: Header2Component, torviViaView: TorviViaView2): Header2PopupWindowParams {
            val header2WidgetData = header2Widget.data as Header2WidgetData
            return Header2PopupWindowParams(header2WidgetData, torviViaView)
        }

        private fun header3Params(header3Widget: Header3Component, headerColor: Int, torviViaFormat: WidgetFormatHolder, torviViaView: TorviViaView2, thresholdColor: Int?): Header3PopupWindowParams {
            // headerColor, the non-null format and a possibly null thresholdColor pass through
            // unchanged into the params.
            val header3WidgetData = header3Widget.data as Header3WidgetData
            return Header3PopupWindowParams(header3WidgetData, headerColor, torviViaFormat, torviViaView, thresholdColor)
        }

        private fun header4Params(header4Widget: Header4Component, torviViaView: TorviViaView2): Header4PopupWindowParams {
            // Header4 data must be Header4WidgetData, or the cast throws before the popup exists.
            val header4WidgetData = header4Widget.data as Header4WidgetData
            return Header4PopupWindowParams(header4WidgetData, torviViaView)
        }

        /**
         * Public, so callers that already know the header type can skip create and its type
         * switch.
         */
        fun createHeader1Popup(header1Widget: Header1Component, torviViaView: TorviViaView2): Header1ExpandableHeaderPopup {
            return Header1ExpandableHeaderPopup(header1Params(header1Widget, torviViaView))
        }

        fun createHeader2Popup(header2Widget: Header2Component, torviViaView: TorviViaView2): Header2Popup {
            return Header2Popup(header2Params(header2Widget, torviViaView))
        }

        /**
         * This path requires a non-null format, which create guarantees through format?.let.
         */
        fun createHeader3Popup(header3Widget: Header3Component, headerColor: Int, torviViaFormat: WidgetFormatHolder, torviViaView: TorviViaView2, thresholdColor: Int?): Header3Popup {
            return Header3Popup(header3Params(header3Widget, headerColor, torviViaFormat, torviViaView, thresholdColor))
        }

        fun createHeader4Popup(header4Widget: Header4Component, torviViaView: TorviViaView2): Header4Popup {
            return Header4Popup(header4Params(header4Widget, torviViaView))
        }
    }

    /**
     * Common base so popups can accept any params type; subclasses override torviViaView so the
     * data class includes it in equals and copy.
     */
    open class BasePopupWindowParams(
            open val torviViaView: TorviViaView2
    )

    /**
     * Generated equals and hashCode compare both the widget data and the view.
     */
    data class Header1PopupWindowParams(
            val header1WidgetData: Header1WidgetData,
            override val torviViaView: TorviViaView2
    ): BasePopupWindowParams(torviViaView)

    data class Header2PopupWindowParams(
            val header2WidgetData: Header2WidgetData,
            override val torviViaView: TorviViaView2
    ): BasePopupWindowParams(torviViaView)

    /**
     * Unlike the other params, this one also carries the header color, the format and an optional
     * thresholdColor.
     */
    data class Header3PopupWindowParams(
            val header3WidgetData: Header3WidgetData,
            val headerColor: Int,
            val torviViaFormat: WidgetFormatHolder,
            override val torviViaView: TorviViaView2,
            val thresholdColor: Int?
    ): BasePopupWindowParams(torviViaView)

    data class Header4PopupWindowParams(
            val header4WidgetData: Header4WidgetData,
            override val torviViaView: TorviViaView2
    ): BasePopupWindowParams(torviViaView)
}
