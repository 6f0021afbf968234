/*
 * Shows a Header3WidgetData in a bottom sheet as an optional SVG card image, the title, an
 * optional subtitle list and a row of link views. The caller fills the public fields first;
 * onContentReady then looks up the views and binds each section in turn. Link views are not built
 * right away but in a one-shot pre-draw listener, since each is given the links layout's measured
 * width. The flags subtitlesShown and linksShown record which optional sections got content and
 * are read together when deciding on the divider.
 */
package app.header

import app.ui.DynamicLinkView as TorviViaConverters
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBottomSheetDialogFragment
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

class Header3BottomSheet : BaseBottomSheetDialogFragment() {

    /**
     * Set only when a subtitle list is bound; read by hideEmptyContainer.
     */
    private var subtitlesShown: Boolean = false
    /**
     * Set inside the pre-draw listener once the link views have been added.
     */
    private var linksShown: Boolean = false

    private lateinit var contentArea: LinearLayout
    private lateinit var cardImage: CardView
    private lateinit var svgImage: SVGImageView
    private lateinit var brokenImageView: IconFontTextView
    private lateinit var progressBar: ProgressBar
    private lateinit var subtitlesView: RecyclerView
    private lateinit var dynamicLinksLayout: FlowLayout

    /**
     * index, header3WidgetData, torviViaFormat and iconColor must be set by the caller before the
     * sheet's content is ready, or the lateinit reads throw.
     */
    var index: Int = 0
    lateinit var header3WidgetData: Header3WidgetData
    lateinit var torviViaFormat: WidgetFormatHolder
    var iconColor: Int? = null


    override fun getLayoutId(): Int {
        return R.layout.header3_expandable_header_bottom_sheet
    }

    override fun onContentReady() {
        // Views must be looked up before setupViews runs, since every bind step reads the lateinit
        // view fields and an unset one throws UninitializedPropertyAccessException.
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
        // An empty URL hides the whole card, so neither the progress bar nor the broken-image icon
        // is touched.
        if (StringUtils.isEmpty(header3WidgetData.imageUrl)) {
            cardImage.visibility = View.GONE
        } else {
            cardImage.visibility = View.VISIBLE
            val svgLoader = SvgLoader
            // The first callback only stops the progress bar; the second also reveals the
            // broken-image icon, so a failed load leaves the icon where the spinner was.
            svgLoader.loadImage(requireContext(), svgImage, header3WidgetData.imageUrl, { hideProgress() }) { showBrokenImage() }
        }
    }

    private fun bindTitle() {
        tvHeaderTitle.text = header3WidgetData.title
    }

    private fun bindSubtitles() {
        // Only null counts as absent here; a non-null empty list still makes the list visible and
        // sets subtitlesShown.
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
            // With no subtitle list above it, the links layout gets 8 dp of top padding, converted
            // to pixels, while its other three paddings keep their values.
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
                        // Before the first measure pass the width is 0, so the listener stays
                        // registered and the frame draws as is; the first pass with a positive
                        // width does the work.
                        if (contentArea.measuredWidth > 0) {
                            // Removing the listener before adding views keeps the links from being
                            // rebuilt on every later frame.
                            contentArea.viewTreeObserver.removeOnPreDrawListener(this)
                            // Clears views already in the layout so the links are not added a
                            // second time.
                            dynamicLinksLayout.removeAllViews()
                            for (linkItem in header3WidgetData.links) {
                                // Each link view gets the links layout's measured width, not the
                                // content area's.
                                val linkView = createLinkView(linkItem, dynamicLinksLayout.measuredWidth)
                                dynamicLinksLayout.addView(linkView)
                            }

                            linksShown = true
                            hideEmptyContainer()
                            // Views were added during pre-draw, after this frame's measure, so a
                            // new layout pass is asked for to place them.
                            contentArea.requestLayout()
                        }

                        // Returning true lets the current frame draw; the new links appear after
                        // the requested layout.
                        return true
                    }
                })
    }

    private fun createLinkView(linkItem: LinkItem, width: Int): TorviViaConverters {
        val linkView = TorviViaConverters(requireContext())
        linkView.setParams(TorviViaConverters.Params(linkItem,
                torviViaFormat,
                width,
                iconColor))
        return linkView
    }

    /**
     * The divider is hidden only when neither flag is set; nothing here makes it visible again.
     */
    private fun hideEmptyContainer() {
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

    companion object Factory {
        fun create(): Header3BottomSheet {
            return Header3BottomSheet()
        }
    }

}
