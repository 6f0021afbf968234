/*
 * Shows a footer text in an ExpandableTextView with a more/less toggle beside it, and detects
 * links in that text. setData styles the text from the base class format, or from the CardFormat
 * thresholds when those were given. It then sets the text, decides whether the toggle shows and
 * linkifies the text. A tap on either the text or the toggle reaches toggleExpansion, which flips
 * the trim and swaps the toggle label between the more and less strings. fontSizeMode is fixed at
 * construction and only changes how the style's size is applied.
 */
package com.ralrerix.android.hyper.widgetViews

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.card.model.CardFormat
import app.widget.data.TextWidgetData
import app.widget.data.WidgetData
import app.hyper.model.LabeledWidgetFormat
import app.hyper.model.TextStyle
import app.hyper.model.ValueFormat
import app.ui.TextStyles
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hyper.widget.ExpandableTextView
import java.lang.ref.WeakReference

internal class FooterTextWidgetView(context: Context, attrs: AttributeSet?, thresholds: CardFormat?,
                                    private val fontSizeMode: Int) : BaseWidget(context, attrs) {
    constructor(context: Context, fontSizeMode: Int) : this(context, null, null, fontSizeMode)
    constructor(context: Context, thresholds: CardFormat?, fontSizeMode: Int) : this(context, null, thresholds, fontSizeMode)

    private val expandableText: ExpandableTextView
    private val moreLessView: TextView
    private var textStyle: TextStyle? = null
    private var thresholds: CardFormat?

    init {
        this.thresholds = thresholds
        setPadding(0, HyperUtils.dpToPx(8), 0, 0)
        // Inflating into this view must come before the findViewById calls below, because those
        // look up the two child views in the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.footer_text_widget, this)


        expandableText = findViewById(R.id.textValue)
        moreLessView = findViewById(R.id.tv_more_or_less)

        // A tap on the text clicks the toggle, so either tap runs toggleExpansion once, through
        // the toggle's listener.
        expandableText.setOnClickListener { clickMoreLess() }
        moreLessView.setOnClickListener { toggleExpansion() }

    }

    /**
     * A null size gives 12; otherwise the value goes through HyperUtils.getFontSize together with
     * ViewConstants.valueOne.
     */
    private fun getFontSizeOrDefault(fontSize: Int?): Int = fontSize?.let {
        HyperUtils.getFontSize(ViewConstants.valueOne, it)
    } ?: 12

    private fun toggleExpansion() {
        expandableText.toggleTrim()
        updateMoreLessText()
    }

    private fun clickMoreLess() {
        moreLessView.performClick()
    }

    // The more/less toggle is shown only when the text was trimmed with an ellipsis.
    private fun moreLessVisibility(data: String): Int {
        // A text shorter than three characters is compared whole, so it can never equal the
        // three-dot ending.
        val suffix = if (data.length < 3) data else data.substring(data.length - 3)
        return when {
            // With trimLength 20, a 25-character text ending in "..." shows the toggle, while a
            // 25-character text without that ending, or any text of 20 characters or fewer, hides
            // it.
            data.length <= expandableText.trimLength || suffix != "..." -> View.GONE
            else -> View.VISIBLE
        }
    }

    private fun updateMoreLessText() {
        val moreText = context.getString(R.string.more)
        val lessText = context.getString(R.string.less)

        // Only the exact more string turns into the less string; any other label, the less string
        // included, becomes the more string.
        moreLessView.text = if (moreLessView.text == moreText) {
            lessText
        } else {
            moreText
        }
    }

    private fun setFontSize(size: Float?) {
        size?.let {
            // In mode 2 the size is first passed through TextStyles.toPoints; every other
            // mode applies it unchanged.
            if (fontSizeMode == 2) {
                expandableText.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextStyles.toPoints(it))
            } else {
                expandableText.setTextSize(TypedValue.COMPLEX_UNIT_SP, it)
            }
        }
    }

    private fun setTextAlignment(alignment: String?) {
        if (!TextUtils.isEmpty(alignment)) {
            expandableText.gravity = HyperUtils.getGravity(alignment)
        }
    }

    private fun setTextColor(color: Int?) {
        color?.let { expandableText.setTextColor(it) }
    }

    private fun setTextFontStyle(fontWeight: Int?) {
        fontWeight?.let {
            expandableText.typeface = HyperUtils.getTypeface(it, context)
        }
    }

    private fun setTextFontStyle(fontFamily: String?) {
        fontFamily?.let {
            expandableText.typeface = HyperUtils.getTypefaceForWeight(it, context)
        }
    }

    /**
     * Thresholds set only color and weight; alignment stays as it is.
     */
    private fun setThresholds(format: CardFormat){
        setTextColor(format.fontColor)
        setTextFontStyle(format.lineWeight)
    }

    /**
     * Compares the current text length with trimLength, so a text of exactly trimLength characters
     * counts as not truncated.
     */
    fun isTruncated(): Boolean {
        return expandableText.text.length > expandableText.trimLength
    }

    override fun setData(data: WidgetData) {
        // With no format nothing is restyled, and only the text set below changes.
        getFormat()?.let {
            // A format that is neither ValueFormat nor LabeledWidgetFormat keeps the style from
            // the previous call.
            textStyle = when (it.format) {
                is ValueFormat -> (it.format as ValueFormat).value
                is LabeledWidgetFormat -> (it.format as LabeledWidgetFormat).label
                else -> textStyle
            }
            when {
                // When thresholds exist, they supply the color and weight, and the style's
                // alignment is not applied.
                thresholds != null -> setThresholds(thresholds!!)
                else -> textStyle?.let { textStyle ->
                    setTextColor(textStyle.color)
                    setTextFontStyle(textStyle.fontWeight)
                    setTextAlignment(textStyle.textAlign)
                }
            }
            // The size step of the style becomes its sp size (or the 12 fallback).
            setFontSize(getFontSizeOrDefault(textStyle?.fontSize).toFloat())
        }
        // Throws ClassCastException for any WidgetData that is not TextWidgetData.
        expandableText.text = (data as TextWidgetData).text
        // The toggle's visibility is computed from the text just assigned, so it has to follow
        // that assignment.
        moreLessView.visibility = moreLessVisibility(expandableText.text.toString())
        LinkifyHelper.linkify(WeakReference(expandableText))
    }
}
