/*
 * Sets up a barcode scanner profile through broadcast intents so that scans reach this app as
 * broadcasts, then registers the receiver that handles them. setup runs three steps in order.
 * First comes a create-profile intent. Next is a configuration intent whose bundle names this
 * package and routes output through an intent plugin. Last, ZebraScanReceiver is registered. The
 * plugin's intent_action and the receiver's filter both use
 * ZebraScanReceiver.DATAWEDGE_INTENT_ACTION, so changing one side alone stops scans from arriving.
 */
package hyper.barcode

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.ralrerix.android.hypersdk.logging.HyperLog

class DataWedgeProfileManager(private val context: Context) {
    /**
     * Always false, so SEND_RESULT is never added to outgoing intents.
     */
    private val sendResultEnabled = false
    private var scanReceiver: ZebraScanReceiver? = null

    fun setup() {
        createProfile()
        setProfileConfig()
        registerScanReceiver()
    }

    private fun buildAppListBundle(): Bundle {
        val appListBundle = Bundle()
        appListBundle.putString("PACKAGE_NAME", context.packageName)
        // The wildcard activity list ties the profile to every activity of this package.
        appListBundle.putStringArray("ACTIVITY_LIST", arrayOf("*"))
        return appListBundle
    }

    private fun buildPluginBundle(): Bundle {
        val iParams = Bundle()
        iParams.putString("intent_output_enabled", "true")
        iParams.putString("intent_action", ZebraScanReceiver.DATAWEDGE_INTENT_ACTION)
        iParams.putString("intent_delivery", "2")
        val iBundle = Bundle()
        iBundle.putString("PLUGIN_NAME", "INTENT")
        iBundle.putString("RESET_CONFIG", "false")
        iBundle.putBundle("PARAM_LIST", iParams)
        return iBundle
    }

    private fun buildPluginBundleList(): ArrayList<Bundle> {
        val list = ArrayList<Bundle>()
        list.add(buildPluginBundle())
        return list
    }

    private fun buildProfileBundle(): Bundle {
        val profileConfig = Bundle()
        profileConfig.putString("PROFILE_NAME", "Hyper")
        profileConfig.putString("CONFIG_MODE", "CREATE_IF_NOT_EXIST")
        profileConfig.putString("PROFILE_ENABLED", "true")
        profileConfig.putParcelableArrayList("PLUGIN_CONFIG", buildPluginBundleList())
        profileConfig.putParcelableArray("APP_LIST", arrayOf(buildAppListBundle()))
        return profileConfig
    }

    private fun createProfile() {
        // The profile name here matches PROFILE_NAME in buildProfileBundle, so the later
        // configuration applies to this profile.
        sendStringIntent("com.symbol.datawedge.api.ACTION", "com.symbol.datawedge.api.CREATE_PROFILE", "Hyper")
        HyperLog.info("Hyper DataWedge profile created.")
    }

    private fun registerScanReceiver() {
        // Each setup call creates and registers a new receiver; only the latest one is kept in
        // scanReceiver.
        scanReceiver = ZebraScanReceiver()
        val filter = IntentFilter()
        filter.addAction(ZebraScanReceiver.DATAWEDGE_INTENT_ACTION)
        filter.addCategory(Intent.CATEGORY_DEFAULT)
        // Exported: the scans come from DataWedge, which is another app.
        ContextCompat.registerReceiver(context, scanReceiver, filter, ContextCompat.RECEIVER_EXPORTED)
    }

    /**
     * Both senders broadcast implicitly with no target package; they differ only in the type of
     * the extra.
     */
    private fun sendBundleIntent(action: String, extra: String, value: Bundle) {
        val intent = Intent()
        intent.action = action
        intent.putExtra(extra, value)
        if (sendResultEnabled) {
            intent.putExtra("SEND_RESULT", "true")
        }
        context.sendBroadcast(intent)
    }

    private fun sendStringIntent(action: String, extra: String, value: String) {
        val intent = Intent()
        intent.action = action
        intent.putExtra(extra, value)
        if (sendResultEnabled) {
            intent.putExtra("SEND_RESULT", "true")
        }
        context.sendBroadcast(intent)
    }

    private fun setProfileConfig() {
        val profileConfig = buildProfileBundle()
        sendBundleIntent("com.symbol.datawedge.api.ACTION", "com.symbol.datawedge.api.SET_CONFIG", profileConfig)
        HyperLog.info("Hyper DataWedge profile configuration set.")
    }
}
