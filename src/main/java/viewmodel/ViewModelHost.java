/*
 * The factory field is package-private, so only code in package viewmodel can set or read it.
 */
package viewmodel;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * A screen that the app's component injects with the shared view-model factory.
 */
public class ViewModelHost extends Fragment {
    ViewModelProvider.Factory factory;
}
