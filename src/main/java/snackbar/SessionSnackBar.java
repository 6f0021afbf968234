/*
 * The bar's text and action come only from the builder passed to apply. This class fixes the types
 * that make and the Builder's setters return.
 */
package snackbar;

import android.view.ViewGroup;

/** The bar that tells the user the session has ended, with a log-in action. */
public class SessionSnackBar extends SnackBar {

    public static class Builder extends SnackBar.Builder<Builder> {
    }

    private SessionSnackBar(ViewGroup parent, int duration) {
        super(parent, duration);
    }

    public static SessionSnackBar make(ViewGroup parent, int duration) {
        return new SessionSnackBar(parent, duration);
    }
}
