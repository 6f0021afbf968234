/*
 * Exposes stored log entries two ways: a LiveData filled once in the background for the list, and
 * a blocking text dump for sharing.
 */
package app.logs

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.DossierSessionViewModel
import app.hyper.request.GetServerStatusService
import app.hyper.request.SessionAuthService
import app.storage.hyperlog.HyperLogEntity
import com.ralrerix.android.hypersdk.logging.HyperLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The stored HyperLog entries for the logs page, as a list and as the text of the shared file.
 */
class LogsFragmentViewModel(
    application: Application,
    getServerStatusService: GetServerStatusService,
    deleteDossierSessionService: SessionAuthService
) : DossierSessionViewModel(application, getServerStatusService, deleteDossierSessionService) {

    private val logs = MutableLiveData<List<HyperLogEntity>>()

    /** Loads the entries once, when first asked. */
    fun getLogs(): LiveData<List<HyperLogEntity>> {
        // The value stays null until the first load posts. After that, calls return the cached
        // list without reloading, and postValue allows delivery from any thread.
        if (logs.value == null) {
            viewModelScope.launch { logs.postValue(HyperLog.getAllLogs()) }
        }
        return logs
    }

    /** All entries stored now, one line each. */
    fun getLogsText(): String =
        runBlocking { HyperLog.getAllLogs() }.joinToString("\n") { formatLog(it) }

    companion object {
        @JvmStatic
        fun formatLog(log: HyperLogEntity): String =
            SimpleDateFormat("MM-dd-yy HH:mm:ss.SSS", Locale.US).format(Date(log.timestamp)) +
                " ${log.messageType} [${log.thread}] ${log.logTag}: ${log.message}"
    }
}
