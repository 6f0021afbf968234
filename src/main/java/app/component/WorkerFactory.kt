package app.component

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.c_2

interface WorkerFactory {
    /**
     * The parameter named workerName receives the WorkerParameters, not a class name.
     */
    fun createWorker(appContext: Context, workerName : WorkerParameters): c_2
}
