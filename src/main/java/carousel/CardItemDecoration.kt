/*
 * Item decoration that sets only left and right offsets, computed per item from its adapter
 * position.
 */
package carousel

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the cards of a horizontal carousel by the padding, and lets the first and the last card
 * of itemWidth px stop in the middle of the list; a vertical list gets no offsets.
 */
class CardItemDecoration(private val padding: Float, private val itemWidth: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager ?: return
        if (!layoutManager.canScrollHorizontally()) return
        val position = parent.getChildAdapterPosition(view)
        val gap = (padding / 2).toInt()
        // Example: a parent of 1080 px, itemWidth 800 and padding 32 give gap 16 and edge 140, so
        // the first card starts centred. When the card is wider than the list, edge falls back to
        // gap.
        val edge = maxOf((parent.width - itemWidth) / 2, gap)
        outRect.left = if (position == 0) edge else gap
        outRect.right = if (position == state.itemCount - 1) edge else gap
    }
}
