/*
 * Posts each command to a Handler on the main looper, so it runs later on the UI thread, never
 * inline.
 */
package app.sharing

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

class MainThreadExecutor: Executor  {

    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())
    }

    override fun execute(command: Runnable) {
        mainHandler.post(command)
    }
}
