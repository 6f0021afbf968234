/*
 * Runs a subclass's suspend run() on the IO dispatcher and reports its outcome on the main
 * dispatcher through callbacks the caller registers. execute cancels the job of any earlier call
 * before starting a new one. Exceptions other than cancellation pass through ErrorUtil before
 * reaching onError.
 */
package app.error

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

/**
 * Abstraction for implementing use cases interaction using coroutines.
 */
abstract class UseCase<T>(val errorUtil: ErrorUtil) {

    /**
     * Replaced on each execute; cancelJob always acts on the most recent one.
     */
    private var job: Job = Job()

    val dispatcher: CoroutineContext = Dispatchers.IO
    private val secondaryDispatcher: CoroutineContext = Dispatchers.Main

    fun execute(block: ResultCallbacks<T>.() -> Unit) {
        val callbacks = ResultCallbacks<T>()
        // Handlers are registered before launching, so they are already set when the coroutine
        // reports.
        callbacks.block()

        cancelJob()
        job = Job()
        CoroutineScope(secondaryDispatcher + job).launch {
            try {
                val result = withContext(dispatcher) { run() }
                callbacks.notifySuccess(result)
            } catch (error: CancellationException) {
                callbacks.notifyCancel(error)
            } catch (error: Exception) {
                val errorModal = errorUtil.mapThrowable(error)
                callbacks.notifyError(errorModal)


            }
        }
    }

    fun cancelJob() {
        job.cancelChildren()
        job.cancel()
    }


    abstract suspend fun run(): T

    /**
     * Holds at most one handler per outcome; a notify call with no handler registered does
     * nothing.
     */
    class ResultCallbacks<T> {

        private var onSuccess: ((T) -> Unit)? = null
        private var onError: ((ErrorModal) -> Unit)?= null
        private var onCancel: ((CancellationException) -> Unit)?= null

        fun notifyError(errorModal: ErrorModal) {
            this.onError?.invoke(errorModal)
        }

        fun notifySuccess(result: T) {
            this.onSuccess?.invoke(result)
        }

        fun notifyCancel(error: CancellationException) {
            this.onCancel?.invoke(error)
        }

        fun onSuccess(block: (T) -> Unit) {
            this.onSuccess = block
        }

        fun onError(block: (ErrorModal) -> Unit) {
            this.onError = block
        }


    }

}
