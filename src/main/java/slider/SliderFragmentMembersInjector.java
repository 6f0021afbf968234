/*
 * Assigns the view-model factory directly to the fragment's field. The field must be public,
 * because SliderFragment lives in another package.
 */
package slider;

import androidx.lifecycle.ViewModelProvider;
import com.ralrerix.android.hyper.ui.slider.SliderFragment;

/**
 * Sets the injected fields of a SliderFragment.
 */
public final class SliderFragmentMembersInjector {
    public static void injectViewModelFactory(SliderFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
