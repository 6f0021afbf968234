/*
 * Shows a Header1 widget's title, joined subtitles and first link inside a bottom sheet. When the
 * base class calls onContentReady, the sheet looks up its views, fills the title, subtitles and
 * link in that order, and then tightens the layout if nothing sits below the title. Every step
 * reads header1WidgetData, so the caller sets it on the instance returned by create() before the
 * content is built.
 */
package app.header

import app.ui.DynamicLinkView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseBottomSheetDialogFragment
import app.trial.LinkLauncher
import collections.CollectionUtils
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hyper.widget.IconFontTextView
import com.ralrerix.android.hyper.widgetViews.CardHeaderView
import com.ralrerix.android.hyper.widgetViews.DimensionUtils
import com.ralrerix.android.hyper.widgetViews.Header1WidgetView
import com.ralrerix.android.hyper.widgetViews.LinkifyHelper
import java.lang.ref.WeakReference
import util.StringUtils
import app.widget.data.Header1WidgetData

/**
 * Bottom-sheet form of the Header1 popup; header1WidgetData must be assigned before onContentReady
 * runs, or the lateinit access throws (a restored sheet closes before it).
 */
internal class Header1ExpandableHeaderBottomSheet : BaseBottomSheetDialogFragment() {

    /**
     * Public so that the caller can assign it after create(). The class also reads content,
     * divider and tvHeaderTitle, which it does not declare itself.
     */
    lateinit var header1WidgetData: Header1WidgetData
    private lateinit var tvSubtitles: TextView
    private lateinit var llLinks: LinearLayout
    private lateinit var iftvDynamicLinkIcon: IconFontTextView
    private lateinit var tvLinks: TextView

    override fun getLayoutId(): Int {
        return R.layout.header1_expandable_header_bottom_sheet
    }

    /**
     * Must run before any bind step, because these four fields are lateinit and throw if they are
     * read while still unset.
     */
    private fun bindViews() {
        tvSubtitles = content.findViewById(R.id.tv_subtitles)
        llLinks = content.findViewById(R.id.ll_links)
        iftvDynamicLinkIcon = content.findViewById(R.id.iftv_dynamic_link_icon)
        tvLinks = content.findViewById(R.id.tv_links)
    }

    private fun createLinkClickListener(url: String?): View.OnClickListener {
        // requireContext() is evaluated when the click happens, so a click after the fragment
        // detaches throws IllegalStateException. url is null when there is no first link.
        return View.OnClickListener { view -> LinkLauncher.helper.openLink(requireContext(), url) }
    }

    private fun ensureList(list: ArrayList<String>?): ArrayList<String> {
        return list ?: arrayListOf()
    }

    private fun visibilityFor(s: String): Int {
        // Empty text gives GONE, which also removes the view's space. For example, "" gives GONE
        // and "x" gives VISIBLE.
        return if (!StringUtils.isEmpty(s)) View.VISIBLE else View.GONE
    }

    /**
     * updateBottomPadding runs last and recomputes the subtitle and link anchor from the data
     * rather than reading them back from the views.
     */
    private fun bindContent() {
        bindTitle()
        bindSubtitles()
        bindLinks()
        updateBottomPadding()
    }

    // Without subtitles and link, the divider is hidden and the title gets the bottom padding.
    private fun updateBottomPadding() {
        val subtitles = ensureList(header1WidgetData.subtitles)
        val subtitle = Header1WidgetView.join(subtitles)
        val linkItem = CollectionUtils.getItem(header1WidgetData.links, 0)
        val linkUrl = DynamicLinkView.buildAnchor(linkItem)
        if (StringUtils.isEmpty(subtitle) && StringUtils.isEmpty(linkUrl)) {
            divider.visibility = View.GONE
            val paddingLeft = tvHeaderTitle.paddingLeft
            val paddingTop = tvHeaderTitle.paddingTop
            val paddingRight = tvHeaderTitle.paddingRight
            // The bottom padding is 12 dp converted to pixels. The left, top and right padding
            // keep their current values.
            val pxSize = DimensionUtils.dpToPx(12)
            tvHeaderTitle.setPadding(paddingLeft, paddingTop, paddingRight, pxSize)
        }
    }

    private fun bindLinks() {
        // Only the first entry of links is used. link is nullable, which link?.url below allows
        // for.
        val link = CollectionUtils.getItem(header1WidgetData.links, 0)
        val filterIcon = DimensionUtils.linkTitle2(resources, link)
        val linkUrl = DynamicLinkView.buildAnchor(link)

        iftvDynamicLinkIcon.text = filterIcon
        tvLinks.text = CardHeaderView.fromHtml(linkUrl)
        val weakView = WeakReference<TextView>(tvSubtitles)

        llLinks.setOnClickListener(createLinkClickListener(link?.url))
        // The subtitles view, not tvLinks, is passed to LinkifyHelper. The WeakReference does not
        // keep that view alive.
        LinkifyHelper.linkify(weakView)
        llLinks.visibility = if (StringUtils.isEmpty(linkUrl)) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // The icon's visibility follows its own text, while the row and tvLinks follow linkUrl.
        iftvDynamicLinkIcon.visibility = visibilityFor(filterIcon)
        tvLinks.visibility = visibilityFor(linkUrl)
    }

    private fun bindSubtitles() {
        val subtitles = ensureList(header1WidgetData.subtitles)
        val subtitle = Header1WidgetView.join(subtitles)
        tvSubtitles.text = subtitle
        tvSubtitles.visibility = visibilityFor(subtitle)
    }

    private fun bindTitle() {
        val title = header1WidgetData.title
        tvHeaderTitle.text = title
    }

    override fun onContentReady() {
        bindViews()
        bindContent()
    }

    companion object {
        /**
         * The returned sheet still has header1WidgetData unassigned.
         */
        fun create(): Header1ExpandableHeaderBottomSheet {
            return Header1ExpandableHeaderBottomSheet()
        }
    }
}
