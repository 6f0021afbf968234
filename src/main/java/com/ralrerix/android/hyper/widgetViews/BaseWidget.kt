/*
 * Abstract LinearLayout base for widget views that keeps the latest WidgetData and an optional
 * WidgetFormatHolder. Subclasses override setData to render, and read the format back through
 * getFormat, so the format must be set before setData. setVisibility maps a boolean to VISIBLE or
 * GONE.
 */
package com.ralrerix.android.hyper.widgetViews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.hyper.model.WidgetFormatHolder
import app.widget.data.WidgetData

abstract class BaseWidget(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    private var data: WidgetData? = null
    private var format: WidgetFormatHolder? = null

    protected fun getFormat(): WidgetFormatHolder? {
        return this.format
    }

    /**
     * Subclasses override this without calling super, so the stored data field is only set when a
     * subclass delegates here.
     */
    open fun setData(data: WidgetData) {
        this.data = data
    }

    protected fun setFormat(format: WidgetFormatHolder?) {
        this.format = format
    }

    fun setFormats(format: WidgetFormatHolder?) {
        this.format = format
    }

    /**
     * GONE, unlike INVISIBLE, also frees the widget's layout space.
     */
    fun setVisibility(visible: Boolean) {
        val newVisibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        visibility = newVisibility
    }

    companion object
}
