/*
 * Asks the package manager whether any activity would take an intent, so callers can check first
 * and avoid an ActivityNotFoundException from startActivity.
 */
package util;

import android.content.Context;
import android.content.Intent;

public final class IntentUtils {

    private IntentUtils() {
    }

    /** Whether an installed activity takes the intent. */
    public static boolean canResolve(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
