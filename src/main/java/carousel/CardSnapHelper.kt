/*
 * Wraps LinearSnapHelper so that it acts only on horizontal layout managers.
 */
package carousel

import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/** Snaps the card carousel so that one card rests in the middle; a vertical list is left alone. */
class CardSnapHelper : LinearSnapHelper() {

    /**
     * Null means there is no view to snap to, so a vertical list never moves after a scroll.
     */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? =
        if (layoutManager.canScrollHorizontally()) super.findSnapView(layoutManager) else null

    /**
     * NO_POSITION tells the helper that no fling target exists, leaving the fling to the list.
     */
    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int =
        if (layoutManager.canScrollHorizontally()) super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
        else RecyclerView.NO_POSITION
}
