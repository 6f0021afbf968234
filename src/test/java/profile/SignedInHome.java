package profile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.hyper.request.HyperRequest;
import app.hyper.request.RequestListener;
import app.injection.AppComponent;
import app.injection.HyperSdk;
import calendar.prefs.AppSettings;
import com.ralrerix.android.hyper.R;
import com.ralrerix.android.hyper.ui.home.HomeActivity;
import com.ralrerix.android.hypersdk.config.MobileConfig;
import com.ralrerix.android.hypersdk.config.MobileServerSettings;
import dossier.DossierException;
import hyperserver.HyperServer;
import java.nio.file.Paths;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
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
        AppComponent graph = HyperSdk.getAppComponent();
        Object[] out = new Object[1];
        HyperRequest login = graph.loginRequest().setCredentials("alice", "secret".toCharArray(), null, 1, true);
        login.setListener(new RequestListener() {
            @Override
            public void onSuccess(HyperRequest r, Object result) {
                out[0] = result;
            }

            @Override
            public void onFailure(HyperRequest r, DossierException error) {
                out[0] = error;
            }
        });
        login.execute(Executors.newSingleThreadExecutor());
        await(() -> out[0] != null);
        graph.sessionGate().getSessionManager().addSession(settings,
                new JSONObject((String) out[0]).getString("X-MSTR-AuthToken"), "");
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
        for (int i = 0; !condition.getAsBoolean() && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
