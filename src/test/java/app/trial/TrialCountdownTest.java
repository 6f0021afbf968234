/*
 * Checks which trial dialogs and banner the app shows from trial state stored through Navigator:
 * the environment and owner flags, the expiration time and the last reminder shown. decide sets
 * the expiration relative to now and calls EnvironmentsCallback.onFailure directly, so only the
 * stored state chooses the dialog. It then idles the main looper and returns the newest
 * AlertDialog, or null. The banner test stores the same state before starting a signed-in home and
 * visits the tabs.
 */
package app.trial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.component.Navigator;
import com.ralrerix.android.hyper.R;
import com.ralrerix.android.hyper.ui.home.HomeActivityTest;
import java.io.IOException;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import profile.SignedInHome;

/** J31: the trial dialogs, decided from the trial state the app stored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrialCountdownTest {
    /**
     * Milliseconds in a day; the expiration times below are now plus or minus whole and half days.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private Activity activity;
    private Navigator trial;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // setUp marks this Navigator as a trial environment whose owner is signed in.
        trial = new Navigator(activity);
        trial.setTrialEnvironment(true);
        trial.setTrialOwner(true);
    }

    /** The environments request fails (the hosted service is out of reach), so the stored state decides. */
    private AlertDialog decide(long expiresIn) {
        // Reset so that a call which shows nothing returns null instead of an earlier dialog.
        ShadowAlertDialog.reset();
        trial.setExpirationTime(System.currentTimeMillis() + expiresIn);
        // The call object is never executed; onFailure only receives it together with the
        // IOException.
        TrialCountdown.helper.new EnvironmentsCallback(activity, trial, "")
                .onFailure(new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1/").build()), new IOException("offline"));
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The profile tab shows the days left of a trial environment whose owner is signed in, on each visit. */
    @Test
    @Config(application = HomeActivityTest.App.class)
    public void profileTabShowsTheBanner() throws Exception {
        // Written on the application before SignedInHome starts, so the state is in place when the
        // home screen comes up.
        Navigator stored = new Navigator(RuntimeEnvironment.getApplication());
        stored.setTrialEnvironment(true);
        stored.setTrialOwner(true);
        // 4.5 days left is expected to show as 5, so the count rounds up to whole days.
        stored.setExpirationTime(System.currentTimeMillis() + 4 * DAY + DAY / 2);
        SignedInHome app = new SignedInHome().start();
        try {
            // The tab's view is made again on a second visit, and the banner with it.
            for (int tab : new int[] {0, 3}) {
                // Taps the first child view of navigation items 0 and then 3.
                app.tap(((ViewGroup) ((ViewGroup) app.home.findViewById(R.id.navigation)).getChildAt(tab)).getChildAt(0));
            }
            assertEquals(View.VISIBLE, app.home.findViewById(R.id.ll_trial_countdown).getVisibility());
            assertEquals(activity.getString(R.string.trial_countdown_plural).replace("%d", "5"),
                    ((TextView) app.home.findViewById(R.id.tv_trial_countdown)).getText().toString());
        } finally {
            app.server.stop();
        }
    }

    @Test
    public void fiveDayReminderShowsOnce() {
        AlertDialog dialog = decide(4 * DAY + DAY / 2);
        assertEquals(activity.getString(R.string.trial_soon_expiring_dialog_description).replace("%d", "5"),
                ((TextView) dialog.findViewById(R.id.tv_trial_countdown_dialog_description)).getText().toString());
        // The reminder stores 5 as the dialog flag. A second decide with the same time shows
        // nothing, so the five-day reminder appears only once.
        assertEquals(5, trial.getDialogFlag());
        assertNull(decide(4 * DAY + DAY / 2));
    }

    @Test
    public void expiredDialogCannotBeDismissedAndComesBack() {
        AlertDialog dialog = decide(-DAY);
        // Expired one day ago: this dialog cannot be cancelled and, unlike the reminder, appears
        // again on the next decide.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(activity.getString(R.string.trial_expired_dialog_title), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.trial_expired_dialog_title), shadowOf(decide(-DAY)).getTitle().toString());
    }
}
