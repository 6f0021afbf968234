/*
 * Writes the factory straight into CardView's package-private field, which is why that field is
 * not private.
 */
package app.card;

import androidx.lifecycle.ViewModelProvider;

/**
 * Static setter that assigns the view model factory into CardView.
 */
public final class CardViewMembersInjector {
    public static void injectViewModelFactory(CardView instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }
}
