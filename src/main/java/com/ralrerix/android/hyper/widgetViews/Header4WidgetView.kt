/*
 * Minimal CardHeaderView variant whose constructors only inflate the header4 layout into this view
 * and call bindViews, adding no data or render handling of its own.
 */
package com.ralrerix.android.hyper.widgetViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.ralrerix.android.hyper.R

class Header4WidgetView : CardHeaderView {
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int?) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.header4_widget_view, this)
        bindViews()
    }
    constructor(context: Context, defStyle: Int?) : this(context, null, defStyle)
}
