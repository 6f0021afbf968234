/*
 * Drives the app's login, session-check, status and auth-mode requests, taken from the graph
 * HyperSdk.init builds, against a HyperServer on a free port over the stub data. Two helpers wait
 * for results. run attaches a RequestListener and executes a HyperRequest on the shared WORKER
 * thread. await registers success and error handlers on a UseCase while idling the main looper.
 * Both return either the value or the error object, and each test casts for the outcome it
 * expects. Logging in stores the returned token in the session manager, and the session check
 * relies on it.
 */
package app.hyper.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.entity.AuthModeEntity;
import app.entity.ServerInfo;
import app.error.ErrorModal;
import app.error.ErrorStatus;
import app.error.UseCase;
import app.injection.AppComponent;
import app.injection.HyperSdk;
import com.ralrerix.android.hypersdk.config.MobileConfig;
import com.ralrerix.android.hypersdk.config.MobileServerSettings;
import dossier.DossierException;
import hyperserver.HyperServer;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import kotlin.Unit;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's request classes, from the graph HyperSdk.init builds, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {
    /**
     * One worker thread is shared by all tests and never shut down; requests run off the main
     * thread on it.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private HyperServer server;
    private MobileServerSettings settings;
    private AppComponent graph;

    @Before
    public void setUp() throws Exception {
        // The stub data is used in place, not copied, since nothing here edits it.
        server = new HyperServer(Paths.get("stubs/server/data"));
        int port = server.start(0);
        HyperSdk.getInstance().init(RuntimeEnvironment.getApplication());
        // init installs the app's exit-on-crash handler; a test run keeps the JVM's own.
        Thread.setDefaultUncaughtExceptionHandler(null);
        settings = MobileServerSettings.parse("http://127.0.0.1:" + port + "/Library");
        // Makes these settings current so the graph's requests go to this server.
        MobileConfig.getInstance().addCurrentServer(settings);
        graph = HyperSdk.getAppComponent();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void statusAndAuthModes() throws Exception {
        ServerInfo status = (ServerInfo) await(graph.getServerStatusService());
        assertEquals("11.4.0100.0050", status.getVersion());
        AuthModeEntity modes = (AuthModeEntity) await(graph.getServerAuthModesService());
        assertEquals(List.of(1, 16), modes.getModes());
        assertTrue(modes.hasGuest() && modes.hasSaml() && modes.hasOidc());
        assertEquals(1, modes.getCurrentAuthMode());
    }

    /** The card list and its report data pages, as the card repository takes them, are in app.calendar.CardSyncTest. */
    @Test
    public void sessionAndUserCheck() throws Exception {
        logIn("alice", "secret");
        assertEquals("alice", new JSONObject((String) run(graph.sessionCheckService())).getString("name"));
    }

    @Test
    public void wrongPasswordIsRejected() throws Exception {
        // A failed login arrives as the DossierException given to onFailure. Its message is JSON
        // carrying the server's iServerCode.
        DossierException error = (DossierException) run(graph.loginRequest().setCredentials("alice", "nope".toCharArray(), null, 1, true));
        assertEquals(401, error.statusCode);
        assertEquals("-2147216959", new JSONObject(error.message).getString("iServerCode"));
    }

    @Test
    public void expiredPasswordMustBeChanged() throws Exception {
        // bob's old password is refused with a different iServerCode. The same credentials are
        // then sent again with a new password and setChangePassword(true).
        DossierException error = (DossierException) run(graph.loginRequest().setCredentials("bob", "old".toCharArray(), null, 1, true));
        assertEquals("-2147216960", new JSONObject(error.message).getString("iServerCode"));
        LoginRequest change = graph.loginRequest().setCredentials("bob", "old".toCharArray(), "new".toCharArray(), 1, true);
        change.setChangePassword(true);
        assertTrue(run(change) instanceof String);
        // Logging in with the new password shows the change took effect.
        logIn("bob", "new");
    }

    @Test
    public void serverNotRunning() throws Exception {
        // With the server stopped, the status use case reports NO_CONNECTION through onError.
        server.stop();
        ErrorModal error = (ErrorModal) await(graph.getServerStatusService());
        assertEquals(ErrorStatus.NO_CONNECTION, error.getErrorStatus());
    }

    private void logIn(String user, String password) throws Exception {
        JSONObject session = new JSONObject((String) run(graph.loginRequest().setCredentials(user, password.toCharArray(), null, 1, true)));
        // Stores the token in the session manager so later requests such as the session check
        // carry it.
        graph.sessionGate().getSessionManager().addSession(settings, session.getString("X-MSTR-AuthToken"), "");
    }

    /** Runs the request off the main thread, as the app does; gives its result or its DossierException. */
    private static Object run(HyperRequest request) throws InterruptedException {
        // A one-slot array, because the anonymous listener can only write through an effectively
        // final local. Whichever callback fires fills it.
        Object[] out = new Object[1];
        request.setListener(new RequestListener() {
            @Override
            public void onSuccess(HyperRequest r, Object result) {
                out[0] = result;
            }

            @Override
            public void onFailure(HyperRequest r, DossierException error) {
                out[0] = error;
            }
        });
        request.execute(WORKER);
        // Gives up after 500 rounds of 10 ms and returns null. The callers' casts then yield null
        // and their assertions fail.
        for (int i = 0; out[0] == null && i < 500; i++) {
            Thread.sleep(10);
        }
        return out[0];
    }

    /** Runs the use case; gives its value or its ErrorModal. */
    private static <T> Object await(UseCase<T> useCase) throws InterruptedException {
        Object[] out = new Object[1];
        // Configures the callbacks object. Each handler is a Kotlin function type, so it must
        // return Unit.INSTANCE.
        useCase.execute(callbacks -> {
            callbacks.onSuccess(value -> { out[0] = value; return Unit.INSTANCE; });
            callbacks.onError(error -> { out[0] = error; return Unit.INSTANCE; });
            return Unit.INSTANCE;
        });
        // Idles the main looper each round so results delivered there reach out; after 500 rounds
        // it returns null.
        for (int i = 0; out[0] == null && i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return out[0];
    }
}
