/*
 * Extends ThreadPoolExecutor so that work can be held back. While the paused flag is set, each
 * worker blocks on a condition in beforeExecute before running its next task. resume clears the
 * flag and wakes all waiting workers. Running tasks are not stopped, and queued tasks stay queued.
 */
package app.calendar

import java.util.concurrent.BlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

class PausableThreadPoolExecutor(
    corePoolSize: Int, maximumPoolSize: Int, keepAlive: Long, keepAliveUnit: TimeUnit, workQueue: BlockingQueue<Runnable>
) : ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAlive, keepAliveUnit, workQueue) {

    private var isPaused = false
    private val pauseLock = ReentrantLock()
    private val unpaused = pauseLock.newCondition()

    fun pause() {

        if (isPaused) {
            return
        }

        pauseLock.lock()
        pauseLock.unlock()
        isPaused = true

    }

    fun resume() {

        if (!isPaused) {
            return
        }

        pauseLock.lock()
        try {
            isPaused = false
            unpaused.signalAll()
        }

        finally {
            pauseLock.unlock()
        }
    }

    override fun beforeExecute(thread: Thread, runnable: Runnable) {

        super.beforeExecute(thread, runnable)
        pauseLock.lock()

        // Worker threads wait here while the executor is paused
        try {
            while (isPaused) {
                unpaused.await()
            }
        } catch (ie: InterruptedException) {
            thread.interrupt()
        } finally {
            pauseLock.unlock()
        }
    }
}
