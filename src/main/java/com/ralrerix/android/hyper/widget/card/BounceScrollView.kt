/*
 * Scroll view that caps how far it may over-scroll vertically by overriding overScrollBy.
 */
package com.ralrerix.android.hyper.widget.card

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * A scroll view that lets its content be pulled past either end by a short distance and springs
 * back when released.
 */
open class BounceScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {

    /**
     * 40dp in pixels; at density 2.75 this is 110 px.
     */
    private val maxBounce = (40 * resources.displayMetrics.density).toInt()

    init {
        // Over-scroll is allowed even when the content fits, so short content still bounces.
        overScrollMode = OVER_SCROLL_ALWAYS
        isFillViewport = true
    }

    /**
     * Only the vertical limit is replaced; the horizontal one is passed through unchanged.
     */
    override fun overScrollBy(
        deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int, scrollRangeY: Int,
        maxOverScrollX: Int, maxOverScrollY: Int, isTouchEvent: Boolean
    ): Boolean = super.overScrollBy(
        deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxBounce, isTouchEvent
    )
}
