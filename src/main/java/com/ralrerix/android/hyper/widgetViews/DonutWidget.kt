/*
 * Donut widget that shows a percentage as a FitChart ring on a 0–100 scale, with a value text and
 * a title below. setData casts its input to DonutWidgetData and takes any CircleFormat from the
 * base format holder to style the title and value texts. It then parses the value string into a
 * ring amount and display text. When a CardFormat was given to the constructor, its font color,
 * line weight and line color style the value and ring. Otherwise the ring uses the CircleFormat
 * circle color or the primary blue color resource.
 */
package com.ralrerix.android.hyper.widgetViews

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.card.model.CardFormat
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hypersdk.config.MobileConfig
import com.txusballesteros.widgets.FitChart
import com.txusballesteros.widgets.FitChartValue
import app.hyper.model.CircleFormat
import app.hyper.model.TextStyle
import app.widget.data.DonutWidgetData
import app.widget.data.WidgetData
import java.text.NumberFormat
import java.util.Locale

class DonutWidget(
    context: Context,
    attrs: AttributeSet?,
    private val pairData: CardFormat?
) : BaseWidget(context, attrs) {

    private val donutContainer: LinearLayout
    private val valueText: TextView
    private val donutChart: FitChart
    private val titleText: TextView
    private var donutFormat: CircleFormat? = null

    private var progressValue: Float? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.donut_widget, this)

        donutContainer = findViewById(R.id.ll_donut_widget)
        valueText = findViewById(R.id.text_value_donut)
        donutChart = findViewById(R.id.donut_view)
        // With a 0–100 range, a parsed percent such as 45 fills 45% of the ring without scaling.
        donutChart.setMinValue(0f)
        donutChart.setMaxValue(100f)
        titleText = findViewById(R.id.text_title)
    }

    constructor(context: Context, pairData: CardFormat?) : this(context, null, pairData)

    /**
     * A null size falls back to 12, so applyStyle always sets a text size even when the style has
     * none.
     */
    private fun toFontSize(size: Int?): Int = size?.let {
        StyleUtils.fontSizeFor(ViewConstants.valueOne, it)
    } ?: 12

    /**
     * The style's fontWeight string is resolved through typefaceForFamily. Color and typeface are
     * left unchanged when null.
     */
    private fun applyStyle(view: TextView, style: TextStyle?) {
        view.setTextColorIfNotNull(style?.color)
        view.setTextSizeIfNotNull(toFontSize(style?.fontSize).toFloat())
        view.setFontStyleIfNotNull(style?.fontWeight)
    }

    /**
     * When either argument is null the chart keeps whatever values it already had. Otherwise a
     * single FitChartValue replaces them.
     */
    private fun updateChart(color: Int?, progress: Float?) {
        if (color != null && progress != null) {
            val items = mutableListOf(FitChartValue(progress, color))
            donutChart.setValues(items)
        }
    }

    private fun applyTitleStyle() {
        applyStyle(titleText, donutFormat?.label)
    }

    private fun applyValueStyle() {
        applyStyle(valueText, donutFormat?.value)
    }

    private fun TextView.setTextSizeIfNotNull(size: Float?) {
        if (size != null) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        }
    }

    private fun TextView.setTextColorIfNotNull(color: Int?) {
        if (color != null) {
            setTextColor(color)
        }
    }

    private fun TextView.setFontWeightIfNotNull(weight: Int?) {
        if (weight != null) {
            typeface = StyleUtils.typefaceForWeight(weight, this@DonutWidget.context)
        }
    }

    private fun TextView.setFontStyleIfNotNull(family: String?) {
        if (family != null) {
            typeface = StyleUtils.typefaceForFamily(family, this@DonutWidget.context)
        }
    }

    companion object {
        /**
         * Returns the number to plot and the text to show. For example, "45%" strips the trailing
         * sign, parses "45" and gives (45f, "45%"). "12.5" parses as is and gives (12.5f,
         * "12.5%"). Parsing uses the login locale's NumberFormat, so decimal separators follow
         * that locale. NumberFormat reads only a leading number.
         */
        fun parsePercentValue(
            valueString: String,
            locale: String = MobileConfig.getLoginLocale()
        ): Pair<Float, String> {
            val formatter = NumberFormat.getInstance(Locale.forLanguageTag(locale))
            return try {
                // First is the text to parse, second is the text to display
                val (numberString, displayString) = if (valueString.contains("%")) {
                    valueString.trim().substring(0, valueString.length - 1) to valueString
                } else {
                    valueString to valueString + "%"
                }
                val number = formatter.parse(numberString)
                val value = number?.toFloat() ?: 0f
                value to displayString
            } catch (e: Exception) {
                // Unparseable input such as "abc" or a lone "%" makes NumberFormat throw, and the
                // widget then shows an empty ring value with the dash placeholder.
                0f to "- -"
            }
        }
    }

    /**
     * The CardFormat's lineWeight sets the value text's typeface weight, while its lineColor
     * colors the ring.
     */
    private fun applyDonutStyle(cardFormat: CardFormat, progress: Float) {
        valueText.setTextColorIfNotNull(cardFormat.fontColor)
        valueText.setFontWeightIfNotNull(cardFormat.lineWeight)
        updateChart(cardFormat.lineColor, progress)
    }

    private fun setDonutProgress(value: String?) {
        if (value != null) {
            val (progress, displayValue) = parsePercentValue(value)
            progressValue = progress
            valueText.text = displayValue

            // The early return makes the constructor's CardFormat take precedence, so the
            // CircleFormat circle color is never used when pairData is present.
            pairData?.let {
                applyDonutStyle(it, progress)
                return
            }

            val defaultColor = ContextCompat.getColor(context, R.color.primaryBlue)
            updateChart(donutFormat?.circleColor ?: defaultColor, progress)
        } else {
            // A null value only resets the text and stored progress. The chart itself is not
            // redrawn, so it keeps its previous ring.
            progressValue = 0f
            valueText.text = "- -"
        }
    }

    private fun setTextTitle(title: String?) {
        titleText.text = title ?: "- -"
    }

    /**
     * Throws ClassCastException if given any WidgetData other than DonutWidgetData.
     */
    override fun setData(dataWidget: WidgetData) {
        val data = dataWidget as DonutWidgetData
        getFormat()?.let {
            (it.format as? CircleFormat)?.let { config ->
                donutFormat = config
                // The accessibility description combines title and value, and is only set when a
                // CircleFormat is present.
                donutContainer.contentDescription = "${data.text} ${data.value}"
            }
            // donutFormat persists across calls, so styles from an earlier CircleFormat are
            // reapplied even if the current format is a different type.
            donutFormat?.let {
                applyTitleStyle()
                applyValueStyle()
            }
        }
        setDonutProgress(data.value)
        setTextTitle(data.text)
    }
}
