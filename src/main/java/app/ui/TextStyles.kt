/*
 * Applies a CellFormat's color, size and font weight to TextViews. applyStyle sets all three,
 * while applyCompactStyle leaves the typeface untouched. A null color or weight is skipped, but a
 * missing size always falls back to 12sp.
 */
package app.ui

import android.util.TypedValue
import android.widget.TextView
import app.hyper.model.CellFormat
import com.ralrerix.android.hyper.widgetViews.HyperUtils
import com.ralrerix.android.hyper.widgetViews.ViewConstants

class TextStyles {

  companion object {

    private fun applyColor(view: TextView, color: Int?) {
      if (null != color) {
        view.setTextColor(color)
        // The link color matches the text color, so anchors blend in with the surrounding text.
        view.setLinkTextColor(color)
      }
    }

    private fun applyTextSize(view: TextView, size: Float?) {
      if (null != size) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    private fun applyTypeface(view: TextView, fontWeight: String?) {
      if (null != fontWeight) {
        val context = view.context
        val typeface = HyperUtils.getTypefaceForWeight(fontWeight, context)
        view.typeface = typeface
      }
    }

    /**
     * This converts pixels to points at 3/4, so 16px becomes 12pt.
     */
    fun toPoints(px: Float) = px * 3f / 4f

    /**
     * A null size yields 12. Otherwise the size is scaled through HyperUtils.getFontSize with
     * ViewConstants.valueOne.
     */
    fun resolveSize(size: Int?) =
      if (null != size) HyperUtils.getFontSize(ViewConstants.valueOne, size) else 12

    fun applyStyle(textView: TextView, format: CellFormat?) {
      applyColor(textView, format?.fontColor)
      applyTextSize(textView, resolveSize(format?.fontSize).toFloat())
      applyTypeface(textView, format?.fontWeight)

    }

    fun applyCompactStyle(textView: TextView, format: CellFormat?) {
      applyColor(textView, format?.fontColor)
      applyTextSize(textView, resolveSize(format?.fontSize).toFloat())

    }
  }
}
