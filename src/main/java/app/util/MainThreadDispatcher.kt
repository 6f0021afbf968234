/*
 * Counts posts to the main-thread handler so callers can compare the backlog with the MEDIUM and
 * HIGH thresholds. Background work runs in submission order on one lazily created thread.
 */
package app.util

import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs work on the main thread, and tells how much posted work is still waiting there; runs
 * storage work off it, one task after another.
 */
object MainThreadDispatcher {
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private val pending = AtomicInteger()
    private val background by lazy { Executors.newSingleThreadExecutor() }

    /** Load levels of the main thread, by the number of posted runnables not yet run. */
    enum class Level(val threshold: Int) { MEDIUM(10), HIGH(50) }

    @JvmStatic
    fun post(runnable: Runnable) {
        // Counted before posting and uncounted just before the runnable runs, so a task that is
        // running no longer counts.
        pending.incrementAndGet()
        handler.post {
            pending.decrementAndGet()
            runnable.run()
        }
    }

    @JvmStatic
    fun runOnMainThread(runnable: Runnable) = post(runnable)

    /** Runs the work on the background thread. */
    @JvmStatic
    fun execute(runnable: Runnable) = background.execute(runnable)

    @JvmStatic
    fun dispatch(runnable: Runnable) = execute(runnable)

    /**
     * Truncates rather than rounds: 10 dp at density 2.75 gives 27, not 28. It reads the system
     * display metrics, not a context's.
     */
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

    @JvmStatic
    fun currentLoad() = pending.get()

    @JvmStatic
    fun thresholdFor(level: Level) = level.threshold
}
