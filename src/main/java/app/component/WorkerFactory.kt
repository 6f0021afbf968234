/*
 * Contract for a per-worker factory that DelegatingWorkerFactory selects by class and calls.
 */
package app.component

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.ListenableWorker

interface WorkerFactory {
    fun createWorker(appContext: Context, workerName : WorkerParameters): ListenableWorker
}
