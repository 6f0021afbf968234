package viewmodel;

import androidx.lifecycle.h0_2;

/**
 * Assigns a factory to the given host.
 */
public final class FactoryAssigner {

    /**
     * Writes the factory straight into the host's field, replacing any earlier one.
     */
    public static void setFactory(ViewModelHost viewModel, h0_2.b_2 factory) {
        viewModel.factory = factory;
    }
}
