/*
 * Hands a view-model factory to a HelpFragment by assigning its viewModelFactory field directly.
 */
package app.help;

import androidx.lifecycle.ViewModelProvider;

public final class LifecycleBinder {
    public static void setLifecycleOwner(HelpFragment helpFragment, ViewModelProvider.Factory factory) {
        helpFragment.viewModelFactory = factory;
    }
}
