/*
 * Binds LabelValuePair items into label and value text views, with every row using one view type.
 */
package app.search;

import android.content.Context;
import android.widget.TextView;

import com.ralrerix.android.hyper.R;

import java.util.List;

import app.base.BaseListAdapter;
import app.base.ItemViewHolder;
import app.hyper.model.LabelValuePair;

/**
 * Label and value cells of a card's content grid.
 */
public class ContentAdapter extends BaseListAdapter<LabelValuePair> {

    public ContentAdapter(Context context, int[] layoutIds) {
        super(context, layoutIds);
    }

    @Override
    public int getViewType(int position) {
        // Always 0, so every row is bound the same way whatever its position.
        return 0;
    }

    @Override
    public void bindItem(ItemViewHolder holder, List<LabelValuePair> items, int position, int viewType) {
        LabelValuePair item = items.get(position);
        ((TextView) holder.findView(R.id.tv_content_label)).setText(item.getLabel());
        ((TextView) holder.findView(R.id.tv_content_value)).setText(item.getValue());
    }

    /**
     * Redraws every row, since no finer-grained change notice is sent.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
