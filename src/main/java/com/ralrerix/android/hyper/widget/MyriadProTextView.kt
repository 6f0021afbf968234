/*
 * A text view that loads its font from a path kept in string resources and always shows it bold.
 */
package com.ralrerix.android.hyper.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import font.FontLoader
import com.ralrerix.android.hyper.R

class MyriadProTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    init {
        applyFont(context, attrs)
    }

    private fun applyFont(context: Context, attrs: AttributeSet?) {
        val fontPath = context.getString(R.string.myriad_pro_font)
        val typeface = FontLoader.load(context, fontPath)
        setTypeface(typeface)
        // Requesting bold on the typeface just set applies the bold style to the loaded font.
        setTypeface(this.typeface, Typeface.BOLD)
    }
}
