/*
 * Keeps URLSpan's link styling and click behavior but draws the link without underline.
 */
package com.ralrerix.android.hyper.widgetViews

import android.text.TextPaint
import android.text.style.URLSpan

internal class NoUnderlineURLSpan(url: String) : URLSpan(url) {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
