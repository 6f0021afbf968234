/*
 * Caches typefaces by asset path under a lock on the cache; the context is used only on a path's
 * first load.
 */
package font

import android.content.Context
import android.graphics.Typeface

/**
 * Loads typefaces from the app's assets by path (e.g. "fonts/x.ttf"), each path once.
 */
object FontLoader {
    private val cache = HashMap<String, Typeface>()

    @JvmStatic
    fun load(context: Context, path: String): Typeface = synchronized(cache) {
        cache.getOrPut(path) { Typeface.createFromAsset(context.assets, path) }
    }
}
