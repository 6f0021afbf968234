/*
 * Unit, font and link-icon helpers for card views. Apart from the dp conversion, each method
 * forwards to one HyperUtils method and returns its result unchanged, so several names give
 * identical results.
 */
package com.ralrerix.android.hyper.widgetViews

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import data.value.LinkItem
import kotlin.math.roundToInt

/**
 * Dimension, font and link-icon helpers of the card views; besides the dp conversion they are the
 * HyperUtils helpers under the names the views call.
 */
object DimensionUtils {
    /**
     * Uses the system display density, not a context's. Example: 10dp at density 2.625 is 26.25,
     * which rounds to 26.
     */
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    @JvmStatic
    fun toPx(dp: Int): Int = dpToPx(dp)

    /**
     * getTypeface and typefaceForWeight make the same call, as do the two font-size helpers, so
     * each pair always agrees.
     */
    fun getTypeface(weight: String, context: Context): Typeface =
        HyperUtils.getTypefaceForWeight(weight, context)

    fun typefaceForWeight(weight: String, context: Context): Typeface =
        HyperUtils.getTypefaceForWeight(weight, context)

    /**
     * Takes a numeric weight and uses HyperUtils.getTypeface, unlike the two String variants
     * above.
     */
    fun typefaceForWeightValue(weight: Int, context: Context): Typeface =
        HyperUtils.getTypeface(weight, context)

    /**
     * This helper and the next two all return HyperUtils.getIconText for the same link; a null
     * link is passed on as it is.
     */
    fun getLinkIcon(resources: Resources, link: LinkItem?): String = HyperUtils.getIconText(resources, link)

    fun linkTitle2(resources: Resources, link: LinkItem?): String = HyperUtils.getIconText(resources, link)

    fun toDisplayText(resources: Resources, link: LinkItem?): String = HyperUtils.getIconText(resources, link)

    fun scaleTextSize(scope: Int, fontSize: Int): Int = HyperUtils.getFontSize(scope, fontSize)

    fun scaledFontSize(scope: Int, fontSize: Int): Int = HyperUtils.getFontSize(scope, fontSize)

    fun textAlignToGravity(textAlign: String): Int = HyperUtils.getGravity(textAlign)

    /** True when a size in pixels is under the 48dp touch target. */
    fun needsExpansion(sizePx: Int): Boolean = HyperUtils.isNarrow(sizePx)

    /** Pixels to add on each side of a sizePx-wide area so that it spans targetDp. */
    fun expansionFor(sizePx: Int, targetDp: Int): Int = HyperUtils.getCenterOffset(sizePx, targetDp)
}
