/*
 * Attaches click, long-click and touch listeners to a view, replacing any it already had. Plain
 * clicks go to the optional listener. A long press shows the text as a tooltip at the last
 * touch-down point. Lifting or cancelling the touch hides it again.
 */
package app.trial

import android.view.MotionEvent
import android.view.View
import hyper.tooltip.TooltipPopup

class ViewClickHandler(
    private val view: View,
    private val text: String,
    private val listener: View.OnClickListener?
) : View.OnClickListener {
    private val tooltip: TooltipPopup = TooltipPopup(view)
    private var tooltipVisible = false
    /**
     * This holds the last `ACTION_DOWN` point in the view's own coordinates, as `event.x` and
     * `event.y` give them, and the tooltip is shown there.
     */
    private var touchPosition = IntArray(2)

    init {
        view.setOnClickListener(this)
        view.setOnLongClickListener { _ ->
            setTooltipVisible(true)
            true
        }
        view.setOnTouchListener { _, event ->
            view.onTouchEvent(event)
            recordTouchPosition(event)
            if ((event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) && tooltipVisible) {
                setTooltipVisible(false)
            }
            true
        }
    }

    private fun recordTouchPosition(event: MotionEvent) {
        if (event.action == MotionEvent.ACTION_DOWN) {
            this.touchPosition[0] = event.x.toInt()
            this.touchPosition[1] = event.y.toInt()
        }
    }

    private fun setTooltipVisible(visible: Boolean) {
        this.tooltipVisible = visible
        // Empty text dismisses instead of showing, so a long press on a view without text shows
        // nothing.
        if (visible && text.length > 0) {
            this.tooltip.show(text, this.touchPosition[0], this.touchPosition[1])
        } else {
            this.tooltip.dismiss()
        }
    }

    override fun onClick(v: View?) {
        if (listener != null) {
            listener.onClick(v)
        }
    }
}
