package app.calendar.events

import android.os.Handler
import android.view.Choreographer
import java.util.ArrayDeque

/**
 * This object schedules tasks on frames, with a fixed budget of 4ms per frame, not prioritizing
 * tasks but trying to limit the time each frame and across frames if needed.
 */
object FrameTaskScheduler {
    /**
     * The no-argument Handler binds to the looper of the thread that first touches this object,
     * which must have a looper, normally the main thread.
     */
    private val handler = Handler()
    private val pendingTasks = ArrayDeque<() -> Unit>()

    private var frameBudgetUsed = 0L // Amount of time used for the current frame.
    /**
     * frameBudgetUsed is measured in nanoseconds, so 4,000,000 equals 4 ms.
     */
    private fun isFrameBudgetExceeded() = frameBudgetUsed > 4_000_000f // 4ms

    /**
     * Schedule the next call to drain the given queue on screen refresh.
     */
    private fun scheduleFrame(callback: () -> Unit) =
        Choreographer.getInstance().postFrameCallback {
            callback()
        }

    /**
     * Iterate through all elements in the queue, running each pending task. Stop if we exceed the
     * frame budget.
     */
    private fun drainQueue() {
        // The budget is checked only between tasks, so a single long task can overrun it.
        while (!pendingTasks.isEmpty() && !isFrameBudgetExceeded()) {
            val startTime = System.nanoTime()
            val entry = pendingTasks.poll()
            entry()
            val endTime = System.nanoTime()
            val ranTime = endTime - startTime
            frameBudgetUsed += ranTime
        }

        // If the queue empties the budget resets. When the budget runs out, draining continues on
        // the next frame.
        if (pendingTasks.isEmpty()) {
            // Reset frame budget for the next task set.
            frameBudgetUsed = 0
        } else if (isFrameBudgetExceeded()) {
            // The budget of this frame is used up. Run the remaining tasks on the next frame
            // with a fresh budget.
            scheduleFrame {
                frameBudgetUsed = 0
                // The budget is reset before draining so the new frame gets a full 4 ms.
                drainQueue()
            }
        }
    }

    /**
     * Add the job to the queue of pending tasks to execute. If it is the only pending task,
     * start draining the queue on the handler.
     */
    fun enqueue(job: () -> Unit) {
        pendingTasks.add(job)

        // A drain is posted only when the queue goes from empty to one task. Tasks added while a
        // drain is pending join that same drain.
        if (pendingTasks.size == 1) {
            handler.post {
                drainQueue()
            }
        }
    }
}
