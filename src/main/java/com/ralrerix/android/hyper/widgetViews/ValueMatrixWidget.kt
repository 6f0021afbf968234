/*
 * Shows a grid of value and label cells in a RecyclerView, hiding the rows that hold no value or
 * label and drawing a divider between the remaining rows. The secondary constructor sets the
 * column count and builds the grid manager and ValueMatrixAdapter. setData then passes the cell
 * mode, column count and items to the adapter, applies the widget format and its margins, and adds
 * the row divider decoration. The adapter works row by row, using position / columnCount as the
 * row index, and styles each cell from the format or from per-position grid styles. The
 * CompressionMode companion turns the row count and cell mode into dp paddings and divider
 * margins, unless a non-zero override is given.
 */
package com.ralrerix.android.hyper.widgetViews

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.base.ItemViewHolder
import app.card.model.CardFormat
import data.value.ValueMatrixData
import com.ralrerix.android.hyper.R
import java.lang.ref.WeakReference
import app.hyper.model.MainFormat
import app.ui.TextStyles
import util.StringUtils
import app.widget.data.ValueMatrixWidgetData
import app.widget.data.WidgetData

/**
 * styleId is passed to the adapter as its mode. In mode 2, font sizes go through
 * TextStyles.toPoints and the divider is shortened.
 */
class ValueMatrixWidget constructor(
    context: Context,
    attrs: AttributeSet?,
    private val styleId: Int
) : BaseWidget(context, attrs) {
    /**
     * Set only in setupAdapter, which the secondary constructor calls; setData and
     * loadFormatValues read it.
     */
    private lateinit var adapter: ValueMatrixAdapter
    /**
     * Serves as the grid span count and as the divisor for row indices, so it must be non-zero
     * before setData runs.
     */
    private var columnCount = 0
    /**
     * The row count given to the constructor; it selects which companion table supplies the
     * divider margin.
     */
    private var groupCount = 0
    private var cellMode = ""
    /**
     * Taken from the format's main margins; non-zero values replace the table paddings.
     */
    private var topPadding = 0
    private var bottomPadding = 0
    /**
     * The divider margin override. It is 0 in compressed mode, so the table value applies;
     * otherwise it is 5, which is used as given.
     */
    private var spacing = 0
    private var recyclerView: RecyclerView

    init {
        LayoutInflater.from(context).inflate(R.layout.value_matrix_widget, this)
        recyclerView = findViewById(R.id.rc_value_matrix)
    }

    /**
     * Binds ValueMatrixData items into one item layout. setColumnCount must be called before
     * setItems, because setItems divides each index by columnCount.
     */
    open class ValueMatrixAdapter(
        context: Context, layoutRes: IntArray, private val mode: Int,
        var topPad: Int, var bottomPad: Int
    ) : BaseListAdapter<ValueMatrixData>(context, layoutRes) {

        private var groupCount = 0
        private var columnCount = 0
        private var itemCount = 0
        /**
         * The highest row index that holds a non-empty item; rows from this one onward hide their
         * spacer view.
         */
        private var lastGroup = 0
        private var format: MainFormat? = null
        /**
         * Maps an adapter position to an index into gridValues for per-cell value styling.
         */
        private var valueMap: Map<Int, Int>? = null
        private var gridValues: List<CardFormat>? = null
        /**
         * Row indices that have at least one item with a non-empty value or label. The widget's
         * divider decoration also receives this set.
         */
        val dividerGroups = mutableSetOf<Int>()
        private var cellMode = ""

        override fun bindItem(holder: ItemViewHolder, items: MutableList<ValueMatrixData>, position: Int, viewType: Int) {
            val divider = holder.findView<ConstraintLayout>(R.id.ll_value_matrix_divider)


            val topLabel    = holder.findView<TextView>(R.id.topValue)
            val bottomLabel = holder.findView<TextView>(R.id.bottomValue)
            val cellFrame   = holder.findView<ConstraintLayout>(R.id.valueMatrixItemRoot)
            val spaceLine   = holder.findView<View>(R.id.view_divider   )

            // The row index is position / columnCount; for example, with 3 columns, position 7 is
            // row 2. A row with no non-empty item hides the divider, both labels and the cell
            // frame.
            if (position / columnCount !in dividerGroups) {
                divider.visibility    = View.GONE
                topLabel.visibility   = View.GONE
                bottomLabel.visibility = View.GONE
                cellFrame.visibility  = View.GONE
            }

            // Compressed mode limits both labels to a single line.
            if (cellMode == CompressionMode.COMPRESSED) {
                topLabel.setLines(1)
                bottomLabel.setLines(1)

                topLabel.maxLines = 1
                bottomLabel.maxLines = 1
            }

            applyBottomStyle(bottomLabel)
            applyTopStyle(topLabel, position)
            applyCellPadding(cellFrame)
            setTopText(items[position], topLabel)
            LinkifyHelper.linkify(WeakReference(topLabel))
            // Super-compressed cells show only the top value.
            if (cellMode != CompressionMode.SUPER_COMPRESSED) {
                setBottomText(items[position], bottomLabel)
            } else {
                bottomLabel.visibility = View.GONE
            }

            adjustDividerHeight(divider)
            hideTrailingView(spaceLine, position)
        }

        private fun setSingleLine(label: TextView) {
            label.setLines(1)
            label.requestLayout()
        }

        override fun setItems(items: MutableList<ValueMatrixData>?) {
            super.setItems(items)
            itemCount = if (items.isNullOrEmpty()) 0 else items.size

            // Each index whose item has a non-empty value or label adds its row. Indices rise, so
            // lastGroup ends as the highest such row.
            this.items.forEachIndexed { index, item ->
                val hasValue = !item?.getValue().isNullOrEmpty()
                val hasLabel = !item?.getLabel().isNullOrEmpty()

                if (hasValue || hasLabel) {
                    dividerGroups.add(index / columnCount)
                    lastGroup = index / columnCount
                }
            }
            // This replaces any count set through setGroupCount, so the padding tables use the
            // number of non-empty rows.
            groupCount = dividerGroups.size
        }

        override fun getViewType(position: Int) = 0

        override fun getItemCount() = if (items.size == 0) 0 else items.size

        fun setGroupCount(groups: Int) {
            groupCount = groups
        }

        fun setColumnCount(cols: Int) {
            columnCount = cols
        }

        fun setCellMode(mode: String) {
            cellMode = mode
        }

        fun setValueMap(map: Map<Int, Int>?) {
            valueMap = map
        }

        fun getFormat(): MainFormat? = format

        fun setFormat(fmt: MainFormat?) {
            format = fmt
        }

        fun setGridValues(grid: List<CardFormat>?) {
            gridValues = grid
        }

        private fun applyBottomStyle(label: TextView) {
            // Super-compressed mode forces a single line before the other styling.
            if (cellMode == CompressionMode.SUPER_COMPRESSED) setSingleLine(label)

            // Colour, size, weight and alignment all come from the format's label style. Without a
            // label style, the label keeps its layout defaults.
            format?.label?.let { style ->
                applyTextColor(label, style.color)
                applyTextSize(label, toPixelSize(style.fontSize).toFloat())
                applyTypefaceByName(label, style.fontWeight)
                applyGravity(label, style.textAlign)
            }
        }

        private fun applyTopStyle(label: TextView, position: Int) {
            if (cellMode == CompressionMode.SUPER_COMPRESSED) setSingleLine(label)

            // A grid style is used only when gridValues exists and this position has a mapping;
            // otherwise colour and weight come from the format's value style.
            val gridId       = valueMap?.get(position)
            val valueStyle   = format?.value

            when {
                gridValues != null && gridId != null -> applyValueStyle(label, gridId)
                valueStyle != null                   -> {
                    applyTextColor(label, valueStyle.color)
                    applyTypefaceByName(label, valueStyle.fontWeight)
                }
            }

            // Size and alignment always come from the value style, even after a grid style is
            // applied. A missing size becomes 12 through toPixelSize.
            applyTextSize(label, toPixelSize(valueStyle?.fontSize).toFloat())
            applyGravity(label, valueStyle?.textAlign)
        }

        private fun applyCellPadding(container: View) {
            // Both paddings are computed in dp and converted here; topPad and bottomPad take
            // precedence when they are non-zero.
            container.setPadding(
                0,
                DimensionUtils.dpToPx(
                    topPaddingFor(groupCount, cellMode, topPad)
                ),
                0,
                DimensionUtils.dpToPx(
                    bottomPaddingFor(groupCount, cellMode, bottomPad)
                )
            )
        }

        private fun setTopText(item: ValueMatrixData, label: TextView) {
            label.text = when {
                // A label without a value shows a placeholder; otherwise the value is shown, and
                // it may be null.
                item.getLabel() != null && item.getValue() == null -> "- -"
                else                          -> item.getValue()  // value may be null; TextView safely handles null
            }
        }

        private fun setBottomText(item: ValueMatrixData, label: TextView) {
            // A null label clears the text and returns early; a blank label shows the placeholder
            // instead.
            item.getLabel() ?: run {
                label.text = ""
                return
            }

            label.text = if (StringUtils.isBlankOrNull(item.getLabel())) "- -" else item.getLabel()
        }

        open fun toPixelSize(size: Int?): Int =
            if (size != null) DimensionUtils.scaledFontSize(ViewConstants.valueOne, size) else 12

        private fun applyTextColor(label: TextView, color: Int?) = color?.let { label.setTextColor(it) }

        private fun applyTextSize(label: TextView, size: Float?) =
            size?.let { label.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (mode == 2) TextStyles.toPoints(it) else it    ) }

        private fun applyTypefaceById(label: TextView, lineWeightResId: Int?) =
            lineWeightResId?.let {
                label.typeface =
                    DimensionUtils.typefaceForWeightValue(it, context)
            }

        private fun applyTypefaceByName(label: TextView, fontWeightName: String?) =
            fontWeightName?.let { label.typeface = DimensionUtils.typefaceForWeight(it, context) }

        private fun applyGravity(label: TextView, alignment: String?) {
            // With no alignment, two columns are centred and three or more are left-aligned; a
            // single column keeps its current gravity.
            if (TextUtils.isEmpty(alignment)) {
                when {
                    columnCount == 2   -> label.gravity = Gravity.CENTER
                    columnCount >= 3   -> label.gravity = Gravity.LEFT
                }
            } else {
                label.gravity = DimensionUtils.textAlignToGravity(alignment!!)
            }
        }

        private fun applyValueStyle(label: TextView, position: Int) {
            // Here, position is the index taken from valueMap, not the adapter position.
            val card = gridValues?.get(position)
            applyTextColor(label, card?.fontColor)
            applyTypefaceById(label, card?.lineWeight)
        }

        private fun hideTrailingView(spaceView: View?, position: Int) {
            // Every row at or after lastGroup hides its spacer, so no spacer follows the last
            // non-empty row.
            val inLastGroup = position / columnCount >= lastGroup
            if (inLastGroup) spaceView?.visibility = View.INVISIBLE
        }

        private fun adjustDividerHeight(divider: ConstraintLayout) {
            // Mode 2 shortens the divider by 8 dp from its current layout height.
            if (mode == 2) {
                val params = divider.layoutParams
                params.height -= DimensionUtils.dpToPx(8)
                divider.layoutParams = params
            }
        }
    }

    constructor(
        context: Context, numberGroups: Int, columns: Int,
        valueMap: Map<Int, Int>?, grid: List<CardFormat>?, styleId: Int
    ) : this(context = context, attrs = null, styleId = styleId)  {
        // Both counts are set before setupAdapter, because the grid manager takes columnCount as
        // its span count.
        columnCount = columns
        groupCount = numberGroups
        setupAdapter(valueMap, grid)
    }

    private fun loadFormatValues() {
        // Runs only when the format has a main style; otherwise the paddings and spacing keep
        // their earlier values.
        adapter.getFormat()?.main?.let { mainStyle ->
            topPadding = mainStyle.marginTop
            bottomPadding = mainStyle.marginBottom
            adapter.topPad = topPadding
            adapter.bottomPad = bottomPadding
            // For example, compressed mode gives spacing 0, so dividerMarginFor returns 6 dp. Any
            // other mode gives 5, which is returned unchanged.
            spacing = if (cellMode == CompressionMode.COMPRESSED) 0 else 5
        }
    }

    private fun setupAdapter(valueMap: Map<Int, Int>?, grid: List<CardFormat>?) {
        recyclerView.layoutManager = GridLayoutManager(context, columnCount)
        adapter = ValueMatrixAdapter(
            context,
            intArrayOf(R.layout.value_matrix_widget_item), styleId, topPadding, bottomPadding
        )
        adapter.setValueMap(valueMap)
        adapter.setGridValues(grid)
        recyclerView.adapter = adapter
    }

    private fun applySupercompressedPadding() {
        // The cast throws if the RecyclerView's parent is not a LinearLayout.
        val container = recyclerView.parent as LinearLayout
        container.setPadding(0, DimensionUtils.dpToPx(2), 0, 0)
        getChildAt(0).setPadding(0, 0, 0, 0)
        setPadding(0, 0, 0, 0)
    }

    override fun setData(data: WidgetData) {
        // Any data that is not ValueMatrixWidgetData throws ClassCastException here.
        data as ValueMatrixWidgetData
        cellMode = data.cellMode
        // The column count is needed by setItems below. The group count set here is replaced
        // inside setItems.
        adapter.setGroupCount(groupCount)
        adapter.setColumnCount(columnCount)
        adapter.setItems(data.data.toMutableList())
        adapter.setCellMode(data.cellMode)
        if (getFormat() != null) {
            adapter.setFormat(getFormat()?.format as MainFormat)
        }
        // This runs after setFormat, so the margins come from the format just applied, and the
        // adapter's cell paddings take them.
        loadFormatValues()

        val metrics = DimensionUtils
        // The decoration receives the adapter's own dividerGroups set, filled by setItems above,
        // along with the margin from dividerMarginFor and an 8 dp value.
        val divider = RowDividerDecoration(context, DividerItemDecoration.VERTICAL).apply {
            configure(
                columnCount,
                adapter.dividerGroups,
                metrics.dpToPx(dividerMarginFor(groupCount, cellMode, spacing)),
                metrics.dpToPx(8)
            )
            resources.getDrawable(R.drawable.divider)?.let { setDividerDrawable(it) }
        }
        recyclerView.addItemDecoration(divider)
        if (cellMode == CompressionMode.SUPER_COMPRESSED) {
            applySupercompressedPadding()
        }
        // A full refresh rebinds every cell with the mode, format and paddings set above.
        adapter.notifyDataSetChanged()
    }

    /**
     * Holds the cell-mode names and the dp tables. A groupCount of up to 3 uses the first table in
     * each function; larger counts use the second.
     */
    companion object CompressionMode {
        const val COMPRESSED       = "compressed"
        const val SUPER_COMPRESSED = "supercompressed"
        const val COMPACT          = "compact"

        // Results are in dp; a non-zero override is returned unchanged.
        fun topPaddingFor(groupCount: Int, cellMode: String, override: Int): Int =
            if (override != 0) override else {
                // For example, with override 0, groupCount 4 and compact mode, the result is 4 dp;
                // an unlisted mode with 2 groups gives 6.
                if (groupCount <= 3) {
                    when (cellMode) {
                        "normal"         -> 8
                        COMPRESSED       -> 4
                        SUPER_COMPRESSED -> 2
                        else             -> 6
                    }
                } else {
                    when (cellMode) {
                        SUPER_COMPRESSED -> 4
                        COMPACT          -> 4
                        else             -> 6
                    }
                }
            }

        /**
         * Unlisted modes give 0 dp in both tables.
         */
        private fun bottomPaddingFor(groupCount: Int, cellMode: String, override: Int): Int =
            if (override != 0) override else {
                if (groupCount <= 3) {
                    when (cellMode) {
                        "normal"         -> 10
                        COMPRESSED       -> 6
                        SUPER_COMPRESSED -> 4
                        COMPACT          -> 8
                        else             -> 0
                    }
                } else {
                    when (cellMode) {
                        "normal"         -> 8
                        COMPRESSED       -> 8
                        SUPER_COMPRESSED -> 4
                        COMPACT          -> 6
                        else             -> 0
                    }
                }
            }

        /**
         * For example, with override 0, compressed mode gives 6 dp for any groupCount; compact
         * mode gives 12 with up to 3 groups and 10 above that.
         */
        private fun dividerMarginFor(groupCount: Int, cellMode: String, override: Int): Int =
            if (override != 0) override else {
                if (groupCount <= 3) {
                    when (cellMode) {
                        COMPRESSED       -> 6
                        SUPER_COMPRESSED -> 4
                        COMPACT          -> 12
                        else             -> 14
                    }
                } else {
                    when (cellMode) {
                        COMPRESSED       -> 6
                        SUPER_COMPRESSED -> 4
                        COMPACT          -> 10
                        else             -> 12
                    }
                }
            }
    }
}
