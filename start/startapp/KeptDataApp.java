/*
 * Puts last run's plain preference files into the app's data folder before HyperApp starts;
 * StartApp calls copy the other way once a run ends.
 */
package startapp;

import com.ralrerix.android.hyper.HyperApp;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The start command's application: the manifest's HyperApp, with the plain preferences kept from the
 * last run (target/start-data) in place before it starts, as a device keeps its app's data.
 */
public class KeptDataApp extends HyperApp {
    @Override
    public void onCreate() {
        try {
            copy(new File("target/start-data"), new File(getDataDir(), "shared_prefs"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /** Copies the plain preference files; files of encrypted preferences stay behind. */
    public static void copy(File from, File to) throws Exception {
        File[] files = from.listFiles();
        // No kept folder, as on a first run, means nothing is copied.
        if (files == null) return;
        to.mkdirs();
        for (File f : files) {
            // Each whole file is read as text in the platform charset; a file holding the
            // __androidx_security_crypto marker is skipped.
            if (!new String(Files.readAllBytes(f.toPath())).contains("__androidx_security_crypto")) {
                Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
