/*
 * RecyclerView decoration for grid-like lists that adds spacing and draws bottom dividers only for
 * a configured set of rows. configure must run before any layout or drawing. Until then,
 * rowVisible is an uninitialised lateinit and spanCount is zero, which would divide by zero. A row
 * number is an index divided by spanCount. The last element of the visible-row set is treated as
 * the final row, which gets neither a divider nor bottom spacing.
 */
package com.ralrerix.android.hyper.widgetViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * We add a divider to visible row of the list
 */
class RowDividerDecoration(context: Context, orientation: Int) :
    DividerItemDecoration(context, orientation) {
    /**
     * Taken from the set's last element in iteration order, which is not necessarily its largest
     * value.
     */
    private var lastRow = 0
    private var spanCount = 0
    private lateinit var rowVisible: Set<Int>
    private var horizontalSpacing = 0
    private var verticalSpacing = 0

    private fun drawDividers(
        canvas: Canvas,
        parent: RecyclerView
    ) {
        canvas.save()

        val left: Int
        val right: Int

        // Clipping to the padded area keeps dividers from drawing over the list's padding.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left,
                parent.paddingTop,
                right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }
        val divider = drawable
        if (divider != null) {
            val bounds = Rect()
            val childCount = parent.childCount
            val lastVisibleRow = firstRowIndex(rowVisible)

            for (i in 0 until childCount) {
                // Uses the attached child index rather than the adapter position. With spanCount
                // 2, child 5 falls in row 2.
                val row = i / spanCount
                if (rowVisible.contains(row) && row < lastVisibleRow) {
                    val child = parent.getChildAt(i)
                    parent.getDecoratedBoundsWithMargins(child, bounds)
                    // Adding translationY makes the divider follow items while they animate. The
                    // divider then occupies the bottom intrinsicHeight pixels of the item's
                    // decorated bounds.
                    val bottom =
                        bounds.bottom + Math.round(child.translationY)
                    val top = bottom - divider.intrinsicHeight
                    divider.setBounds(left, top, right, bottom)
                    divider.draw(canvas)
                }
            }
        }
        canvas.restore()
    }


    private fun firstRowIndex(visibleRows: Set<Int>): Int {
        return visibleRows.lastOrNull() ?: 0
    }


    /**
     * Gives each side half the spacing, so two neighbours add up to the full gap. For example,
     * with spanCount 3, verticalSpacing 16 and position 4 (row 1, column 1), top and bottom get 8
     * when row 1 is below lastRow, and left and right also get half the horizontal spacing. Rows
     * outside the visible set get no offsets.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val row = position / spanCount
        if (rowVisible.contains(row)) {
            // Add the margin for the visible rows
            if (position / spanCount != 0) {
                outRect.top = verticalSpacing / 2
            }
            if (position / spanCount < lastRow) {
                outRect.bottom = verticalSpacing / 2
            }
            if (position % spanCount != 0) {
                outRect.left = horizontalSpacing / 2
            }
            if (position % spanCount != spanCount - 1) {
                outRect.right = horizontalSpacing / 2
            }
        }
    }

    /**
     * Skips drawing when there is no layout manager or divider drawable.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null || drawable == null) {
            return
        }
        drawDividers(c, parent)
    }

    fun configure(
        spanCount: Int, visibleRows: Set<Int>, verticalSpacing: Int, horizontalSpacing: Int
    ) {
        this.spanCount = spanCount
        this.rowVisible = visibleRows
        this.verticalSpacing = verticalSpacing
        this.horizontalSpacing = horizontalSpacing
        // lastRow is recomputed here, so changing the visible rows requires another configure
        // call.
        this.lastRow = firstRowIndex(visibleRows)
    }
}
