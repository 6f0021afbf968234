/*
 * Each method forwards its arguments unchanged to one HyperUtils method, so its result always
 * matches the DimensionUtils helper making the same call. gravityFor also accepts a null
 * alignment.
 */
package com.ralrerix.android.hyper.widgetViews

import android.content.Context
import android.graphics.Typeface

/**
 * Text style helpers of the donut and value-pair widgets; the HyperUtils helpers under the names
 * those widgets call.
 */
object StyleUtils {
    fun fontSizeFor(scope: Int, fontSize: Int): Int = HyperUtils.getFontSize(scope, fontSize)

    fun typefaceForWeight(weight: Int, context: Context): Typeface = HyperUtils.getTypeface(weight, context)

    fun typefaceForFamily(weight: String, context: Context): Typeface =
        HyperUtils.getTypefaceForWeight(weight, context)

    fun gravityFor(textAlign: String?): Int = HyperUtils.getGravity(textAlign)
}
