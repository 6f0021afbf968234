package host;

import androidkeystore.AndroidKeyStoreStandIn;
import androidx.core.content.FileProvider;
import androidx.work.impl.WorkManagerImpl;
import app.hyper.request.HyperRequest;
import java.lang.reflect.Field;
import java.util.concurrent.Executors;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The device's part that Robolectric leaves out, done before it creates the manifest's application:
 * the AndroidKeyStore provider, which HyperApp's SDK start (encrypted preferences) needs, and a
 * fresh process for each start, with no WorkManager left from an earlier one (HyperApp
 * initialises its own), no FileProvider roots cached for an earlier start's data folder and no
 * request threads still busy with an earlier start's requests.
 */
public class AppProcessHost implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        AndroidKeyStoreStandIn.install();
        try {
            // Both instance fields are nulled, so the next start's own WorkManager initialisation
            // finds neither one set.
            for (String name : new String[] {"sDefaultInstance", "sDelegatedInstance"}) {
                Field field = WorkManagerImpl.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            Field single = HyperRequest.class.getDeclaredField("singleThreadExecutor");
            single.setAccessible(true);
            single.set(null, Executors.newSingleThreadExecutor());
            Field cached = HyperRequest.class.getDeclaredField("cachedExecutor");
            cached.setAccessible(true);
            cached.set(null, Executors.newCachedThreadPool());
        } catch (ReflectiveOperationException e) {
            // A field that is absent or cannot be written fails the environment setup instead of
            // leaving stale state behind.
            throw new IllegalStateException(e);
        }
    }
}
