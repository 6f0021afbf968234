package profile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.calendar.CardSyncTest;
import app.injection.HyperSdk;
import calendar.prefs.AppSettings;
import com.ralrerix.android.hyper.R;
import com.ralrerix.android.hyper.ui.home.HomeActivity;
import com.ralrerix.android.hypersdk.config.MobileConfig;
import com.ralrerix.android.hypersdk.config.MobileServerSettings;
import hyperserver.HyperServer;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;

/** The app started with alice signed in to the server stand-in, on Home's profile tab. */
public final class SignedInHome {
    public HyperServer server;
    public MobileServerSettings settings;
    public HomeActivity home;

    public SignedInHome start() throws Exception {
        server = new HyperServer(Paths.get("stubs/server/data"));
        settings = MobileServerSettings.parse("http://127.0.0.1:" + server.start(0) + "/Library");
        MobileConfig.getInstance().addCurrentServer(settings);
        CardSyncTest.logIn(HyperSdk.getAppComponent(), settings);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home's session check stores the user's name, which the profile shows.
        await(() -> new AppSettings(home, "hyper").getUserName().equals("alice"));
        tap(((ViewGroup) ((ViewGroup) home.findViewById(R.id.navigation)).getChildAt(3)).getChildAt(0));
        return this;
    }

    public void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of idle plus a 10 ms sleep, about ten seconds; when the condition
        // never holds it returns quietly and the caller's next check fails.
        for (int i = 0; !condition.getAsBoolean() && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
