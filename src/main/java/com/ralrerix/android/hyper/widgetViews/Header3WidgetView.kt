/*
 * Renders a header card with an optional SVG image, a list of subtitles and a flow of link views,
 * on top of CardHeaderView. setData stores the Header3WidgetData and its image URL, and render
 * reads that state. setData also either installs a subtitle adapter or hides the subtitle list and
 * moves the link flow under the title. render sets image visibility and minimum height from
 * whether the URL is empty, then defers three steps to view-tree callbacks: building link views
 * once the content area has a width, fitting a touch delegate once a link child has a non-empty
 * hit rect, and adjusting padding and image placement after the header background is laid out.
 * Clicks on non-link subtitles come back through the adapter to this view and go on to
 * onNonLinkSubtitleClickedListener.
 */
package com.ralrerix.android.hyper.widgetViews

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caverock.androidsvg.SVGImageView
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hyper.widget.IconFontTextView
import com.nex3z.flowlayout.FlowLayout
import app.hyper.model.SectionWidget
import app.ui.DynamicLinkView
import data.value.LinkItem
import app.widget.data.DynamicLinkData
import app.widget.data.Header3WidgetData
import app.widget.data.WidgetData

/**
 * Acts as the subtitle adapter's click listener through onClick, so a non-link subtitle click
 * reaches onNonLinkSubtitleClickedListener.
 */
class Header3WidgetView : CardHeaderView, SubtitleAdapter.OnSubtitleClickedListener {
    /**
     * Inflation and bindViews run before the lookups so the ids below exist in this view's
     * hierarchy; the subtitle list gets a vertical LinearLayoutManager.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int?) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.header3_widget_view, this)
        bindViews()
        imageCard = findViewById(R.id.cv_image)
        brokenImageIcon = findViewById(R.id.iftv_broken_image)
        progressBar = findViewById(R.id.progress_bar)
        svgImage = findViewById(R.id.siv_image)
        dynamicLinkLayout = findViewById(R.id.fl_dynamic_link)
        subtitlesView = findViewById(R.id.rv_subtitles)
        subtitlesView.layoutManager = LinearLayoutManager(context)
        contentArea = findViewById(R.id.cl_content_area)
    }

    /**
     * Creates the view without XML attributes by passing a null AttributeSet to the main
     * constructor.
     */
    constructor(context: Context, defStyle: Int?) : this(context, null, defStyle)

    interface OnNonLinkSubtitleClickedListener {
        fun onClick()
    }

    /**
     * Set by setData; its links feed the link flow that render builds.
     */
    private var headerData: DynamicLinkData? = null
    private var subtitleCount = 1
    /**
     * Empty means no image: render hides the image card and uses the shorter minimum height, and
     * updateHeaderLayout takes the without-image padding branch.
     */
    private var imageUrl: String = ""

    private lateinit var imageCard: CardView
    private lateinit var brokenImageIcon: IconFontTextView
    private lateinit var progressBar: ProgressBar
    private lateinit var svgImage: SVGImageView
    private lateinit var subtitlesView: RecyclerView
    private lateinit var dynamicLinkLayout: FlowLayout
    private lateinit var contentArea: ConstraintLayout
    /**
     * Must be assigned before a non-link subtitle is clicked, because onClick reads it and an
     * unset lateinit property throws.
     */
    lateinit var onNonLinkSubtitleClickedListener: OnNonLinkSubtitleClickedListener

    /**
     * Each link view gets its width from columnWidth, given the measured content width, the size
     * of the list passed in and whether the header has no image, so all links in one render follow
     * the same column rule.
     */
    private fun buildSubtitleView(tile: LinkItem, subtitles: List<LinkItem>, width: Int): DynamicLinkView {
        return DynamicLinkView(context).apply {
            val params = DynamicLinkView.Params.columnWidth(width, subtitles.size, imageUrl.isEmpty())
            setParams(DynamicLinkView.Params(tile, getFormat(), params))
        }
    }

    /**
     * Width 0 with all four edges pinned to the parent makes the content area fill the parent's
     * width under ConstraintLayout's match-constraints rule and centres it vertically.
     */
    private fun createContentAreaParams(): ViewGroup.LayoutParams =
        ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        }

    /**
     * Used when there are no subtitles: the link flow sits 10dp below the title, aligned to the
     * parent's start.
     */
    private fun createDynamicLinkParams(): ViewGroup.LayoutParams =
        ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = DimensionUtils.dpToPx(10)
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            topToBottom = R.id.tv_title
        }

    /**
     * Square image of image_dimension on each side, pinned to the parent's top-start corner with
     * the activity margins; updateImageLayout applies it only for tall headers.
     */
    private fun createImageParams(): ViewGroup.LayoutParams = ConstraintLayout.LayoutParams(
        resources.getDimensionPixelSize(R.dimen.image_dimension),
        resources.getDimensionPixelSize(R.dimen.image_dimension)
    ).apply {
        topMargin = context.resources.getDimensionPixelSize(R.dimen.activity_vertical_margin)
        marginStart = context.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_three_quarters)
        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
    }

    // Grows the hit rect of a small view so its touch area reaches the minimum target size.
    private fun expandHitRect(width: Int, height: Int, rect: Rect): Rect {
        // The same rect object is changed and returned, and each expansion is applied to both
        // sides, so if expansionFor gave 5 for the height the rect would grow by 10 in height; a
        // dimension that needs no expansion adds 0.
        val dimen = DimensionUtils
        val heightExpansion = if (dimen.needsExpansion(height)) {
            dimen.expansionFor(height, 38)
        } else 0

        val widthExpansion = if (dimen.needsExpansion(width)) {
            dimen.expansionFor(width, 38)
        } else 0

        rect.apply {
            top -= heightExpansion
            bottom += heightExpansion
            left -= widthExpansion
            right += widthExpansion
        }

        return rect
    }

    private fun setImageVisibility(visibility: Int) {
        imageCard.visibility = visibility
    }

    /**
     * Failure callback of the image load: shows the broken-image icon and hides the spinner.
     */
    private fun showBrokenImage() {
        brokenImageIcon.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
    }

    /**
     * Success callback of the image load.
     */
    private fun hideProgressBar() {
        progressBar.visibility = View.GONE
    }

    /**
     * Replaces all four paddings with the without-image dimensions, overriding the top and bottom
     * that updateContentPadding set just before, then refits the content area to the parent.
     */
    private fun applyContentPadding() {
        val padding = resources.getDimensionPixelSize(R.dimen.header3_content_area_start_end_padding_without_image)
        val topBottomPadding = resources.getDimensionPixelSize(R.dimen.header3_content_area_top_bottom_padding_without_image)
        contentArea.setPadding(
            padding,
            topBottomPadding,
            padding,
            topBottomPadding
        )

        applyContentLayoutParams()
    }

    private fun applyContentLayoutParams() {
        contentArea.layoutParams = createContentAreaParams()
    }

    /**
     * Compares the laid-out header height with the with-image height: a taller header gets 8dp top
     * and 18dp bottom padding, otherwise both are zero; side padding is kept.
     */
    private fun updateContentPadding() {
        val threshold = resources.getDimensionPixelSize(R.dimen.header3_height_with_image)
        if (clHeaderBackground.measuredHeight > threshold) {
            val paddingTop = DimensionUtils.dpToPx(8)
            val paddingBottom = DimensionUtils.dpToPx(18)

            contentArea.setPadding(
                contentArea.paddingLeft,
                paddingTop,
                contentArea.paddingRight,
                paddingBottom
            )
        } else {
            val paddingTop = DimensionUtils.dpToPx(0)
            val paddingBottom = DimensionUtils.dpToPx(0)

            contentArea.setPadding(
                contentArea.paddingLeft,
                paddingTop,
                contentArea.paddingRight,
                paddingBottom
            )
        }
    }

    /**
     * Null or empty links hide the link flow.
     */
    private fun hideEmptyDynamicLink() {
        if (headerData?.links.isNullOrEmpty()) {
            dynamicLinkLayout.visibility = View.GONE
        }
    }

    /**
     * Only a header that grew past the with-image height moves the image to the top-start corner;
     * otherwise the image keeps its layout-file params.
     */
    private fun updateImageLayout() {
        if (clHeaderBackground.measuredHeight > resources.getDimensionPixelSize(R.dimen.header3_height_with_image)) {
            imageCard.layoutParams = createImageParams()
        }
    }

    /**
     * Without subtitles, gives the clDynamicLink container 6dp top padding and keeps its other
     * paddings.
     */
    private fun updateDynamicLinkPadding() {
        if (subtitlesView.visibility == View.GONE) {
            clDynamicLink.apply {
                setPadding(
                    paddingLeft,
                    DimensionUtils.dpToPx(6),
                    paddingRight,
                    paddingBottom
                )
            }
        }
    }

    /**
     * With no subtitles and a visible link flow, the title gets 6dp top padding.
     */
    private fun updateTitlePadding() {
        if (subtitlesView.visibility == View.GONE && dynamicLinkLayout.visibility == View.VISIBLE) {
            tvTitle.apply {
                setPadding(
                    paddingLeft,
                    DimensionUtils.dpToPx(6),
                    paddingRight,
                    paddingBottom
                )
            }
        }
    }

    /**
     * Runs after the header background's layout, since both branches read measured heights;
     * content padding is set first so the no-image branch can override it.
     */
    private fun updateHeaderLayout() {
        updateContentPadding()

        if (imageUrl.isEmpty()) {
            applyContentPadding()
            updateDynamicLinkPadding()
        } else {
            updateTitlePadding()
            updateImageLayout()
        }
    }

    /**
     * Forwards the adapter's subtitle click.
     */
    override fun onClick() {
        onNonLinkSubtitleClickedListener.onClick()
    }

    override fun render() {
        super.render()

        // The loader callbacks hide the spinner on success and show the broken-image icon on
        // failure.
        if (imageUrl.isEmpty()) {
            setImageVisibility(View.GONE)
        } else {
            setImageVisibility(View.VISIBLE)
            SvgLoader.loadImage(context, svgImage, imageUrl, { hideProgressBar() }, { showBrokenImage() })
        }

        // This minimum matches the threshold later compared in updateContentPadding and
        // updateImageLayout, so with an image the header only passes that threshold when its
        // content makes it taller than the minimum.
        clHeaderBackground.minHeight = if (imageUrl.isEmpty()) {
            resources.getDimensionPixelSize(R.dimen.header3_height_without_image)
        } else {
            resources.getDimensionPixelSize(R.dimen.header3_height_with_image)
        }

        // The link views are sized from the content width, so they are built once it is measured.
        contentArea.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                // Returning true lets the frame draw; the listener waits until the content area
                // has a width, then removes itself so links are built once per call, and
                // removeAllViews keeps a repeated render from duplicating them.
                override fun onPreDraw(): Boolean {
                    if (contentArea.measuredWidth > 0) {
                        contentArea.viewTreeObserver.removeOnPreDrawListener(this)
                        dynamicLinkLayout.removeAllViews()
                        // One view is added per link, each sized against the full link list and
                        // the measured width; requestLayout then remeasures with the new children.
                        headerData?.links?.forEach {
                            dynamicLinkLayout.addView(
                                buildSubtitleView(
                                    it,
                                    headerData?.links!!,
                                    contentArea.measuredWidth
                                )
                            )
                        }
                        contentArea.requestLayout()
                    }
                    return true
                }
            }
        )

        dynamicLinkLayout.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                // Children with an empty hit rect, as before links are added or laid out, are
                // skipped; the listener is removed only once a child with a non-empty hit rect is
                // found.
                override fun onGlobalLayout() {
                    for (i in 0 until dynamicLinkLayout.childCount) {
                        val child = dynamicLinkLayout.getChildAt(i)
                        val hitRect = Rect().apply { child.getHitRect(this) }

                        if (hitRect.isEmpty) continue

                        dynamicLinkLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        // getHitRect gives the rect in the flow layout's coordinates, so the
                        // delegate routes touches in the expanded rect to that child.
                        TouchDelegate(
                            expandHitRect(child.width, child.height, hitRect),
                            child
                        ).also { dynamicLinkLayout.touchDelegate = it }

                    }
                }
            })

        // Runs right away on the stored data, before the deferred link views are built.
        hideEmptyDynamicLink()

        clHeaderBackground.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed first so the padding and image changes, which cause new layouts, do
                    // not run it again.
                    clHeaderBackground.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    updateHeaderLayout()
                }
            }
        )
    }

    override fun setData(data: WidgetData) {
        // The cast throws if the data is not Header3WidgetData. imageUrl is stored before super.setData
        // so it is set before any later render reads it.
        headerData = data as Header3WidgetData
        imageUrl = data.imageUrl
        super.setData(data)
        // With subtitles the list is filled; without them the list is hidden and the link flow is
        // moved directly under the title.
        data.subtitles?.run {
            setSubtitles(this)
        } ?: run {
            subtitlesView.visibility = View.GONE
            dynamicLinkLayout.layoutParams = createDynamicLinkParams()
        }
    }

    /**
     * The entries are non-null Strings, so subtitleCount rises once per entry. The adapter is
     * installed only when headerFormat is a SectionWidget, with this view as its click listener;
     * any other format leaves the list without an adapter.
     */
    private fun setSubtitles(subtitles: List<String>) {
        subtitles.forEach { if (it != null) subtitleCount++ }
        (headerFormat as? SectionWidget)?.run { subtitlesView.adapter = SubtitleAdapter(subtitles, this, this@Header3WidgetView) }
    }
}
