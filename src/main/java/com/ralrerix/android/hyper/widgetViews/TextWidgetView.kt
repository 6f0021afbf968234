/*
 * Shows one text value styled from the widget format. setData takes the text style from a
 * ValueFormat's value or a LabeledWidgetFormat's label. Color and weight then come from the
 * thresholds card format if one was given, and from that style if not. Font size, alignment and
 * padding follow. The text is set and linkified on every call, whether or not a format exists.
 */
package com.ralrerix.android.hyper.widgetViews

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.ralrerix.android.hyper.R
import app.hyper.model.LabeledWidgetFormat
import app.hyper.model.TextStyle
import app.hyper.model.ValueFormat
import app.ui.TextStyles
import app.card.model.CardFormat
import app.widget.data.TextWidgetData
import app.widget.data.WidgetData
import java.lang.ref.WeakReference

class TextWidgetView(
    context: Context,
    set: AttributeSet?,
    private val thresholds: CardFormat? = null,
    private val layoutType: Int
) :
    BaseWidget(context, set) {
    private lateinit var textView: TextView
    /**
     * Kept across calls: a format of any other type leaves the style from an earlier call in
     * place.
     */
    private var textFormat: TextStyle? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.text_widget, this)
        textView = view.findViewById<TextView>(R.id.textValue) as TextView
    }

    /**
     * Both secondary constructors pass a null AttributeSet. This one leaves thresholds null, so
     * the style's own color and weight are used.
     */
    constructor(context: Context, layoutType: Int) : this(context, null, layoutType = layoutType)

    constructor(context: Context, thresholds: CardFormat, layoutType: Int) : this(
        context,
        null,
        thresholds,
        layoutType
    )

    override fun setData(data: WidgetData) {
        getFormat()?.let {
            val valueFormat = getFormat()
            when (val format = valueFormat?.format) {
                is ValueFormat -> {
                    textFormat = format.value
                }
                is LabeledWidgetFormat -> {
                    textFormat = format.label
                }
            }

            // Thresholds replace only color and weight; size and alignment still come from
            // textFormat.
            val apiThresholdFormat = thresholds
            if (apiThresholdFormat != null) {
                setThresholds(apiThresholdFormat)
            } else {
                textFormat?.let { value ->
                    setTextColor(value.color)
                    setTextFontStyle(value.fontWeight)
                }
            }

            setFontSize(
                resolveFontSize(textFormat?.fontSize)
                    .toFloat()
            )
            setTextAlign(textFormat?.textAlign)
            applyPadding()
        }
        textView.text = (data as TextWidgetData).getText()
        LinkifyHelper.linkify(WeakReference(textView))
    }

    private fun applyPadding() {
        // Only layoutType 2 changes padding, setting 1dp top and bottom on the parent, which must
        // be a LinearLayout.
        if (layoutType == 2) {
            val parentLayout = textView.parent as LinearLayout
            parentLayout.setPadding(0, DimensionUtils.dpToPx(1), 0, DimensionUtils.dpToPx(1))
        }
    }

    /**
     * A missing size falls back to 12; otherwise the value comes from
     * DimensionUtils.scaledFontSize.
     */
    private fun resolveFontSize(fontSize: Int?): Int = fontSize?.let {
        DimensionUtils.scaledFontSize(
            ViewConstants.valueOne,
            it
        )
    } ?: 12

    /**
     * For layoutType 2 the size passes through TextStyles.toPoints first; the result is applied in
     * SP units.
     */
    private fun setFontSize(fontSize: Float?) {
        val temporaryFontSize = if (layoutType == 2) {
            fontSize?.let { TextStyles.toPoints(it) }
        } else {
            fontSize
        }
        if (temporaryFontSize != null) textView.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            temporaryFontSize
        )
    }

    private fun setTextAlign(textAlign: String?) {
        textAlign?.let { textView.gravity = DimensionUtils.textAlignToGravity(it) }
    }

    private fun setTextColor(color: Int?) {
        color?.let { textView.setTextColor(it) }
    }

    private fun setTextFontStyle(weight: String?) {
        weight?.let { textView.typeface = DimensionUtils.typefaceForWeight(it, context) }
    }

    /**
     * The overload that runs depends on the declared type of the weight passed in; null leaves the
     * typeface unchanged.
     */
    private fun setTextFontStyle(weight: Int?) {
        weight?.let { textView.typeface = DimensionUtils.typefaceForWeightValue(weight, context) }
    }

    private fun setThresholds(apiThresholdFormat: CardFormat) {
        setTextColor(apiThresholdFormat.fontColor)
        setTextFontStyle(apiThresholdFormat.lineWeight)
    }

}
