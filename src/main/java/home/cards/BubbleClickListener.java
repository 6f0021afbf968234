/*
 * Click handler for a day's show-more bubble. It forwards the click to
 * HomeFragment.dispatchExpand, which swaps the control bubbles, lifts the row limit and marks the
 * day group as selected in the view model.
 */
package home.cards;

import android.view.View;
import android.widget.TextView;

import com.nex3z.flowlayout.FlowLayout;

public final class BubbleClickListener implements View.OnClickListener {
    public final HomeFragment chipLayoutHolder;
    public final FlowLayout layout;
    public final TextView expandedView;
    public final TextView collapsedView;
    /**
     * Holds the day group number that renderHistory passes, the count of days since the epoch. It
     * is forwarded as groupNum.
     */
    public final int maxRows;

    public BubbleClickListener(HomeFragment chipLayoutHolder, FlowLayout layout, TextView expandedView, TextView collapsedView, int maxRows) {
        this.chipLayoutHolder = chipLayoutHolder;
        this.layout = layout;
        this.expandedView = expandedView;
        this.collapsedView = collapsedView;
        this.maxRows = maxRows;
    }

    @Override
    public final void onClick(View view) {
        // expandedView fills the collapsedView slot of dispatchExpand, so the view stored in
        // expandedView is the one removed from the layout.
        HomeFragment.dispatchExpand(this.chipLayoutHolder, this.layout, this.expandedView, this.collapsedView, this.maxRows, view);
    }
}
