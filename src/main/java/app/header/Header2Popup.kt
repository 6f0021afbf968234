/*
 * Shows a header widget's title, an optional SVG image and its first link in a popup window, using
 * the same binding steps as the bottom sheet variant. bindParams takes the widget data and a view
 * reference from the params object, and setupContent then looks up the views and fills them from
 * that data. The data field is lateinit, so the params have to be bound before the content is set
 * up. The first link sets the icon, the text, the click action and whether the divider stays
 * shown.
 */
package app.header

import app.header.HeaderPopupFactory.Header2PopupWindowParams
import app.header.HeaderPopupFactory.BasePopupWindowParams
import app.ui.DynamicLinkView
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.base.BaseShareCardPopup
import app.trial.LinkLauncher
import app.widget.data.Header2WidgetData
import com.caverock.androidsvg.SVGImageView
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hyper.widget.IconFontTextView
import com.ralrerix.android.hyper.widgetViews.CardHeaderView
import com.ralrerix.android.hyper.widgetViews.DimensionUtils
import com.ralrerix.android.hyper.widgetViews.SvgLoader

class Header2Popup(header2PopupWindowParams: Header2PopupWindowParams) :
    BaseShareCardPopup(header2PopupWindowParams) {

    private lateinit var cvImage: CardView
    private lateinit var sivImage: SVGImageView
    private lateinit var iftvBrokenImage: IconFontTextView
    private lateinit var progressBar: ProgressBar
    private lateinit var llLinks: LinearLayout
    private lateinit var iftvDynamicLinkIcon: IconFontTextView
    private lateinit var tvLinks: TextView

    lateinit var header2WidgetData: Header2WidgetData

    /**
     * All view fields are lateinit and are read by the bind methods, so this lookup has to run
     * first.
     */
    private fun bindViews5() {
        cvImage = content.findViewById(R.id.cv_image)
        sivImage = content.findViewById(R.id.siv_image)
        iftvBrokenImage = content.findViewById(R.id.iftv_broken_image)
        progressBar = content.findViewById(R.id.progress_bar)
        llLinks = content.findViewById(R.id.ll_links)
        iftvDynamicLinkIcon = content.findViewById(R.id.iftv_dynamic_link_icon)
        tvLinks = content.findViewById(R.id.tv_links)
    }

    override fun setupContent() {
        bindViews5()
        bindContent()
    }

    private fun bindContent() {
        bindImage()
        bindTitle()
        bindLinks()

        hideIfNoLinkIcon()
    }

    // Hides the divider when the first link has no text to show.
    private fun hideIfNoLinkIcon() {
        // An empty links list yields null here rather than an IndexOutOfBoundsException, and the
        // null is passed to buildAnchor as is.
        val link = header2WidgetData.links.getOrNull(0)
        val firstLink = DynamicLinkView.buildAnchor(link)
        if (firstLink.isBlank()) {
            divider.visibility = View.GONE
        }
    }

    private fun bindImage() {
        // Only a non-blank URL shows the card and starts the load; "" or "  " hides the card.
        if (!header2WidgetData.imageUrl.isBlank()) {
            cvImage.visibility = View.VISIBLE
            SvgLoader.loadImage(
                context, sivImage, header2WidgetData.imageUrl,
                ::hideProgress,
                ::showBrokenImage
            )
        } else {
            cvImage.visibility = View.GONE
        }
    }

    /**
     * Handed with showBrokenImage to SvgLoader; both hide the spinner, and only showBrokenImage
     * shows the broken-image icon.
     */
    private fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    private fun showBrokenImage() {
        iftvBrokenImage.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
    }

    private fun bindLinks() {
        val links = header2WidgetData.links
        val link = links.getOrNull(0)
        // Resources come from the inflated content view, because this class has no fragment
        // resources to use.
        val linkIcon = DimensionUtils.toDisplayText(content.resources, link)
        iftvDynamicLinkIcon.text = linkIcon

        val linkText = DynamicLinkView.buildAnchor(link)
        tvLinks.text = CardHeaderView.fromHtml(linkText)

        llLinks.setOnClickListener(createLinkClickListener(link?.url))
        // The link row hides whenever the text is blank, whatever the icon text is.
        llLinks.visibility = if (linkText.isBlank()) View.GONE else View.VISIBLE
        iftvDynamicLinkIcon.visibility = visibilityFor(linkIcon)
        tvLinks.visibility = visibilityFor(linkText)
    }

    private fun createLinkClickListener(url: String?): View.OnClickListener {
        // Uses the popup's context and the URL captured when bindLinks ran; the URL is null when
        // the list is empty.
        return View.OnClickListener { LinkLauncher.helper.openLink(context, url) }
    }

    private fun visibilityFor(text: String): Int {
        return if (!text.isBlank()) View.VISIBLE else View.GONE
    }

    private fun bindTitle() {
        tvHeaderTitle.text = header2WidgetData.title
    }

    override fun getLayoutId(): Int {
        return R.layout.header2_expandable_header_popup
    }

    override fun bindParams(basePopupWindowParams: BasePopupWindowParams) {
        // The cast throws ClassCastException if any other BasePopupWindowParams subclass is passed
        // in.
        val params = basePopupWindowParams as Header2PopupWindowParams

        header2WidgetData = params.header2WidgetData
        // torviViaViewReference is set straight from the params, with no check on its value.
        torviViaViewReference = params.torviViaView
    }
}
