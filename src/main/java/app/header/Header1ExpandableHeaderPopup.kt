/*
 * Shows the same Header1 title, subtitle and link content as the bottom-sheet form, but inside a
 * popup built from Header1PopupWindowParams. bindParams unpacks the widget data and the view
 * reference from the params. setupContent then looks up the four views and binds the title,
 * subtitles, first link and bottom padding in that order. Because setupContent reads
 * header1WidgetData, bindParams must already have run by then.
 */
package app.header

import app.ui.DynamicLinkView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseShareCardPopup
import app.header.HeaderPopupFactory.BasePopupWindowParams
import app.header.HeaderPopupFactory.Header1PopupWindowParams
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

class Header1ExpandableHeaderPopup(header1PopupWindowParams: Header1PopupWindowParams) :
    BaseShareCardPopup(header1PopupWindowParams) {

    override fun getLayoutId(): Int {
        return R.layout.header1_expandable_header_popup
    }

    /**
     * Assigned only by bindParams. Reading it earlier throws, because it is lateinit.
     */
    lateinit var header1WidgetData: Header1WidgetData
    private lateinit var tvSubtitles: TextView
    private lateinit var llLinks: LinearLayout
    private lateinit var iftvDynamicLinkIcon: IconFontTextView
    private lateinit var tvLinks: TextView

    /**
     * content must already be inflated, because these lookups happen only here and every bind step
     * depends on them.
     */
    private fun bindViews() {
        tvSubtitles = content.findViewById(R.id.tv_subtitles)
        llLinks = content.findViewById(R.id.ll_links)
        iftvDynamicLinkIcon = content.findViewById(R.id.iftv_dynamic_link_icon)
        tvLinks = content.findViewById(R.id.tv_links)
    }

    private fun createLinkClickListener(url: String?): View.OnClickListener {
        // context is read when the click happens, not when the listener is created. A null url is
        // passed on to openLink unchanged.
        return View.OnClickListener { view -> LinkLauncher.helper.openLink(context, url) }
    }

    /**
     * Turns a null subtitle list into an empty one before it is joined.
     */
    private fun ensureList(list: ArrayList<String>?): ArrayList<String> {
        return list ?: arrayListOf()
    }

    /**
     * Returns VISIBLE for non-empty text and GONE for empty text, so empty fields take no space.
     */
    private fun visibilityFor(s: String): Int {
        return if (!StringUtils.isEmpty(s)) View.VISIBLE else View.GONE
    }

    /**
     * The bottom-padding step comes after the three bindings and works from the data, not from the
     * views they filled.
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
            // The new bottom padding is 12 dp in pixels, and the other three sides keep their
            // current padding.
            val pxSize = DimensionUtils.dpToPx(12)
            tvHeaderTitle.setPadding(paddingLeft, paddingTop, paddingRight, pxSize)
        }
    }

    private fun bindLinks() {
        // Only index 0 of links is shown, and link is nullable, as link?.url shows.
        val link = CollectionUtils.getItem(header1WidgetData.links, 0)
        // Resources come from the content view, since a popup has no fragment resources.
        val filterIcon = DimensionUtils.linkTitle2(content.resources, link)
        val linkUrl = DynamicLinkView.buildAnchor(link)

        iftvDynamicLinkIcon.text = filterIcon
        tvLinks.text = CardHeaderView.fromHtml(linkUrl)
        val weakView = WeakReference<TextView>(tvSubtitles)

        llLinks.setOnClickListener(createLinkClickListener(link?.url))
        // The subtitle view is handed to LinkifyHelper through a WeakReference, so that helper
        // does not keep the view alive.
        LinkifyHelper.linkify(weakView)
        llLinks.visibility = if (StringUtils.isEmpty(linkUrl)) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // The icon follows its own text, while the row and the link text follow the anchor.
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

    override fun bindParams(basePopupWindowParams: BasePopupWindowParams) {
        // Any params object other than Header1PopupWindowParams throws ClassCastException here.
        val header1PopupWindowParams = basePopupWindowParams as Header1PopupWindowParams
        header1WidgetData = header1PopupWindowParams.header1WidgetData
        // Stores the view reference in a field the class reads but does not declare, next to the
        // widget data that setupContent uses.
        torviViaViewReference = header1PopupWindowParams.torviViaView
    }

    override fun setupContent() {
        bindViews()
        bindContent()
    }
}
