/*
 * Renders a card header with a title and one optional link row, styled from the format returned by
 * getFormat(). bindViews must run first to fill the lateinit view fields. setData then reads the
 * title and first link from DynamicLinkData and calls render, which applies the header format,
 * sets the title and builds the link row. The link getter turns linkData into HTML, which becomes
 * a Spanned in the text view, and tapping the row opens the URL through LinkLauncher. A
 * constructor-supplied overrideColor takes the place of the format's background, and the share,
 * Twitter and zoom icons are retinted against whichever colour is used.
 */
package com.ralrerix.android.hyper.widgetViews

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.widget.data.DynamicLinkData
import app.widget.data.WidgetData
import app.share.CardActionListener
import app.trial.ColorMapper
import app.trial.LinkLauncher
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hyper.widget.IconFontTextView
import app.hyper.model.CellFormat
import app.hyper.model.BaseComponent
import data.value.LinkItem
import org.jsoup.Jsoup
import java.lang.ref.WeakReference

open class CardHeaderView(context: Context,
                          attrs: AttributeSet?,
                          private var overrideColor: Int?) : BaseWidget(context, attrs) {

    private var titleText: String = ""
    /**
     * Starts as an all-empty item rather than null, so the link row is only hidden once setData
     * finds no links; with this default the getter still returns a non-empty anchor string.
     */
    private var linkData: LinkItem? = LinkItem("", "", "")

    private lateinit var tvLink: TextView
    lateinit var tvTitle: TextView

    lateinit var clDynamicLink: ConstraintLayout
    lateinit var clHeaderBackground: ConstraintLayout
    private lateinit var iftvDynamicLink: IconFontTextView
    private lateinit var iftvShareIcon: IconFontTextView
    private lateinit var iftvTwitterIcon: IconFontTextView
    private lateinit var iftvZoomIcon: IconFontTextView

    lateinit var onTorviViaActionClickedListener: CardActionListener

    var headerFormat: BaseComponent? = null

    private val link: String
        get() {
            // Copied to a local so the null check and the use see the same value.
            val linkItem = linkData
            return if (linkItem != null) {
                "<a href='${LinkifyHelper.escapeUrl(linkItem.url)}'>${Jsoup.parse(LinkifyHelper.escapeHtml(linkItem.text))}</a>"
            } else
                ""
        }


    /**
     * Prepares for waiting for view layout to be complete.
     */
    private fun waitForLayout() {
        val viewTreeObserver = clDynamicLink.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                clDynamicLink.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Does nothing until headerFormat is set; main, title and link are each applied only when
     * present, so a missing section leaves that part of the layout as it was.
     */
    private fun bindHeaderFormat() {
        headerFormat?.let { headerFormat ->

            headerFormat.main?.let {
                setBackgroundColor(it.background)
            }
            headerFormat.title?.let { applyTextAppearance(tvTitle, it) }
            headerFormat.link?.let {
                applyTextAppearance(tvLink, it)
                applyTextStyle(iftvDynamicLink, it)
            }
        }
    }

    private fun hideIfEmpty(spanned: Spanned){
        // fromHtml drops the tags, so an anchor with empty text gives an empty string here; only
        // the text view is hidden, while the row and its click listener stay.
        if (spanned.toString() == "") {
            tvLink.visibility = View.GONE
        }
    }

    /**
     * Gives the link icon the link's colour and size but no typeface, leaving the icon view's own
     * font in place.
     */
    private fun  applyTextStyle(view: TextView, formatInfo: CellFormat?) {
        setTextColors(view, formatInfo?.fontColor)
        setTextSize(view, resolveTextSize(formatInfo?.fontSize).toFloat())
    }

    private fun setTextColors(view: TextView, fontColor: Int?) {
        // Null keeps the view's current colour; the link colour is set too so anchor spans in the
        // text match.
        if (fontColor != null) {
            view.setTextColor(fontColor)
            view.setLinkTextColor(fontColor)
        }
    }

    private fun setTextSize(view: TextView, fontSize: Float?) {
        if (fontSize != null) {
            // Sizes are in sp, so they follow the user's font scale.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
        }
    }

    private fun applyTypeface(view: TextView, fontWeight: String?) {
        fontWeight?.let {
            view.typeface = DimensionUtils.getTypeface(it, context)
        }
    }
    
    private fun bindDynamicLink() {
        // Read once, because the getter rebuilds the HTML string on every access.
        val link = this.link

        // The icon is set even when the row is hidden in the else branch.
        val icon = DimensionUtils.getLinkIcon(resources, linkData)
        iftvDynamicLink.text = icon

        if (link != "") {
            val result: Spanned = fromHtml(link)
            tvLink.text = result
            // Passed as a WeakReference so the helper holds no strong reference to the view.
            LinkifyHelper.replaceUrlSpans(WeakReference(tvLink))

            hideIfEmpty(result)

            clDynamicLink.setOnClickListener {
                // Opens the raw URL from linkData, not the escaped copy inside the HTML.
                LinkLauncher.helper.openLink(context, linkData?.url)
            }
        } else {
            // An empty link only happens when linkData is null, that is, when setData found an
            // empty links list.
            hide(clDynamicLink)
        }
    }

    // Gives the icon a contrasting look when it is hard to see on the header background.
    private fun tintIcon(backgroundColor: Int, icon: IconFontTextView) {
        // Both checks compare against the icon's current text colour: the 2.5 check alone adds the
        // contrast circle background, and the text colour is swapped for primaryText only when the
        // 1.35 check also reports low contrast.
        if (ColorMapper.isLowContrast(backgroundColor, icon.currentTextColor, 2.5)) {
            if (ColorMapper.isLowContrast(backgroundColor, icon.currentTextColor, 1.35)) {
                icon.setTextColor(resources.getColor(R.color.primaryText, null))
            }
            icon.background = resources.getDrawable(R.drawable.circle_share_button_background_with_contrast, null)
        }
    }

    private fun setBackgroundColor(backgroundColor: Int?) {
        // A non-null overrideColor always wins over the format background; when both are null
        // nothing is painted and no icon is tinted.
        val color = overrideColor ?: backgroundColor

        color?.let {
            clHeaderBackground.setBackgroundColor(it)
            tintIcon(it, iftvShareIcon)
            tintIcon(it, iftvTwitterIcon)
            tintIcon(it, iftvZoomIcon)
        }
    }

    open fun resolveTextSize(fontSize: Int?): Int {
        return if (fontSize != null)
            // A non-null size is scaled with valueOne, and a null size falls back to 12, which
            // setTextSize applies as 12sp; open so subclasses can change the mapping.
            DimensionUtils.scaleTextSize(ViewConstants.valueOne, fontSize)
        else
            12
    }
    protected fun applyTextAppearance(textView: TextView, formatInfo: CellFormat?) {
        setTextColors(textView, formatInfo?.fontColor)
        setTextSize(textView, resolveTextSize(formatInfo?.fontSize).toFloat())
        applyTypeface(textView, formatInfo?.fontWeight)
    }

    protected fun hide(view: View) {
        view.visibility = View.GONE
    }

    open fun reset() {

    }

    /**
     * Must run before setData or render, otherwise reading the lateinit views throws
     * UninitializedPropertyAccessException.
     */
    fun bindViews() {

        tvTitle = findViewById(R.id.tv_title)
        tvLink = findViewById(R.id.tv_link)

        clHeaderBackground = findViewById(R.id.cl_header_background)
        iftvDynamicLink = findViewById(R.id.iftv_dynamic_link_icon)
        clDynamicLink = findViewById(R.id.cl_dynamic_link)

        iftvShareIcon = findViewById(R.id.iftv_share_icon)
        iftvTwitterIcon = findViewById(R.id.iftv_twitter_icon)
        iftvZoomIcon = findViewById(R.id.iftv_zoom_icon)
    }

    override fun setData(data: WidgetData) {
        getFormat()?.let {
            if (it.format != null) {
                // Any non-null format is assumed to be a TorviViaHeaderFormat; another type
                // throws ClassCastException.
                headerFormat = getFormat()?.format as BaseComponent
            }
        }

        // Throws ClassCastException for any other WidgetData type.
        val dynamicLinkData = data as DynamicLinkData

        titleText = dynamicLinkData.title
        // Only the first link is ever shown; an empty list gives null, which hides the link row in
        // bindDynamicLink.
        linkData = dynamicLinkData.links.getOrNull(0)

        render()
    }

    open fun render() {
        // Format is applied before the texts and link row are set.
        bindHeaderFormat()
        tvTitle.text = titleText
        bindDynamicLink()

        waitForLayout()
    }

    companion object {
        fun fromHtml(html: String): Spanned {
            val result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
            return result
        }
    }
}
