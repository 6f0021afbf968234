/*
 * Widget that lists label/value pairs in a vertical RecyclerView, one pair per row. The secondary
 * constructor builds the adapter with an optional map from row position to a CardFormat index,
 * plus the CardFormat list. setData then passes a LabelValueWidget format and the items into the
 * adapter, and hides the widget when there are no items. Each bound row styles its label from the
 * format's label style, and its value from the mapped CardFormat or the format's value style. It
 * then sets weights and text, and runs link detection on the value.
 */
package com.ralrerix.android.hyper.widgetViews

import app.base.BaseListAdapter
import app.base.ItemViewHolder
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.card.model.CardFormat
import com.ralrerix.android.hyper.R
import app.hyper.model.LabelValueWidget
import app.ui.TextStyles
import data.value.ValuePairData
import app.widget.data.ValuePairWidgetData
import app.widget.data.WidgetData
import java.lang.ref.WeakReference

class ValuePairWidget(context: Context, attrs: AttributeSet?, columnCount: Int) :
    BaseWidget(context, attrs) {
    private val recyclerView: RecyclerView
    private lateinit var mAdapter: ValuePairAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.value_pair_widget, this)
        recyclerView = findViewById(R.id.rc_value_pair_list)
    }

    constructor(
        context: Context,
        valueMap: Map<Int, Int>?,
        listItems: List<CardFormat>?,
        columnCount: Int
    ) : this(context, null, columnCount) {
        // Only this constructor creates mAdapter, so setData on a widget built with the primary
        // constructor fails on the uninitialised lateinit.
        setupAdapter(valueMap, listItems, columnCount)
    }

    private fun setupAdapter(
        valueMap: Map<Int, Int>?,
        listItems: List<CardFormat>?,
        columnCount: Int
    ) {
        // The layout is always a single vertical column; columnCount only changes text sizing in
        // the adapter.
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        val layoutId = intArrayOf(R.layout.value_pair_widget_item)
        mAdapter = ValuePairAdapter(context, layoutId, columnCount).apply {
            setValueMap(valueMap)
            setValueItems(listItems)
        }
        recyclerView.adapter = mAdapter
    }

    override fun setData(dataWidget: WidgetData) {
        getFormat()?.let {
            // The hard cast throws ClassCastException if the holder carries any format other than
            // LabelValueWidget.
            mAdapter.setPairFormat((it.format as LabelValueWidget))
        }
        val data = dataWidget as ValuePairWidgetData
        mAdapter.items = data.items
        // This only ever sets GONE; a later call with items does not make the widget visible
        // again.
        if (mAdapter.itemCount == 0) {
            visibility = View.GONE
        }
        mAdapter.notifyDataSetChanged()
    }

    open class ValuePairAdapter(context: Context, items: IntArray, private val columnCount: Int) :
        BaseListAdapter<ValuePairData>(context, items) {

        private var valueItems: List<CardFormat>? = null
        private var valueMap: Map<Int, Int>? = null
        private var format: LabelValueWidget? = null

        override fun getItemCount(): Int =
            if (items.isEmpty()) 0 else items.size

        /**
         * Every row uses the single layout at index 0 of the layout id array.
         */
        override fun getViewType(position: Int): Int = 0

        private fun setTextOrDash(value: String?, textView: TextView) {
            textView.text = if (value.isNullOrBlank()) "- -" else value
        }


        /**
         * Without a label style nothing is applied, so a recycled row keeps the styling from its
         * previous binding.
         */
        private fun applyLeftStyle(leftValue: TextView) {
            val label = format?.label ?: return
            applyTextColor(leftValue, label.color)
            applyTextSize(leftValue, getFontSize(label.fontSize).toFloat())
            applyCellFontFamily(leftValue, label.fontWeight)
            applyGravity(leftValue, label.textAlign)
        }

        /**
         * Precedence: a row found in valueMap is styled by the CardFormat at that index. For
         * example, with map {0 to 2}, row 0 uses the third CardFormat. Unmapped rows use the value
         * style only when a label style also exists. Text size always comes from the value style,
         * defaulting to 12.
         */
        private fun applyRightStyle(rightValue: TextView, position: Int) {
            val cellIndex = valueMap?.get(position)
            if (valueItems != null && cellIndex != null) {
                applyCellStyle(rightValue, cellIndex)
            } else {
                if (format?.label != null) {
                    val valueFormat = format?.value
                    applyTextColor(rightValue, valueFormat?.color)
                    applyCellFontFamily(rightValue, valueFormat?.fontWeight)
                }
            }
            applyTextSize(rightValue, getFontSize(format?.value?.fontSize).toFloat())
        }

        /**
         * Weights are applied only when both styles exist and neither width is -1. Otherwise the
         * item layout's own params stay in place.
         */
        private fun applyLayoutWeights(leftValue: TextView, rightValue: TextView) {
            val label = format?.label
            val value = format?.value
            if (label != null && value != null && label.width != -1 && value.width != -1) {
                rightValue.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    label.width.toFloat()
                )
                leftValue.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    value.width.toFloat()
                )
            }
        }

        /**
         * groupPosition is the row index into itemsList and valueMap alike. Styles are applied
         * before the text, and link detection runs last on the value text.
         */
        override fun bindItem(
            holder: ItemViewHolder,
            itemsList: List<ValuePairData>,
            groupPosition: Int,
            childPosition: Int
        ) {
            val leftValue = holder.findView<TextView>(R.id.leftValue)
            val rightValue = holder.findView<TextView>(R.id.rightValue)

            applyLeftStyle(leftValue)
            applyRightStyle(rightValue, groupPosition)
            applyLayoutWeights(leftValue, rightValue)

            setTextOrDash(itemsList[groupPosition].getLabel(), leftValue)
            setTextOrDash(itemsList[groupPosition].getValue(), rightValue)

            // The view is wrapped in a WeakReference before being handed to LinkifyHelper.
            LinkifyHelper.linkify(WeakReference(rightValue))
        }

        fun setValueMap(valueMap: Map<Int, Int>?) {
            this.valueMap = valueMap
        }

        fun setPairFormat(format: LabelValueWidget?) {
            this.format = format
        }

        fun setValueItems(items: List<CardFormat>?) {
            this.valueItems = items
        }

        private fun applyTextColor(leftValue: TextView, valueColor: Int?) {
            valueColor?.let {
                leftValue.setTextColor(valueColor)
            }
        }

        /**
         * A null size leaves the current text size unchanged.
         */
        private fun applyTextSize(
            leftValue: TextView,
            fontSize: Float?
        ) {
            fontSize?.let {
                // The text size is adjusted when the widget is laid out in two columns
                if (columnCount == 2) {
                    // In two columns the font size is scaled by TextStyles.toPoints before
                    // being set in sp.
                    val scaledTextSize = TextStyles.toPoints(it)
                    leftValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, scaledTextSize)
                } else {
                    leftValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, it)
                }
            }
        }

        private fun applyCellFontStyle(leftValue: TextView, style: Int?) {
            if (style != null) {
                leftValue.typeface = StyleUtils.typefaceForWeight(style, context)
            }
        }

        private fun applyCellFontFamily(leftValue: TextView, style: String?) {
            if (style != null) {
                leftValue.typeface = StyleUtils.typefaceForFamily(style, context)
            }
        }

        private fun applyGravity(leftValue: TextView, textAlign: String?) {
            if (!textAlign.isNullOrEmpty()) {
                leftValue.gravity = StyleUtils.gravityFor(textAlign)
            }
        }

        /**
         * List.get throws IndexOutOfBoundsException when the mapped index is beyond the CardFormat
         * list.
         */
        private fun applyCellStyle(
            leftValue: TextView,
            cellStyleIndex: Int
        ) {
            valueItems?.get(cellStyleIndex)?.let { valueItem ->
                applyTextColor(leftValue, valueItem.fontColor)
                applyCellFontStyle(leftValue, valueItem.lineWeight)
            }
        }

        /**
         * Open so subclasses can change the size mapping. A null size gives 12.
         */
        open fun getFontSize(size: Int?): Int = size?.let {
            StyleUtils.fontSizeFor(ViewConstants.valueOne, it)
        } ?: 12
    }
}
