/*
 * Extends the card header with a subtitle line joined from a list of strings, and with a content
 * area whose bottom padding depends on the dynamic link view. setData stores the subtitles before
 * handing the data to the base class. render lets the base class draw first, then applies the
 * subtitle appearance from a SubtitledComponent format and writes, linkifies and wires the
 * subtitle. Subtitle clicks go to onNonLinkSubtitleClickedListener, which must be assigned before
 * any click, or the lateinit access throws.
 */
package com.ralrerix.android.hyper.widgetViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.widget.data.Header1WidgetData
import app.widget.data.WidgetData
import app.hyper.model.SubtitledComponent
import com.ralrerix.android.hyper.R
import java.lang.ref.WeakReference

class Header1WidgetView @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  fontSizeMode: Int?)
    : CardHeaderView(context, attrs, fontSizeMode) {

    interface OnSubtitleClickListener {
        fun onClick()
    }

    companion object {
        /**
         * Format subtitle string
         */
        fun join(subtitles: ArrayList<String>?): String {
            val builder = StringBuilder()
            // Empty entries become "- -" and entries are separated by a spaced bullet, so ["A",
            // "", "B"] gives "A • - - • B", and an empty list gives an empty string.
            subtitles!!.forEachIndexed { index, subtitle ->
                builder.append(if (subtitle.isNotEmpty()) subtitle else "- -")
                builder.append(if (index != subtitles.size - 1) " \u2022 " else "")
            }
            return builder.toString()
        }
    }

    private val subtitleView: TextView
    private val contentArea: LinearLayout
    private var subtitles: ArrayList<String> = arrayListOf<String>()
    lateinit var onNonLinkSubtitleClickedListener: OnSubtitleClickListener

    init {
        LayoutInflater.from(context).inflate(R.layout.header1_widget_view, this)

        subtitleView = findViewById(R.id.tv_subtitle)
        contentArea = findViewById(R.id.ll_content_area)

        // Runs only once the header1 layout has been inflated into this view.
        super.bindViews()
    }

    private fun bindHeaderFormat() {
        val format = headerFormat
        if (format is SubtitledComponent) {
            applyTextAppearance(subtitleView, format.subtitles)
        }
    }

    private fun createSubtitleClickListener(): View.OnClickListener {
        return View.OnClickListener { onNonLinkSubtitleClickedListener.onClick() }
    }

    private fun renderSubtitle() {
        val text = join(subtitles)

        subtitleView.text = text
        LinkifyHelper.linkify(WeakReference(subtitleView))
        subtitleView.setOnClickListener(createSubtitleClickListener())

        // Only a blank text hides the subtitle; a non-blank text leaves its visibility as it was.
        if (text.isBlank()) {
            hide(subtitleView)
        }
    }

    /**
     * If the dynamic links are hidden, the content area gets bottom padding.
     */
    private fun updatePadding() {
        // Whenever clDynamicLink is GONE the content area gets 4 dp bottom padding, and the other
        // sides keep their current values.
        if (clDynamicLink.visibility == View.GONE
                || (subtitleView.visibility == View.GONE && clDynamicLink.visibility == View.GONE)) {
            contentArea.apply { setPadding(paddingLeft, paddingTop, paddingRight, HyperUtils.dpToPx(4)) }
        }
    }

    override fun render() {
        super.render()

        bindHeaderFormat()
        renderSubtitle()
        updatePadding()
    }

    override fun setData(data: WidgetData) {
        val header1Data = data as Header1WidgetData

        // A null subtitles list keeps the previously stored list.
        header1Data.subtitles?.let { subtitles = it }
        super.setData(data)
    }
}
