/*
 * Keeps the app-wide AppComponent in a lazily created singleton. In init it sets up mobile config,
 * migrates credentials and builds the component with a ContextModule for the application. It then
 * sets up reporting, logging and a default uncaught-exception handler. getAppComponent reads the
 * component from the shared instance, so it returns null until init has run.
 */
package app.injection;

import android.app.Application;

import com.ralrerix.android.hypersdk.config.MobileConfig;
import com.ralrerix.android.hypersdk.logging.HyperLog;

import java.util.concurrent.TimeoutException;

import config.CredentialStore;
import network.ContextModule;
import reporting.Reporter;

public class HyperSdk {
    private static HyperSdk instance = null;
    private AppComponent appComponent;
    private HyperSdk() {
    }

    /**
     * Returns null until init has run on the shared instance.
     */
    public static AppComponent getAppComponent() {
        return HyperSdk.getInstance().getComponent();
    }

    private AppComponent getComponent() {
        return appComponent;
    }

    public static HyperSdk getInstance() {
        if (instance == null) {
            instance = new HyperSdk();
        }
        return instance;
    }

    private void initLogging(Application app) {
        // The created HyperLog object is discarded right after construction.
        new HyperLog(app);
    }

    private boolean isReportingEnabled() {
        return false;
    }

    private void initReporter() {
        // isReportingEnabled returns false, so this branch does not run and Reporter is not
        // started.
        if (isReportingEnabled()) {
            Reporter.ReporterConfig config = new Reporter.ReporterConfig();
            Reporter.start(config);
        }
    }

    private void installExceptionHandler() {
        // Replaces any earlier default handler, and passes exceptions other than timeouts on to it.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(final Thread t, final Throwable e) {
                // Timeouts are only logged; any other uncaught exception goes to the previous
                // handler, or ends the process when there is none.
                if (e instanceof TimeoutException) {
                    HyperLog.error("Inserting Hyper cards failed: " + e.getMessage());
                } else {
                    HyperLog.error("Uncaught exception: " + e.getMessage());
                    if (previous != null) {
                        previous.uncaughtException(t, e);
                    } else {
                        e.printStackTrace();
                        System.exit(1);
                    }
                }
            }
        });
    }

    /**
     * The component is built before the reporter, logging and handler steps. A second init builds
     * a new component and installs another handler whose previous handler is the first one, so
     * exceptions other than timeouts then pass through both.
     */
    public void init(Application app) {
        MobileConfig.init(app);
        CredentialStore.migrateCredentials(app);
        AppComponent.AppComponentBuilder builder = DaggerAppComponent.builder();
        builder.contextModule(new ContextModule(app));
        appComponent = builder.build();

        initReporter();
        initLogging(app);
        installExceptionHandler();
    }
}
