/*
 * Splits the gap between columns so that every cell gives up the same total width. Column c gets
 * c*spacing/spanCount on the left and the rest of one spacing on the right, and every row after
 * the first gets a top gap.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid with the given number of columns: none on the outer
 * edges, 8 dp between cells.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;

    public GridItemDecoration(Context context, int spanCount) {
        this.spanCount = spanCount;
        // 8 dp in pixels, truncated by the cast; a density of 2.625 gives 21.
        this.spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view that has no adapter position, such as one being removed, keeps the offsets it was
        // given.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        outRect.left = column * spacing / spanCount;
        // With 3 columns and 24 px, the left gaps are 0, 8, 16 and the right gaps 16, 8, 0. Each
        // cell loses 16, and neighbours add up to 24.
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
