/*
 * A text view with no behaviour of its own: its three constructors pass the context, XML
 * attributes and default style straight to AppCompatTextView, so it can be created in code or
 * inflated from layouts.
 */
package com.ralrerix.android.hyper.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shows an icon glyph (the icon_* strings) instead of words.
 */
public class IconFontTextView extends AppCompatTextView {

    public IconFontTextView(Context context) {
        super(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
