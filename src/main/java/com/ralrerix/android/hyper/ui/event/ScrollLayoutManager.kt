package com.ralrerix.android.hyper.ui.event

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.max

/**
 * The three overrides count in units of m_scrollDistancePerItem per item rather than pixels.
 */
class ScrollLayoutManager(
    context: Context,
) : LinearLayoutManager(context) {
    companion object {
        private var m_scrollDistancePerItem = 100
    }

    init {
        B2(false)
    }

    /**
     * 300 whenever J() is positive, else 0.
     */
    override fun t(state: RecyclerView.State): Int = if (J() > 0) m_scrollDistancePerItem * 3 else 0

    override fun u(state: RecyclerView.State): Int {
        if (J() <= 0) return 0

        val firstVisiblePosition = Y1()
        if (firstVisiblePosition == -1) return 0

        val firstChild = C(firstVisiblePosition) ?: return 0
        val offset = U(firstChild)
        val itemHeight = R(firstChild)
        var scrollBaseOffset = 0

        if (itemHeight > 0) {
            // Integer division before abs: offset -50 with height 200 gives 25.
            val offsetPercentage = abs(offset * m_scrollDistancePerItem / itemHeight)
            scrollBaseOffset = offsetPercentage
        }

        // Position 3 with no partial offset gives 299; offset 25 at position 3 gives 325.
        if (scrollBaseOffset == 0 && firstVisiblePosition > 0) {
            scrollBaseOffset = (m_scrollDistancePerItem * firstVisiblePosition) - 1
        } else {
            scrollBaseOffset += m_scrollDistancePerItem * firstVisiblePosition
        }

        return scrollBaseOffset
    }

    /**
     * Y() of 5 gives 400; 0 or 1 gives 0.
     */
    override fun v(state: RecyclerView.State): Int = max((Y() - 1) * m_scrollDistancePerItem, 0)
}
