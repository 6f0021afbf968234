/*
 * Row holder that finds child views by id and keeps them in a SparseArray, so each lookup after
 * the first skips findViewById.
 */
package app.base;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    View rootView;
    SparseArray<View> viewCache;

    public ItemViewHolder(View view) {
        super(view);
        this.rootView = view;
        this.viewCache = new SparseArray<>();
    }

    // Looks the view up once and caches it by id
    public <T extends View> T findView(int i) {
        View view = this.viewCache.get(i);
        // A missing id is stored as null and looked up again on each call. The unchecked cast
        // means a wrong T only fails with ClassCastException where the result is used.
        if (view == null) {
            view = this.rootView.findViewById(i);
            this.viewCache.put(i, view);
        }
        return (T) view;
    }
}
