/*
 * Shows a text tooltip above an anchor view in two passes. The popup is first shown at the raw
 * position so its content gets measured. A one-shot pre-draw listener then removes itself, reads
 * the measured size, dismisses the popup and re-shows it as a dropdown above attachView.
 */
package hyper.tooltip

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import android.widget.TextView
import com.ralrerix.android.hyper.R

class TooltipPopup(val attachView: View) {

    private var tooltipView: View = LayoutInflater.from(attachView.context).inflate(R.layout.custom_toast_layout, null)
    private var popupWindow: PopupWindow =
        PopupWindow(tooltipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

    fun show(toolTipText: String, xPosition: Int, yPosition: Int) {
        val tooltipText: TextView = popupWindow.contentView.findViewById(R.id.text)!!
        tooltipText.text = toolTipText
        popupWindow.contentView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                popupWindow.contentView.viewTreeObserver.removeOnPreDrawListener(this)
                val w = popupWindow.contentView.width
                val h = popupWindow.contentView.height
                // Centres the popup on xPosition; if its left edge would fall at or left of 0, it
                // is pinned to the parent's left. E.g. xPosition 300, width 200 and attachView.x
                // 50 give 150.
                val horizontalOffset: Int = if (xPosition - (w / 2) <= attachView.x && xPosition - (w / 2) > 0)
                    xPosition - (w / 2) - attachView.x.toInt()
                else if (xPosition - (w / 2) <= 0)
                    -attachView.x.toInt()
                else
                    xPosition - (w / 2) - attachView.x.toInt()
                // Dropdowns open below the anchor, so this lifts the popup by the anchor's height
                // plus its own.
                val verticalOffset = -attachView.height - h
                // Once measured, re-show the popup above the attach view
                popupWindow.dismiss()
                popupWindow.showAsDropDown(attachView, horizontalOffset, verticalOffset)
                return true
            }
        })
        popupWindow.showAtLocation(attachView, Gravity.NO_GRAVITY, xPosition, 0)
    }

    fun dismiss() {
        popupWindow.dismiss()
    }
}
