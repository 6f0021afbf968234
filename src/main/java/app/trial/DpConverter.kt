/*
 * Converts dp to pixels with the platform's own conversion, keeping the fraction: 8 dp at density
 * 2.625 gives 21.0.
 */
package app.trial

import android.content.Context
import android.util.TypedValue

object DpConverter {
    /** Density-independent pixels to pixels on this context's display. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)
}
