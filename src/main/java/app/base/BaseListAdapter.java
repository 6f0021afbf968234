/*
 * Base RecyclerView adapter: subclasses pick a view type for each position and bind each item. The
 * view type doubles as an index into the layout array given to the constructor. Rows are inflated
 * from that layout and wrapped in an ItemViewHolder.
 */
package app.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {
    public List<T> items = new ArrayList<>();
    public Context context;
    /**
     * Indexed directly by view type in onCreateViewHolder, so getViewType must return values from
     * 0 to layoutIds.length - 1. For example, with two layouts, a view type of 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    int[] layoutIds;

    public abstract void bindItem(ItemViewHolder itemViewHolder, List<T> list, int i, int i2);

    public abstract int getViewType(int i);

    public BaseListAdapter(Context context, int[] layoutIds) {
        this.context = context;
        this.layoutIds = layoutIds;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
        // The whole list is handed over with the position and view type, so bindItem reads the
        // item itself.
        bindItem(itemViewHolder, this.items, i, getItemViewType(i));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ItemViewHolder(LayoutInflater.from(this.context).inflate(this.layoutIds[i], viewGroup, false));
    }

    @Override
    public int getItemCount() {
        List<T> list = this.items;
        // A null list, which setItems allows, counts as empty.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public int getItemViewType(int i) {
        return getViewType(i);
    }

    public List<T> getItems() {
        return this.items;
    }

    public void setItems(List<T> list) {
        // Only swaps the reference. The RecyclerView redraws only after the caller notifies the
        // adapter.
        this.items = list;
    }
}
