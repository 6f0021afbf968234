/*
 * Shows only the title of a Header4WidgetData in a bottom sheet; the caller must set
 * header4WidgetData before onContentReady runs, since bindTitle reads it and an unset lateinit
 * throws.
 */
package app.header

import app.base.BaseBottomSheetDialogFragment
import app.widget.data.Header4WidgetData
import com.ralrerix.android.hyper.R

class Header4BottomSheet : BaseBottomSheetDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.header4_expandable_header_bottom_sheet
    }

    override fun onContentReady() {
        bindContent()
    }

    private fun bindContent() {
        bindTitle()
    }

    lateinit var header4WidgetData: Header4WidgetData

    private fun bindTitle() {
        tvHeaderTitle.text = header4WidgetData.title
    }
    companion object Factory {
        fun create(): Header4BottomSheet = Header4BottomSheet()
    }
}
