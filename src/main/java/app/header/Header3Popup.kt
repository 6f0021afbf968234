/*
 * Shows a Header3WidgetData in a popup with the same sections as Header3BottomSheet: an optional
 * SVG image, the title, an optional subtitle list and link views. bindParams copies the widget
 * data, link format, link view reference and colours out of a Header3PopupWindowParams, and
 * setupContent then looks up the views and binds each section in turn. Links are created in a
 * one-shot pre-draw listener once the content area has a positive measured width, each sized to
 * the links layout's width. Two flags record which optional sections got content, for the divider
 * check.
 */
package app.header

import app.ui.DynamicLinkView as TorviViaConverters
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseShareCardPopup
import app.widget.data.Header3WidgetData
import app.hyper.model.WidgetFormatHolder
import app.ui.SubtitleAdapter
import util.StringUtils
import com.caverock.androidsvg.SVGImageView
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hyper.widget.IconFontTextView
import com.ralrerix.android.hyper.widgetViews.HyperUtils
import com.ralrerix.android.hyper.widgetViews.SvgLoader
import com.nex3z.flowlayout.FlowLayout
import data.value.LinkItem

class Header3Popup(header3PopupWindowParams: HeaderPopupFactory.Header3PopupWindowParams) : BaseShareCardPopup(header3PopupWindowParams) {

    private lateinit var dynamicLinksLayout: FlowLayout
    private var subtitlesShown: Boolean = false
    private var linksShown: Boolean = false

    private var index = 0
    private lateinit var header3WidgetData: Header3WidgetData
    private lateinit var torviViaFormat: WidgetFormatHolder
    private var iconColor: Int? = null

    private lateinit var contentArea: LinearLayout
    private lateinit var cardImage: CardView
    private lateinit var svgImage: SVGImageView
    private lateinit var brokenImageView: IconFontTextView
    private lateinit var progressBar: ProgressBar
    private lateinit var subtitlesView: RecyclerView

    override fun getLayoutId(): Int {
        return R.layout.header3_expandable_header_popup
    }

    override fun bindParams(basePopupWindowParams: HeaderPopupFactory.BasePopupWindowParams) {
        // The cast throws ClassCastException for any other params subtype; the constructor takes
        // Header3PopupWindowParams, which is the type expected here.
        val params = basePopupWindowParams as HeaderPopupFactory.Header3PopupWindowParams
        header3WidgetData = params.header3WidgetData
        index = params.headerColor
        torviViaFormat = params.torviViaFormat
        torviViaViewReference = params.torviViaView
        // May stay null; it is passed unchanged into the Params of every link view.
        iconColor = params.thresholdColor
    }

    override fun setupContent() {
        // Views must be looked up first, as every bind step reads the lateinit view fields.
        bindViews()
        setupViews()
    }

    private fun bindViews() {
        contentArea = content.findViewById(R.id.ll_header3_content_area)
        cardImage = content.findViewById(R.id.cv_image)
        svgImage = content.findViewById(R.id.siv_image)
        brokenImageView = content.findViewById(R.id.iftv_broken_image)
        progressBar = content.findViewById(R.id.progress_bar)
        subtitlesView = content.findViewById(R.id.rv_subtitles)
        dynamicLinksLayout = content.findViewById(R.id.fl_dynamic_links)
    }

    private fun setupViews() {
        bindCardImage()
        bindTitle()
        bindSubtitles()
        bindDynamicLinks()
    }

    private fun bindCardImage() {
        // An empty URL hides the card, so the progress bar and broken-image icon are left
        // untouched.
        if (StringUtils.isEmpty(header3WidgetData.imageUrl)) {
            cardImage.visibility = View.GONE
        } else {
            cardImage.visibility = View.VISIBLE
            val svgLoader = SvgLoader
            // On success only the spinner is hidden; on failure the broken-image icon is also
            // shown in its place.
            svgLoader.loadImage(context, svgImage, header3WidgetData.imageUrl, { hideProgress() }) { showBrokenImage() }
        }
    }

    private fun bindTitle() {
        val tvTitle: TextView = tvHeaderTitle
        tvTitle.text = header3WidgetData.title
    }

    private fun bindSubtitles() {
        // Only null counts as absent; an empty but non-null list still shows the list and sets
        // subtitlesShown.
        if (header3WidgetData.subtitles != null) {
            subtitlesView.visibility = View.VISIBLE
            subtitlesView.setHasFixedSize(true)
            subtitlesView.layoutManager = LinearLayoutManager(subtitlesView.context)
            val adapter = SubtitleAdapter()
            adapter.updateItems(header3WidgetData.subtitles)
            subtitlesView.adapter = adapter
            subtitlesShown = true
        } else {
            subtitlesView.visibility = View.GONE
            // Without subtitles the links layout gets 8 dp of top padding in pixels; the other
            // sides keep their values.
            val padding = HyperUtils.dpToPx(8)
            dynamicLinksLayout.setPadding(dynamicLinksLayout.paddingLeft, padding,
                    dynamicLinksLayout.paddingRight, dynamicLinksLayout.paddingBottom)
        }
    }

    private fun bindDynamicLinks() {
        // Links are laid out once the content area has been measured, so their width is known
        contentArea.viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // Until a measure pass gives a positive width the listener stays
                        // registered and does nothing.
                        if (contentArea.measuredWidth > 0) {
                            // Unregistering first makes the link views get built only once, not on
                            // every frame.
                            contentArea.viewTreeObserver.removeOnPreDrawListener(this)
                            // Clears any existing children so links are never duplicated.
                            dynamicLinksLayout.removeAllViews()
                            for (linkItem in header3WidgetData.links) {
                                // Width comes from the links layout, measured in the same pass as
                                // the content area.
                                val linkView = createLinkView(linkItem, dynamicLinksLayout.measuredWidth)
                                dynamicLinksLayout.addView(linkView)
                            }

                            linksShown = true
                            hideEmptyContainer()
                            // The views were added after this frame's measure, so another layout
                            // pass is requested to place them.
                            contentArea.requestLayout()
                        }

                        // True lets the current frame draw; the added links show after the next
                        // layout.
                        return true
                    }
                })
    }

    private fun createLinkView(linkItem: LinkItem, width: Int): TorviViaConverters {
        val linkView = TorviViaConverters(context)
        linkView.setParams(TorviViaConverters.Params(linkItem,
                torviViaFormat,
                width,
                iconColor))
        return linkView
    }

    private fun hideEmptyContainer() {
        // Hides the divider only when neither optional section was shown; it is never made visible
        // here.
        if (!subtitlesShown && !linksShown) {
            divider.visibility = View.GONE
        }
    }

    private fun showBrokenImage() {
        brokenImageView.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
    }

    private fun hideProgress() {
        progressBar.visibility = View.GONE
    }
}
