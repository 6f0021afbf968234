/*
 * Posts each inflation to a handler on the main looper. inflate may be called from any thread, but
 * the view is always built on the main thread after the current message. The view takes its layout
 * params from parent without being attached to it, and the callback gets the id and parent back so
 * it can tell requests apart.
 */
package preload

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Inflates layouts ahead of use: each request is inflated on the next turn of the main looper and
 * handed to its callback with the layout id and parent.
 */
class ViewPreloader(context: Context) {
    private val inflater = LayoutInflater.from(context)
    private val handler = Handler(Looper.getMainLooper())

    fun inflate(layoutId: Int, parent: ViewGroup?, onInflated: (View, Int, ViewGroup?) -> Unit) {
        handler.post { onInflated(inflater.inflate(layoutId, parent, false), layoutId, parent) }
    }
}
