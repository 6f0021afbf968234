/*
 * Tracks which list items are shown at their full measured width, and reports each one to a
 * listener once the list has stayed still for at least two seconds before the next drag or before
 * a call to reportVisibleItems. attachToRecyclerView keeps the view and adds two listeners. A
 * global layout listener does the first collection and starts the idle clock. A scroll listener
 * reports on drag start and collects again when scrolling stops. Positions build up in
 * visiblePositions and are cleared after each report check, whether or not anything was reported.
 */
package com.ralrerix.android.hyper.calendar

import android.graphics.Rect
import android.os.Build
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrerix.android.hypersdk.logging.HyperLog
import app.calendar2.TrackingData

class CalendarSyncHelper {
    /**
     * Receives one call for each reported position.
     */
    interface ViewTrackerListener {
        fun onTrackingDataFound(trackingData: TrackingData)
    }

    private companion object {
        /**
         * Compared against whole seconds from integer division, so an idle time of 1999 ms counts
         * as 1 and reports nothing, while 2000 ms counts as 2 and reports.
         */
        private const val SECOND_THRESHOLD = 2
    }

    /**
     * Must be set before any report fires, because reading an unassigned lateinit property throws.
     */
    private lateinit var trackingDataFoundListener: ViewTrackerListener
    private var recyclerView: RecyclerView? = null
    /**
     * Set when the first collection succeeds and again each time scrolling stops; 0 until then.
     */
    private var idleStartTime: Long = 0
    private var dragStartTime: Long = 0
    /**
     * Becomes true only at the first successful layout-time collection and is never set back to
     * false, so later layout passes skip collection.
     */
    private var isTracking: Boolean = false
    /**
     * Positions are appended without any duplicate check, so a position collected twice before a
     * clear is reported twice.
     */
    private val visiblePositions: ArrayList<Int> = ArrayList()
    /**
     * A percentage, so an item must show its full measured width to count.
     */
    private val visibilityThreshold = 100.0

    fun setTrackingDataListener(trackingDataFoundListener: ViewTrackerListener) {
        this.trackingDataFoundListener = trackingDataFoundListener
    }

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        // Fires on every layout pass; the isTracking guard limits it to starting the clock once.
        // If nothing qualifies, any leftover positions are dropped.
        recyclerView.viewTreeObserver?.addOnGlobalLayoutListener {
            // The !! throws if no layout manager has been set.
            val isVisible = recyclerView.layoutManager?.isAttachedToWindow()!!
            if (isVisible && !isTracking) {
                if (collectVisibleRange(recyclerView)) {
                    idleStartTime = System.currentTimeMillis()
                    isTracking = true
                } else {
                    visiblePositions.clear()
                }
            }
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int,
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                // 1: the user started dragging
                if (newState == 1) {
                    // Example: idle at 10000 ms and drag at 12500 ms gives 2500 / 1000 = 2, so
                    // every stored position is reported with timestamp 12500. A drag at 11999 ms
                    // gives 1, so nothing is reported.
                    dragStartTime = System.currentTimeMillis()

                    for (view in 0 until visiblePositions.size) {
                        // The condition does not depend on the loop index, so either every stored
                        // position is reported or none is.
                        if ((dragStartTime - idleStartTime) / 1000 >= SECOND_THRESHOLD) {
                            trackingDataFoundListener.onTrackingDataFound(createTrackingData(visiblePositions[view], dragStartTime))
                        }
                    }
                    // Cleared even when nothing was reported, so the next idle period starts with
                    // an empty list.
                    visiblePositions.clear()
                }

                // 0: scrolling has stopped
                if (newState == 0) {
                    // Each stop restarts the two-second dwell clock and collects the items now on
                    // screen.
                    idleStartTime = System.currentTimeMillis()
                    collectVisibleRange(recyclerView)
                }
            }
        })
    }

    /**
     * Reports on demand using the same two-second rule. It collects the current items first, so
     * they are appended before the check. Does nothing before attachToRecyclerView.
     */
    fun reportVisibleItems() {
        if (recyclerView != null) {
            dragStartTime = System.currentTimeMillis()
            collectVisibleRange(recyclerView!!)

            for (view in 0 until visiblePositions.size) {
                if ((dragStartTime - idleStartTime) / 1000 >= SECOND_THRESHOLD) {
                    trackingDataFoundListener.onTrackingDataFound(createTrackingData(visiblePositions[view], dragStartTime))
                }
            }
            visiblePositions.clear()
        }
    }

    /**
     * Checks every position in the inclusive range, e.g. 3..5 checks 3, 4 and 5, and adds those
     * whose view exists and is fully visible. Returns true only if at least one position was
     * added. A position of -1 means the layout manager found no item.
     */
    private fun collectVisibleItems(
        firstVisibleItem: Int,
        lastVisibleItem: Int,
    ): Boolean {
        var isCollected = false
        if (firstVisibleItem == -1 || lastVisibleItem == -1 ||
            recyclerView == null ||
            firstVisibleItem > lastVisibleItem
        ) {
            return false
        }

        for (viewHeight in firstVisibleItem..lastVisibleItem) {
            HyperLog.info("View being considered: $viewHeight")
            val view: View? = recyclerView!!.layoutManager
                ?.findViewByPosition(viewHeight)
            if (view != null && isItemVisible(view)) {
                visiblePositions.add(viewHeight)
                isCollected = true
            }
        }
        return isCollected
    }

    /**
     * The casts throw if the layout manager is not a LinearLayoutManager. On devices that match
     * the manufacturer and model check, partly visible bounds are used, which widens the range.
     * The width check still filters each item.
     */
    private fun collectVisibleRange(view: RecyclerView): Boolean {
        val firstVisibleItem: Int = if (isHuaweiDevice()) {
            (view.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        } else {
            (view.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        }

        val lastVisibleItem: Int = if (isHuaweiDevice()) {
            (view.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        } else {
            (view.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
        }

        return collectVisibleItems(firstVisibleItem, lastVisibleItem)
    }

    /**
     * Example: a visible rect 540 px wide on a 1080 px measured view gives 50.0. A zero measured
     * width returns 0.0 rather than dividing by zero.
     */
    private fun computeVisiblePercentage(view: View): Double {
        val rect = Rect()
        view.getLocalVisibleRect(rect)
        val visibleWidth = rect.width()
        val viewWidth = view.measuredWidth

        HyperLog.info("Visible Width: $visibleWidth")
        HyperLog.info("Measured Width: $viewWidth")

        if (viewWidth == 0) {
            return 0.0
        }

        val percentageVisible = ((visibleWidth.toDouble() / viewWidth) * 100)
        HyperLog.info("Percentage visible: $percentageVisible")

        return percentageVisible
    }

    /**
     * True only when the manufacturer string is an exact match and the model contains the given
     * substring.
     */
    private fun isHuaweiDevice(): Boolean =
        Build.MANUFACTURER == "HUAWEI" && Build.MODEL.contains("BLA")

    /**
     * The adapter position is passed as the viewId.
     */
    private fun createTrackingData(
        viewId: Int,
        lastViewedTimestamp: Long,
    ): TrackingData = TrackingData(viewId, lastViewedTimestamp)

    private fun isItemVisible(view: View): Boolean {
        val percentageVisible = computeVisiblePercentage(view)
        return (percentageVisible >= visibilityThreshold)
    }
}
