/*
 * Writes the view model factory straight into EventFragment's field, so that field must be visible
 * from this package.
 */
package app.calendar.events;

import androidx.lifecycle.ViewModelProvider;

/**
 * Sets the injected fields of an EventFragment.
 */
public final class EventFragmentMembersInjector {
    public static void injectViewModelFactory(EventFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
