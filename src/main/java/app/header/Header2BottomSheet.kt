/*
 * Shows a header widget's title, an optional SVG image and its first link inside a bottom sheet
 * dialog. Once the base class reports the content is ready, the view fields are looked up from
 * content and then filled from header2WidgetData, which must already be assigned because it is
 * lateinit. The first link decides the icon, the text, the click target and whether the divider
 * stays shown.
 */
package app.header

import app.ui.DynamicLinkView
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.base.BaseBottomSheetDialogFragment
import app.trial.LinkLauncher
import app.widget.data.Header2WidgetData
import com.caverock.androidsvg.SVGImageView
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hyper.widget.IconFontTextView
import com.ralrerix.android.hyper.widgetViews.CardHeaderView
import com.ralrerix.android.hyper.widgetViews.DimensionUtils
import com.ralrerix.android.hyper.widgetViews.SvgLoader

class Header2BottomSheet : BaseBottomSheetDialogFragment() {
    companion object Factory {
        /**
         * Returns a bare instance, so the caller still has to set header2WidgetData before the
         * sheet's content is ready.
         */
        fun create(): Header2BottomSheet {
            return Header2BottomSheet()
        }
    }

    private lateinit var cvImage: CardView
    private lateinit var sivImage: SVGImageView
    private lateinit var iftvBrokenImage: IconFontTextView
    private lateinit var progressBar: ProgressBar
    private lateinit var llLinks: LinearLayout
    private lateinit var iftvDynamicLinkIcon: IconFontTextView
    private lateinit var tvLinks: TextView

    lateinit var header2WidgetData: Header2WidgetData

    /**
     * Every view field is lateinit, so this lookup must finish before any bind method runs, or an
     * UninitializedPropertyAccessException is thrown.
     */
    private fun bindViews4() {
        cvImage = content.findViewById(R.id.cv_image)
        sivImage = content.findViewById(R.id.siv_image)
        iftvBrokenImage = content.findViewById(R.id.iftv_broken_image)
        progressBar = content.findViewById(R.id.progress_bar)
        llLinks = content.findViewById(R.id.ll_links)
        iftvDynamicLinkIcon = content.findViewById(R.id.iftv_dynamic_link_icon)
        tvLinks = content.findViewById(R.id.tv_links)
    }

    private fun bindContent() {
        bindImage()
        bindTitle()
        bindLinks()

        hideIfNoLinkIcon()
    }

    // Hides the divider when the first link has no text to show.
    private fun hideIfNoLinkIcon() {
        // getOrNull gives null for an empty links list instead of throwing, and that null goes on
        // to buildAnchor.
        val link = header2WidgetData.links.getOrNull(0)
        val firstLink = DynamicLinkView.buildAnchor(link)
        if (firstLink.isBlank()) {
            divider.visibility = View.GONE
        }
    }

    private fun bindImage() {
        // A blank URL such as "  " hides the whole image card and starts no load.
        if (!header2WidgetData.imageUrl.isBlank()) {
            cvImage.visibility = View.VISIBLE
            SvgLoader.loadImage(
                requireContext(), sivImage, header2WidgetData.imageUrl,
                ::hideProgress,
                ::showBrokenImage
            )
        } else {
            cvImage.visibility = View.GONE
        }
    }

    /**
     * This and showBrokenImage are the two SvgLoader callbacks; this one only drops the spinner,
     * while showBrokenImage also reveals the broken-image icon.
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
        val linkIcon = DimensionUtils.toDisplayText(resources, link)
        iftvDynamicLinkIcon.text = linkIcon

        val linkText = DynamicLinkView.buildAnchor(link)
        tvLinks.text = CardHeaderView.fromHtml(linkText)

        llLinks.setOnClickListener(createLinkClickListener(link?.url))
        // The row's visibility follows only the link text, so blank text hides the row even when
        // an icon string was produced.
        llLinks.visibility = if (linkText.isBlank()) View.GONE else View.VISIBLE
        iftvDynamicLinkIcon.visibility = visibilityFor(linkIcon)
        tvLinks.visibility = visibilityFor(linkText)
    }

    private fun createLinkClickListener(url: String?): View.OnClickListener {
        // The URL is captured at bind time, so later changes to header2WidgetData do not reach
        // this listener.
        return View.OnClickListener { LinkLauncher.helper.openLink(requireContext(), url) }
    }

    private fun visibilityFor(text: String): Int {
        // For example, "" or " " gives GONE and "Docs" gives VISIBLE.
        return if (!text.isBlank()) View.VISIBLE else View.GONE
    }

    private fun bindTitle() {
        tvHeaderTitle.text = header2WidgetData.title
    }

    override fun onContentReady() {
        bindViews4()
        bindContent()
    }

    override fun getLayoutId(): Int {
        return R.layout.header2_expandable_header_bottom_sheet
    }
}
