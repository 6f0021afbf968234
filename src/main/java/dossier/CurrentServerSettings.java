/*
 * Returns the server currently selected in the shared MobileConfig instance through one static
 * lookup.
 */
package dossier;

import com.ralrerix.android.hypersdk.config.MobileConfig;
import com.ralrerix.android.hypersdk.config.MobileServerSettings;

public class CurrentServerSettings extends MobileServerSettings {
    public static MobileServerSettings getActiveServer() {
        return MobileConfig.getInstance().getCurrentServer();
    }
}
