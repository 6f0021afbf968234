/*
 * Shows past search strings, each row with its text and a delete icon, and passes the tapped row's
 * string to SearchCallback.onHistoryItemDelete. Rows are read straight from the list given to the
 * constructor, so the caller owns that list and its changes show once the adapter is notified.
 */
package com.ralrerix.android.hyper.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralrerix.android.hyper.R;
import com.ralrerix.android.hyper.widget.IconFontTextView;

import java.util.List;

/**
 * SEARCH HISTORY ADAPTER Manages the display of recent search queries in a list. Features: - List
 * of previous search terms - Delete button for history items
 */
public class SearchHistoryAdapter extends ArrayAdapter<String> {
  private int layoutResId;
  private List<String> historyItems;
  private SearchCallback deleteListener;

  public SearchHistoryAdapter(
      Context context, int resource, List<String> items, SearchCallback listener) {
    super(context, resource, items);
    this.layoutResId = resource;
    this.historyItems = items;
    this.deleteListener = listener;
  }

  /**
   * Reports the row's string, not its position, so the callback decides what to remove; the
   * adapter itself changes nothing.
   */
  private void onDeleteClicked(int position, View deleteBtn) {
    deleteListener.onHistoryItemDelete(getItem(position));
  }

  @Override
  public String getItem(int index) {
    return historyItems.get(index);
  }

  @Override
  public int getCount() {
    return historyItems.size();
  }

  @Override
  public View getView(int position, View viewToConvert, ViewGroup parent) {
    // Reuses a recycled row when one is given; the layout must contain headerTitle and
    // deleteSearchHistoryItem views, or the lookups below return null.
    if (viewToConvert == null) {
      viewToConvert =
          LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    TextView textView = viewToConvert.findViewById(R.id.headerTitle);
    // The click listener below is replaced on every call because a reused row may now show a
    // different position.
    IconFontTextView deleteBtn = viewToConvert.findViewById(R.id.deleteSearchHistoryItem);

    // ✅ Delete button click → remove this item
    deleteBtn.setOnClickListener(view -> onDeleteClicked(position, view));

    deleteBtn.setContentDescription(
        String.format(
            getContext().getString(R.string.content_description_delete_recently_searched_item),
            getItem(position)));

    // ✅ Show the search history text
    textView.setText(getItem(position));

    return viewToConvert;
  }
}
