/*
 * Opens a URL with an ACTION_VIEW intent unless AppEnv reports links as disabled, in which case it
 * shows a short toast instead. A null URL and any exception thrown while starting the activity are
 * only logged.
 */
package app.trial

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hypersdk.logging.HyperLog
import env.AppEnv

object LinkLauncher {
    @JvmField
    val helper = LinkLauncherHelper()

    class LinkLauncherHelper {
        fun openLink(context: Context, url: String?) {
            if (url != null) {
                if (!AppEnv.isLinkDisabled()) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        val bundle = Bundle()
                        bundle.putBoolean("new_window", true)
                        intent.putExtras(bundle)
                        // A failure to start the activity, such as no installed app handling the
                        // URI, lands in the catch below, so the caller sees nothing but a log
                        // entry.
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        HyperLog.error("Failed to open link: ${e.message}")
                    }
                } else {
                    Toast.makeText(
                        context,
                        context.resources.getString(R.string.toast_message_disable_link),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                HyperLog.error("URL link is null")
            }
        }
    }
}
