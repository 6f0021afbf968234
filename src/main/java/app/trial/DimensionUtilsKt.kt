/*
 * Turns a dimension resource's pixel size into rounded dp; 48px at density 3.0 gives 16.
 */
@file:JvmName("DimensionUtilsKt")

package app.trial

import android.content.Context
import androidx.annotation.DimenRes
import kotlin.math.roundToInt

fun Context.convertPxToDp(@DimenRes dimenId: Int): Int {
    return (resources.getDimension(dimenId) / resources.displayMetrics.density).roundToInt()
}
