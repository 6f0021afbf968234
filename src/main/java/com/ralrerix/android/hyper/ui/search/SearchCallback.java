package com.ralrerix.android.hyper.ui.search;

/**
 * CALLBACK INTERFACE FOR SEARCH EVENTS The search adapters use this interface to report when a
 * user taps on a search result or deletes an entry from the search history.
 */
interface SearchCallback {

  /** Triggered when the user attempts to remove an item from their search history list. */
  void onHistoryItemDelete(String query);

  /** Triggered when the user selects a specific card from the search results. */
  void onCardClick(Object cardItem);
}
