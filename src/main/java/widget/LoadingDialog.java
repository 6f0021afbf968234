/*
 * A Dialog with one convenience: setDismissible sets both back-button cancelling and outside-touch
 * cancelling from a single flag.
 */
package widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain dialog that shows a progress layout while a long task runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    /** Whether back or a touch outside may close the dialog. */
    public void setDismissible(Boolean dismissible) {
        // With false, the dialog stays open until code dismisses it.
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
    }
}
