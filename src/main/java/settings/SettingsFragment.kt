/*
 * Holds a view-model factory that the Java injector assigns directly. That works because a
 * lateinit property's backing field is public. Reading it before injection throws.
 */
package settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject

/**
 * The settings screen's injection target; the app's component hands it the view-model factory.
 */
class SettingsFragment : Fragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
}
