/*
 * Assigns dependencies straight into a SearchActivity's package-visible fields, the view model
 * factory and the calendar sync helper, overwriting whatever value each already held.
 */
package com.ralrerix.android.hyper.ui.search;

import androidx.lifecycle.ViewModelProvider;

import com.ralrerix.android.hyper.calendar.CalendarSyncHelper;

public final class SearchActivityFieldSetters {

  public static void setViewModelFactory(SearchActivity targetActivity, ViewModelProvider.Factory factory) {
    targetActivity.viewModelFactory = factory;
  }

  public static void setCalendarManager(SearchActivity targetActivity,
      CalendarSyncHelper calendarManager) {
    targetActivity.calendarHelper = calendarManager;
  }
}
