/*
 * Sets up a test fixture for each test. It copies the server data files into a given folder and
 * starts a HyperServer over that copy. It registers the server's /Library URL as the app's current
 * server, logs in and loads the cards, then blocks until both the loading and refreshing flags are
 * false and cards are stored. Tests then share `data`, `server` and `settings`. `restart` reuses
 * the port so `settings` stays valid, and `stop` must end each test.
 */
package com.ralrerix.android.hyper.ui.search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.calendar.CalendarDao;
import app.calendar.CardSyncTest;
import app.calendar.ServerVersion;
import app.injection.HyperSdk;
import com.ralrerix.android.hypersdk.config.MobileConfig;
import com.ralrerix.android.hypersdk.config.MobileServerSettings;
import hyperserver.HyperServer;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** The app started on a JVM, logged in to the server stand-in, with the stand-in's cards stored. */
public class SearchHost {
    public final Path data;
    public HyperServer server;
    /**
     * Kept so that restart can bind to the same port, because the base URL in settings contains
     * it.
     */
    private final int port;
    public final MobileServerSettings settings;

    public SearchHost(Path data) throws Exception {
        this.data = data;
        // Tests rewrite files in data, such as cards.json, so the server reads a copy and the
        // stubs stay untouched; Files.copy without options fails if a file of that name already
        // exists, so data must start empty.
        for (File f : new File("stubs/server/data").listFiles()) Files.copy(f.toPath(), data.resolve(f.getName()));
        server = new HyperServer(data);
        // start returns the port it bound, and the URL below is built from it.
        port = server.start(0);
        settings = MobileServerSettings.parse("http://127.0.0.1:" + port + "/Library");
        MobileConfig.getInstance().addCurrentServer(settings);
        CardSyncTest.logIn(HyperSdk.getAppComponent(), settings);
        CalendarDao dao = HyperSdk.getAppComponent().calendarDao();
        dao.setServerVersion(ServerVersion.DEFAULT);
        dao.loadCards(settings.getBaseURL());
        // A flag that has not emitted yet is null, and Boolean.FALSE.equals counts it as not done;
        // hasCards goes through io because it reads the database.
        waitFor(() -> Boolean.FALSE.equals(dao.observeLoading().getValue()) && Boolean.FALSE.equals(dao.observeRefreshing().getValue())
                && io(() -> dao.hasCards(settings.getBaseURL())));
    }

    /** The app's database may not be used on the main thread. */
    public static <T> T io(Callable<T> work) {
        try {
            // Every call makes a new single-thread executor, and get blocks the caller until the
            // work ends.
            return Executors.newSingleThreadExecutor().submit(work).get();
        } catch (Exception e) {
            // Checked exceptions are wrapped so callers can use io inside lambdas such as
            // BooleanSupplier.
            throw new IllegalStateException(e);
        }
    }

    /** Stops the stand-in. */
    public void stop() {
        server.stop();
    }

    /** The stand-in starts again on the same port, reading its data files anew; the app logs in again. */
    public void restart() throws Exception {
        server.stop();
        server = new HyperServer(data);
        // Same port as before, and the new server rereads the files in data, so edits made since
        // the last start are served.
        server.start(port);
        CardSyncTest.logIn(HyperSdk.getAppComponent(), settings);
    }

    /** Runs the main looper, its clock going on with the real one, until done holds, for at most 30 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 3000 rounds of 10 ms, about 30 s. Each round moves the looper's clock forward by
        // 10 ms and also sleeps 10 ms, so background threads progress in step with delayed
        // main-thread tasks.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a condition that became true in the last round
        // passes and a timeout fails with a message.
        assertTrue("timed out", done.getAsBoolean());
    }
}
