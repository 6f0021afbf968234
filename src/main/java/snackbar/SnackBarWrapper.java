/*
 * A SnackBar subtype whose make and Builder return its own types; showing, hiding and content work
 * as in SnackBar.
 */
package snackbar;

import android.view.ViewGroup;

/** The add-server screen's bar. */
public class SnackBarWrapper extends SnackBar {

    public static class Builder extends SnackBar.Builder<Builder> {
    }

    /**
     * The constructor is private, so make is the only way to create one.
     */
    private SnackBarWrapper(ViewGroup parent, int duration) {
        super(parent, duration);
    }

    public static SnackBarWrapper make(ViewGroup parent, int duration) {
        return new SnackBarWrapper(parent, duration);
    }
}
