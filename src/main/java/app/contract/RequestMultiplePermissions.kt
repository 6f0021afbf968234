/*
 * Requests several runtime permissions at once and reports each as granted or not. The Intent
 * carries the names under EXTRA_PERMISSIONS. getSynchronousResult returns a map directly when
 * nothing is asked or all are already granted, and parseResult pairs the returned names with their
 * grant codes.
 */
package app.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class RequestMultiplePermissions : ActivityResultContract<Array<String>, Map<String, Boolean>>() {
    companion object {
        const val ACTION_REQUEST_PERMISSIONS = "androidx.activity.result.contract.action.REQUEST_PERMISSIONS"
        const val EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS"
        const val EXTRA_PERMISSION_GRANT_RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"

        fun createIntent(input : Array<String>): Intent {
            return Intent(ACTION_REQUEST_PERMISSIONS)
                .putExtra(EXTRA_PERMISSIONS, input)
        }
    }

    override fun createIntent(context: Context, input: Array<String>): Intent {
        return RequestMultiplePermissions.createIntent(input)
    }

    override fun getSynchronousResult(
        context: Context, input : Array<String>
    ): SynchronousResult<Map<String, Boolean>>? {
        // Nothing requested: an empty map is returned, not null.
        if (input.isEmpty()) {
            return SynchronousResult<Map<String, Boolean>>(emptyMap())
        }
        // One ungranted permission makes this null; e.g. two granted and one denied gives null,
        // not a partial map.
        if (!input.all() {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        })
            return null
        val permissions = input.associate {
            it to true
        }
        return SynchronousResult(permissions)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        // A non-OK result code or missing extras yield an empty map.
        if (resultCode != Activity.RESULT_OK) return emptyMap()
        if (intent == null) return emptyMap()
        val permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS)
        val grantResults = intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS)
        if (grantResults == null || permissions == null) return emptyMap()
        val resultSize = grantResults.size
        val result = ArrayList<Boolean>(resultSize)
        for (index in 0 until resultSize) {
            result.add(grantResults[index] == PackageManager.PERMISSION_GRANTED)
        }
        // Null names are dropped before pairing, and zip stops at the shorter list, so surplus
        // names or codes are ignored.
        return permissions.filterNotNull().zip(result).toMap()
    }
}
