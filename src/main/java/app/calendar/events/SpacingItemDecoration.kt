/*
 * Adds a fixed bottom gap, in pixels, below each RecyclerView item except the last.
 */
package app.calendar.events

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val bottomSpacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // A view no longer in the adapter gives -1, so it still gets the spacing.
        val position = parent.getChildAdapterPosition(view)
        // Add bottom spacing to all items except the last one
        if (position != parent.adapter!!.itemCount - 1) {
            outRect.bottom = bottomSpacing
        }
    }
}
