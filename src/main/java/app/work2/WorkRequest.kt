/*
 * Defines a WorkRequest subclass whose builder uses the overwriting input merger, so later inputs
 * replace earlier values under the same key, plus a helper that builds a request with default
 * settings.
 */
package app.work2

import androidx.work.OverwritingInputMerger
import androidx.work.ListenableWorker

class WorkRequest(builder: Builder) : androidx.work.WorkRequest(builder.id, builder.spec, builder.tags) {

	class Builder : androidx.work.WorkRequest.Builder<Builder, WorkRequest> {

		init {
			// This runs in init, so each builder starts with this merger before the caller
			// configures anything.
			spec.mergerClassName = OverwritingInputMerger::class.java.name
		}

		constructor(workerClass: Class<out ListenableWorker>) : super(workerClass)

		override fun getThis(): Builder {
			return this
		}

		override fun build(): WorkRequest {
			if (isIdleMode && spec.constraints.requiresDeviceIdle()) {
				throw IllegalArgumentException("Cannot set backoff criteria on an idle mode job")
			}
			return WorkRequest(this)
		}
	}

	companion object {

		@JvmStatic
		fun createRequest(workerClass: Class<out ListenableWorker>) = Builder(workerClass).build()
	}
}
