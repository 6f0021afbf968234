package app.component

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.c_2
import app.work2.BaseWorkerFactory
import inject.Provider

class DelegatingWorkerFactory(
    private val workerFactories: Map<Class<out c_2>, Provider<WorkerFactory>>
) : BaseWorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): c_2 {
        // Picks the first entry whose key is the named class or a subclass of it. Map iteration
        // order decides when several match.
        val provider = workerFactories.entries.find {
            // Class.forName throws ClassNotFoundException for a name it cannot load, before the
            // IllegalArgumentException path is reached.
            Class.forName(workerClassName).isAssignableFrom(it.key)
        }?.value ?: throw IllegalArgumentException("unknown worker class name: $workerClassName")
        // Only the matched provider is resolved.
        return provider.get().createWorker(appContext, workerParameters)
    }

}
