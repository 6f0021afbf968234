/*
 * Shows the title of a Header4WidgetData in a popup, taking the data from the params cast in
 * bindParams, and gives the title view extra bottom padding.
 */
package app.header

import android.widget.TextView
import app.base.BaseShareCardPopup
import app.widget.data.Header4WidgetData
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hyper.widgetViews.HyperUtils

class Header4Popup(header4PopupWindowParams: HeaderPopupFactory.Header4PopupWindowParams) :
    BaseShareCardPopup(header4PopupWindowParams) {
    
    lateinit var header4WidgetData: Header4WidgetData

    override fun bindParams(basePopupWindowParams: HeaderPopupFactory.BasePopupWindowParams) {
        // The cast throws ClassCastException for any other params subtype.
        val params = basePopupWindowParams as HeaderPopupFactory.Header4PopupWindowParams
        header4WidgetData = params.header4WidgetData
        torviViaViewReference = params.torviViaView
    }

    override fun setupContent() {
        setupViews()
    }

    override fun getLayoutId(): Int {
        return R.layout.header4_expandable_header_popup
    }
    
    private fun setupViews() {
        // The title text is set before the padding change.
        bindTitle()
        
        val tvTitle = tvHeaderTitle
        // Only the bottom padding changes, to 12 dp converted to pixels; the other three sides
        // keep their current values.
        val padding = HyperUtils.dpToPx(12)
        tvTitle.setPadding(tvTitle.paddingLeft, tvTitle.paddingTop,
                tvTitle.paddingRight, padding)
    }

    private fun bindTitle() {
        val tvTitle: TextView = tvHeaderTitle
        tvTitle.text = header4WidgetData.title
    }
}
