/*
 * Names its builder Content. setContent simply passes it to apply, so content set this way follows
 * the same null rules as any other bar.
 */
package snackbar;

import android.view.ViewGroup;

/** The bar that warns about something the screen cannot do, such as showing a shared card. */
public class WarningSnackbar extends SnackBar {

    public static class Content extends SnackBar.Builder<Content> {
    }

    private WarningSnackbar(ViewGroup parent, int duration) {
        super(parent, duration);
    }

    public static WarningSnackbar make(ViewGroup parent, int duration) {
        return new WarningSnackbar(parent, duration);
    }

    public void setContent(Content content) {
        apply(content);
    }
}
