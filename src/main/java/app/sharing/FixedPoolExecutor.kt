/*
 * Runs submitted commands on this instance's own pool of two threads, so at most two run at once.
 */
package app.sharing

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class FixedPoolExecutor : Executor {

    private val pool : ExecutorService = Executors.newFixedThreadPool(2)

    override fun execute(command: Runnable) {
        return pool.execute(command)
    }

}
