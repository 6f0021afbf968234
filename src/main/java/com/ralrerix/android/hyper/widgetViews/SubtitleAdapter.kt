/*
 * Shows a list of subtitle strings in a RecyclerView, one text row per string with a divider below
 * it. Every row gets the same optional format and listener. Each row is linkified and styled, and
 * the divider is hidden at the last position. A click on any row calls the listener with no
 * argument, so the listener cannot tell which row was clicked.
 */
package com.ralrerix.android.hyper.widgetViews

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrerix.android.hyper.R
import app.hyper.model.FontStyle
import app.hyper.model.SectionWidget
import app.ui.TextStyles
import java.lang.ref.WeakReference

internal class SubtitleAdapter(
    private val subtitles: List<String>,
    private val format: SectionWidget?,
    private val listener: OnSubtitleClickedListener
) : RecyclerView.Adapter<SubtitleAdapter.SubtitleViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubtitleViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.subtitle_text_item, parent, false)
        return SubtitleViewHolder(view)
    }

    override fun getItemCount(): Int = subtitles.size

    override fun onBindViewHolder(holder: SubtitleViewHolder, position: Int) {
        holder.bind(subtitles[position], format, listener)
        // itemCount - 1 is the last index, so with three subtitles only position 2 loses its
        // divider.
        if (position >= itemCount - 1) {
            holder.hideDivider()
        }
    }

    class SubtitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val subtitleText: TextView = itemView.findViewById(R.id.my_subtitle)
        private val divider: View = itemView.findViewById(R.id.divider)

        fun bind(
            subtitleTextStr: String?,
            tileFormat: SectionWidget?,
            onSubtitleClickedListener: OnSubtitleClickedListener
        ) {
            bindText(subtitleTextStr, tileFormat)
            itemView.setOnClickListener { onItemClick(onSubtitleClickedListener, it) }
        }

        fun hideDivider() {
            divider.visibility = View.GONE
        }

        private fun bindText(subtitleTextStr: String?, tileFormat: SectionWidget?) {
            // A null or empty string shows the "- -" placeholder.
            subtitleText.text =
                if (subtitleTextStr.isNullOrEmpty()) getPlaceholderText() else subtitleTextStr
            // Links are added before styling, so the style is applied to a view that already holds
            // the link spans.
            LinkifyHelper.linkify(WeakReference(subtitleText))

            tileFormat?.subtitles?.let { subtitleCellFormat ->
                TextStyles.applyStyle(subtitleText, subtitleCellFormat)
            }

            // The divider keeps its default color when the format or its subtitles are null, or of
            // another type, just as the line above allows null.
            (tileFormat?.subtitles as? FontStyle)?.dividerColor?.let { dividerColor ->
                divider.setBackgroundColor(dividerColor)
            }
        }

        /**
         * The clicked view is accepted but not passed on.
         */
        private fun onItemClick(listener: OnSubtitleClickedListener, tileStack: View?) {
            listener.onClick()
        }

        companion object {
            /**
             * Held in the companion, so every holder shares one placeholder string.
             */
            private var Placeholder = "- -"
            fun getPlaceholderText() = Placeholder
        }
    }

    internal interface OnSubtitleClickedListener {
        fun onClick()
    }
}
