/*
 * Connects WorkManager's worker creation to a map of per-class providers. The requested class name
 * is matched against the map keys, and the chosen provider's WorkerFactory builds the worker from
 * the same parameters.
 */
package app.component

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory as BaseWorkerFactory
import javax.inject.Provider

class DelegatingWorkerFactory(
    private val workerFactories: Map<Class<out ListenableWorker>, Provider<WorkerFactory>>
) : BaseWorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker {
        val provider = workerFactories.entries.find {
            // Matches a key that is the named class or a subclass of it. The first match in map
            // iteration order wins, and if nothing matches an IllegalArgumentException is thrown.
            Class.forName(workerClassName).isAssignableFrom(it.key)
        }?.value ?: throw IllegalArgumentException("unknown worker class name: $workerClassName")
        return provider.get().createWorker(appContext, workerParameters)
    }

}
