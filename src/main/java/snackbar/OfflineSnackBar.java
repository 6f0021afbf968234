/*
 * Adds nothing to SnackBar but its types: make returns an OfflineSnackBar, and the nested
 * Builder's setters return OfflineSnackBar.Builder for chaining before apply.
 */
package snackbar;

import android.view.ViewGroup;

/** The bar that tells the user the device is offline. */
public class OfflineSnackBar extends SnackBar {

    public static class Builder extends SnackBar.Builder<Builder> {
    }

    private OfflineSnackBar(ViewGroup parent, int duration) {
        super(parent, duration);
    }

    public static OfflineSnackBar make(ViewGroup parent, int duration) {
        return new OfflineSnackBar(parent, duration);
    }
}
