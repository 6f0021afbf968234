/*
 * Opens the logs page from the profile tab of a signed-in home screen and checks its list, its
 * share action and its clear action. rows reads the visible text of the RecyclerView's children,
 * and SignedInHome.await polls until the wanted lines appear. Sharing is checked through the inner
 * ACTION_SEND intent and the shared file in the cache directory. Clearing is checked after the
 * dialog's positive button, once a new fragment holds only its own fresh line.
 */
package app.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.android.hyper.R;
import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import com.ralrerix.android.hyper.ui.home.HomeActivityTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import profile.SignedInHome;

/** J30: the logs page lists what the run logged, deletes after asking and shares a text file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HomeActivityTest.App.class)
public class LogsTest {
    /**
     * SignedInHome.start brings up the app with its server and a HomeActivity; tearDown stops that
     * server.
     */
    private SignedInHome app;

    @Before
    public void setUp() throws Exception {
        app = new SignedInHome().start();
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    private LogsFragment logs() {
        // Looked up by tag on every call, since clearing replaces the fragment.
        return (LogsFragment) app.home.getSupportFragmentManager().findFragmentByTag("logsFragment");
    }

    private String rows() {
        RecyclerView list = logs().getView().findViewById(R.id.rv_logs);
        StringBuilder text = new StringBuilder();
        // Only attached children are read, so lines scrolled out of view are not included.
        for (int i = 0; i < list.getChildCount(); i++) {
            text.append(((android.widget.TextView) list.getChildAt(i)).getText()).append('\n');
        }
        return text.toString();
    }

    @Test
    public void logsAreListedSharedAndDeleted() throws Exception {
        app.tap(app.home.getSupportFragmentManager().findFragmentByTag("profileFragment").getView().findViewById(R.id.ll_view_logs));
        SignedInHome.await(() -> rows().contains("ProfileFragment view has been initialized."));
        assertTrue(rows().contains("INFO"));

        logs().onOptionsItemSelected(new RoboMenuItem(R.id.action_share_logs));
        // The started activity wraps the real send intent in its EXTRA_INTENT.
        Intent send = shadowOf(app.home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.home.getString(R.string.hyper_file_provider), shared.getAuthority());
        // The file is read from the cache directory under the URI's last path segment.
        String file = new String(Files.readAllBytes(new File(app.home.getCacheDir(), shared.getLastPathSegment()).toPath()), StandardCharsets.UTF_8);
        assertTrue(file.contains("HomeActivity view has been initialized."));

        // Keeps the current instance so the wait below can tell when a new fragment has replaced
        // it.
        LogsFragment before = logs();
        logs().onOptionsItemSelected(new RoboMenuItem(R.id.action_clear_logs));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A new LogsFragment logs its own initialization line. That line appearing while the old
        // profile line is gone shows the logs were cleared.
        SignedInHome.await(() -> logs() != before && rows().contains("LogsFragment view has been initialized."));
        assertFalse(rows().contains("ProfileFragment view has been initialized."));
    }
}
