package viewmodel;

import androidx.lifecycle.ViewModelProvider;

/**
 * Assigns a factory to the given host.
 */
public final class FactoryAssigner {

    /**
     * Writes the factory straight into the host's field, replacing any earlier one.
     */
    public static void setFactory(ViewModelHost viewModel, ViewModelProvider.Factory factory) {
        viewModel.factory = factory;
    }
}
