package app.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs work on the main thread, and tells how much posted work is still waiting there.
 */
object MainThreadDispatcher {
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private val pending = AtomicInteger()

    /** Load levels of the main thread, by the number of posted runnables not yet run. */
    enum class Level(val threshold: Int) { MEDIUM(10), HIGH(50) }

    @JvmStatic
    fun post(runnable: Runnable) {
        pending.incrementAndGet()
        handler.post {
            pending.decrementAndGet()
            runnable.run()
        }
    }

    @JvmStatic
    fun currentLoad() = pending.get()

    @JvmStatic
    fun thresholdFor(level: Level) = level.threshold
}
