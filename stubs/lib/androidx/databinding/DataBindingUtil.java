// Stand-in for androidx.databinding.DataBindingUtil (the databinding runtime, which only Google's
// Maven serves). The app's layouts carry no binding expressions, so no binding class is generated:
// setContentView sets the layout and there is no binding to return.
package androidx.databinding;

import android.app.Activity;

public class DataBindingUtil {
    public static <T> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        return null;
    }
}
