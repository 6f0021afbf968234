/*
 * Extends the card header with an optional SVG image whose URL, held in title, comes from
 * Header2WidgetData. When the URL is empty, render hides the image card and applies a minimum
 * header height. Otherwise render shows the card and starts an SvgLoader load whose callbacks
 * clear the progress bar or show a broken-image icon. updateTitlePadding then sets the paddings
 * and, when there is no image, replaces the content area's layout params. reset sizes the header
 * background from the measured height of the whole header.
 */
package com.ralrerix.android.hyper.widgetViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.widget.data.Header2WidgetData
import app.widget.data.WidgetData
import com.caverock.androidsvg.SVGImageView
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hyper.widget.IconFontTextView

internal class Header2WidgetView @JvmOverloads constructor(context: Context,
                                                           attrs: AttributeSet? = null,
                                                           fontSizeMode: Int?) : CardHeaderView(context, attrs, fontSizeMode) {

    private var title: String = ""
    private val headerTotal: ConstraintLayout
    private val contentArea: LinearLayout
    private val image: SVGImageView
    private val imageCard: CardView
    private val brokenImageIcon: IconFontTextView
    private val progressBar: ProgressBar

    init {
        LayoutInflater.from(context).inflate(R.layout.header2_widget_view, this)
        // The base views are bound right after inflation, before this class looks up its own
        // views.
        super.bindViews()

        imageCard = findViewById(R.id.cv_image)
        brokenImageIcon = findViewById(R.id.iftv_broken_image)
        progressBar = findViewById(R.id.progress_bar)
        image = findViewById(R.id.siv_image)
        headerTotal = findViewById(R.id.cl_header_total)
        contentArea = findViewById(R.id.ll_content_area)
    }

    private fun resetDynamicLinkPadding() {
        clDynamicLink.apply { setPadding(paddingLeft, HyperUtils.dpToPx(8), paddingRight, paddingBottom) }
    }

    private fun setContentPadding(withTitle: Boolean) {
        // The content area's padding changes only while clDynamicLink is GONE.
        if (clDynamicLink.visibility != View.GONE) {
            return
        }
        if (withTitle) {
            contentArea.apply { setPadding(paddingLeft, HyperUtils.dpToPx(8), paddingRight, paddingBottom) }
        } else {
            contentArea.apply { setPadding(paddingLeft, paddingTop, paddingRight, HyperUtils.dpToPx(4)) }
        }
    }

    /**
     * Lays out the content area and the dynamic links depending on whether a title is set.
     */
    private fun updateTitlePadding() {
        if (title.isEmpty()) {
            // With no image, the content area gets new constraints and 4 dp bottom padding, and
            // clDynamicLink gets 8 dp top padding whatever its visibility.
            applyContentLayout()
            setContentPadding(false)
            resetDynamicLinkPadding()
        } else {
            setContentPadding(true)
        }
    }
    private fun createContentLayoutParams(): ViewGroup.LayoutParams {
        // A MATCH_CONSTRAINT width lets the start and end constraints to the parent (id 0) set the
        // width, less the header2 margins, and the bottom is tied to cl_header_background.
        return ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            marginStart = resources.getDimensionPixelSize(R.dimen.header2_start_end_padding)
            marginEnd = resources.getDimensionPixelSize(R.dimen.header2_start_end_padding)
            orientation = 1
            bottomToBottom = R.id.cl_header_background
            endToEnd = 0
            startToStart = 0
            topToTop = 0
        }
    }

    private fun setCardVisibility(visibility: Int) {
        imageCard.visibility = visibility
    }

    private fun showBrokenImage() {
        brokenImageIcon.apply {
            setVisibility(View.VISIBLE)
            text = this@Header2WidgetView.resources.getText(R.string.icon_broken_image)
        }
        progressBar.apply {
            setVisibility(View.GONE)
        }
    }

    private fun hideProgressBar() {
        progressBar.apply {
            setVisibility(View.GONE)
        }
    }

    private fun applyMinHeight() {
        headerTotal.minHeight = resources.getDimensionPixelSize(
                R.dimen.header2_height_without_image)
    }

    private fun applyContentLayout() {
        contentArea.layoutParams = createContentLayoutParams()
    }

    override fun reset() {
        // Measures the header with no size limits and makes the background that height plus 14 dp;
        // for example, a 200 px measurement with 14 dp converting to 42 px gives a 242 px
        // background.
        headerTotal.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        clHeaderBackground.layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                headerTotal.measuredHeight + HyperUtils.dpToPx(14))
    }

    override fun render() {
        super.render()

        if (title.isEmpty()) {
            setCardVisibility(View.GONE)
            applyMinHeight()
        } else {
            setCardVisibility(View.VISIBLE)
            // The first callback only hides the progress bar, while the second also shows the
            // broken-image icon.
            SvgLoader.loadImage(context, image, title,
                    { hideProgressBar() },
                    { showBrokenImage() })
        }

        // Runs on every render after the image branch, and reads only title and the visibility of
        // clDynamicLink.
        updateTitlePadding()
    }

    override fun setData(data: WidgetData) {
        val componentData = data as Header2WidgetData
        // Any data other than Header2WidgetData throws ClassCastException on the cast above, and
        // the URL is stored before the base class receives the data.
        title = componentData.imageUrl
        super.setData(data)
    }
}
