/*
 * Turns URLs, emails, phone numbers and similar text in a TextView into clickable links drawn
 * without underline. linkify runs Linkify and then replaceUrlSpans, which swaps each URLSpan for a
 * NoUnderlineURLSpan over the same range. Both methods take a weak reference and return early once
 * the view is gone. For a trimmed ExpandableTextView, both steps work on its originalText. The two
 * escape helpers are plain string replacements.
 */
package com.ralrerix.android.hyper.widgetViews

import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify
import android.widget.TextView
import com.ralrerix.android.hyper.widget.ExpandableTextView
import java.lang.ref.WeakReference

class LinkifyHelper {
    companion object {
        fun linkify(textViewRef: WeakReference<TextView>) {
            val textView = textViewRef.get() ?: return
            // Trim is switched off while the links are added and switched back on before the text
            // is set again, so Linkify runs while the full originalText is set.
            if (textView is ExpandableTextView && textView.isTrim()) {
                textView.setTrim(false);
                textView.text = textView.originalText;
                Linkify.addLinks(textView, Linkify.ALL)
                textView.setTrim(true);
                textView.text = textView.originalText;
            } else {
                Linkify.addLinks(textView, Linkify.ALL)
            }
            replaceUrlSpans(textViewRef)
        }

        fun escapeHtml(linkText: String): String {
            // "&" must be replaced first, or the "&" inside "&lt;" and "&gt;" would be escaped a
            // second time. Example: "a<b&c" becomes "a&lt;b&amp;c".
            var safeLinkText = linkText.replace("&", "&amp;")
            safeLinkText = safeLinkText.replace("<", "&lt;")
            return safeLinkText.replace(">", "&gt;")
        }

        fun escapeUrl(url: String): String {
            var escapedUrl = url.replace("<", "%3C")
            escapedUrl = escapedUrl.replace(">", "%3E")
            return escapedUrl
        }

        fun replaceUrlSpans(textViewRef: WeakReference<TextView>) {
            val textView = textViewRef.get() ?: return

            var strBuilder: SpannableString
            if (textView is ExpandableTextView && textView.isTrim()) {
                val originalText = textView.originalText
                strBuilder = SpannableString(originalText)
            } else {
                val text = textView.text
                strBuilder = SpannableString(text)
            }
            // Spans are removed and added on a copy, and the copy is then set back on the view.
            val spans = strBuilder.getSpans(0, strBuilder.length, URLSpan::class.java)
            for (span in spans) {
                val start = strBuilder.getSpanStart(span)
                val end = strBuilder.getSpanEnd(span)
                strBuilder.removeSpan(span)
                strBuilder.setSpan(NoUnderlineURLSpan(span.url), start, end, 0)
            }
            textView.text = strBuilder
        }
    }
}
