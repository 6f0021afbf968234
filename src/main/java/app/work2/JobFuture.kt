/*
 * Exposes a coroutine Job as a ListenableFuture by forwarding every future method to a
 * SettableFuture. The result must be set through complete() before the job finishes normally,
 * while job failure or cancellation is copied onto the future when the job completes.
 */
package app.work2

import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job

class JobFuture<R>(
	private val job: Job,
	private val delegate: SettableFuture<R> = SettableFuture.create()
) : ListenableFuture<R> {

	init {
		// Mirror the job's outcome onto the wrapped future
		job.invokeOnCompletion {
			if (it == null) {
				// If the job completes normally without an earlier complete() call, this check
				// throws inside the completion handler.
				require(delegate.isDone)
			} else if (it is CancellationException) {
				delegate.cancel(true)
			} else {
				// Reports the wrapped cause when there is one, not the outer exception.
				delegate.setException(it.cause ?: it)
			}
		}
	}

	fun complete(result: R) {
		delegate.set(result)
	}

	override fun addListener(runnable: Runnable, executor: Executor) {
		delegate.addListener(runnable, executor)
	}

	override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
		return delegate.cancel(mayInterruptIfRunning)
	}

	override fun get(): R {
		return delegate.get()
	}

	override fun get(timeout: Long, unit: TimeUnit): R {
		return delegate.get(timeout, unit)
	}

	override fun isCancelled(): Boolean {
		return delegate.isCancelled
	}

	override fun isDone(): Boolean {
		return delegate.isDone
	}
}
