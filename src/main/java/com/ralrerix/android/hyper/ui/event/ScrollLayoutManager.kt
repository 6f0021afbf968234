/*
 * Replaces the vertical scrollbar numbers of LinearLayoutManager with a scale where every item
 * counts 100 units, whatever its pixel height. The extent is fixed at 300, the range is (itemCount
 * - 1) * 100, and the offset is the first visible position times 100 plus the part of that item
 * scrolled out of view.
 */
package com.ralrerix.android.hyper.ui.event

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.max

class ScrollLayoutManager(
    context: Context,
) : LinearLayoutManager(context) {
    companion object {
        /**
         * Held in the companion, so every instance shares it.
         */
        private var m_scrollDistancePerItem = 100
    }

    init {
        isSmoothScrollbarEnabled = false
    }

    /**
     * 300 whenever childCount is positive, else 0.
     */
    override fun computeVerticalScrollExtent(state: RecyclerView.State): Int = if (childCount > 0) m_scrollDistancePerItem * 3 else 0

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        if (childCount <= 0) return 0

        // Counts a partly visible item as the first one.
        val firstVisiblePosition = findFirstVisibleItemPosition()
        if (firstVisiblePosition == -1) return 0

        val firstChild = findViewByPosition(firstVisiblePosition) ?: return 0
        val offset = getDecoratedTop(firstChild)
        val itemHeight = getDecoratedMeasuredHeight(firstChild)
        var scrollBaseOffset = 0

        if (itemHeight > 0) {
            // Example: a top of -30 px on a 120 px item gives -30 * 100 / 120 = -25, and abs makes
            // it 25. Integer division runs before abs.
            val offsetPercentage = abs(offset * m_scrollDistancePerItem / itemHeight)
            scrollBaseOffset = offsetPercentage
        }

        // Example: at position 3, an item top exactly at 0 gives 299, while a 25-unit part
        // scrolled off gives 325. Position 0 with top 0 gives 0.
        if (scrollBaseOffset == 0 && firstVisiblePosition > 0) {
            scrollBaseOffset = (m_scrollDistancePerItem * firstVisiblePosition) - 1
        } else {
            scrollBaseOffset += m_scrollDistancePerItem * firstVisiblePosition
        }

        return scrollBaseOffset
    }

    /**
     * itemCount of 5 gives 400; 0 or 1 gives 0.
     */
    override fun computeVerticalScrollRange(state: RecyclerView.State): Int = max((itemCount - 1) * m_scrollDistancePerItem, 0)
}
