/*
 * Process-wide holder of the app restrictions bundle. initialize reads it from
 * RestrictionsManager. attach also registers a receiver that re-reads the bundle and calls the
 * config listener when an administrator changes it, and pause unregisters that receiver. Every
 * getter reads the current bundle by key, so values change as soon as a re-read happens. attach
 * and pause must be paired on the same activity.
 */
package env

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.RestrictionsManager
import android.os.Bundle

/**
 * The app's managed configuration (MDM app restrictions): a fixed server URL, the screens and
 * features an administrator turns off, and the certificate pins. Empty when unmanaged.
 */
object AppEnv {
    /**
     * Starts empty, so before initialize every flag is false and the config URL is empty.
     */
    private var restrictions = Bundle()
    private var configListener: (() -> Unit)? = null
    private var attached: Activity? = null
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Re-reads before calling the listener, so the listener sees the new values.
            initialize(context)
            configListener?.invoke()
        }
    }

    @JvmStatic
    fun initialize(context: Context) {
        // Without the service the bundle becomes empty, switching every flag off.
        val manager = context.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager?
        restrictions = manager?.applicationRestrictions ?: Bundle()
    }

    /** Reads the configuration and follows its changes while the activity is in front. */
    @JvmStatic
    fun attach(activity: Activity) {
        initialize(activity)
        activity.registerReceiver(receiver, IntentFilter(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED))
        attached = activity
    }

    @JvmStatic
    fun pause() {
        // Does nothing when no activity is attached.
        attached?.unregisterReceiver(receiver)
        attached = null
    }

    @JvmStatic
    fun setConfigListener(listener: () -> Unit) {
        configListener = listener
    }

    /**
     * getString with a default gives "" for a missing or null entry, so the result is never null.
     */
    @JvmStatic
    fun getConfigUrl(): String = restrictions.getString("configUrl", "")

    @JvmStatic
    fun hasConfigUrl() = getConfigUrl().isNotEmpty()

    /**
     * Needs both a non-empty URL and the restrict flag; a missing boolean key reads as false.
     */
    @JvmStatic
    fun isConfigUrlRestricted() = hasConfigUrl() && restrictions.getBoolean("restrictConfigUrl")

    @JvmStatic
    fun isSecureScreen() = restrictions.getBoolean("secureScreen")

    @JvmStatic
    fun isShareRestricted() = restrictions.getBoolean("disableShare")

    @JvmStatic
    fun isTwitterRestricted() = restrictions.getBoolean("disableTwitter")

    @JvmStatic
    fun isScannerDisabled() = restrictions.getBoolean("disableScanner")

    @JvmStatic
    fun isLogSharingDisabled() = restrictions.getBoolean("disableLogSharing")

    @JvmStatic
    fun isLinkDisabled() = restrictions.getBoolean("disableLinks")

    @JvmStatic
    fun isLocked() = restrictions.getBoolean("locked")

    @JvmStatic
    fun isDemo() = restrictions.getBoolean("demo")

    /** "host,pin,pin|host,pin", or empty for no pinning. */
    @JvmStatic
    fun getCertificatePins(): String = restrictions.getString("certificatePins", "")

    /** The user may switch to another server unless the configuration fixes the server URL. */
    @JvmStatic
    fun allowsEnvironmentChange() = !isConfigUrlRestricted()

    /** The base URL of the server the app is on now. */
    @JvmStatic
    fun getCurrentUrl(): String = com.ralrerix.android.hypersdk.config.MobileConfig.getInstance().currentServer.baseURL
}
