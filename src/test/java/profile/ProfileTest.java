package profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralrerix.android.hyper.R;
import com.ralrerix.android.hyper.ui.login.LoginActivity;
import com.ralrerix.android.hyper.ui.home.HomeActivityTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** J29: the profile tab of the signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HomeActivityTest.App.class)
public class ProfileTest {
    private SignedInHome app;

    @Before
    public void setUp() throws Exception {
        app = new SignedInHome().start();
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    /**
     * Looks the profile fragment up by tag on every call, so views are read from whatever fragment
     * is current; a missing fragment or view gives a NullPointerException.
     */
    private View view(int id) {
        return app.home.getSupportFragmentManager().findFragmentByTag("profileFragment").getView().findViewById(id);
    }

    @Test
    public void profileShowsTheUserAndLogsOut() throws Exception {
        assertEquals("alice", ((TextView) view(R.id.tv_profile_name)).getText().toString());
        // For the name "alice" the portrait shows "A".
        assertEquals("A", ((TextView) view(R.id.tv_user_initials_profile_portrait)).getText().toString());
        assertEquals(app.settings.getBaseURL(), ((TextView) view(R.id.tv_server_name)).getText().toString());
        // The debug switch shows after the counted taps on the profile header.
        for (int i = 0; i < 8; i++) {
            app.tap(view(R.id.cl_layout_dossier_profile));
        }
        assertEquals(View.VISIBLE, view(R.id.enableDebugMode).getVisibility());
        app.tap(view(R.id.ll_help_legal));
        assertTrue(app.home.getSupportFragmentManager().findFragmentByTag("helpFragment").isAdded());
        // J18: a help row opens its link.
        app.tap(app.home.getSupportFragmentManager().findFragmentByTag("helpFragment").getView().findViewById(R.id.tv_terms));
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started
        // activity is seen once.
        Intent link = shadowOf(app.home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(app.home.getString(R.string.terms_of_use_link), link.getDataString());
        app.home.getOnBackPressedDispatcher().onBackPressed();
        // Idling the main looper lets the back press pop the help fragment before the logout row
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        app.tap(view(R.id.tv_hyper_logout));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] login = new Intent[1];
        // Intents for screens other than LoginActivity are taken off the queue and dropped. If the
        // login intent never comes within await's rounds, login[0] stays null and the extra check
        // below throws a NullPointerException.
        SignedInHome.await(() -> {
            Intent started = shadowOf(app.home).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && started.getComponent().getClassName().equals(LoginActivity.class.getName())) login[0] = started;
            return login[0] != null;
        });
        assertTrue(login[0].getBooleanExtra("CAME_FROM_LOGOUT", false));
    }
}
