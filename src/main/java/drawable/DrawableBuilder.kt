/*
 * Fluent builder: style sets the colour and size, and build turns them into a new oval
 * GradientDrawable each time it is called.
 */
package drawable

import android.app.Activity
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * Builds a day marker of the events calendar: a filled circle of the style's colour and size (dp).
 */
class DrawableBuilder(private val activity: Activity?) {
    private var style = Style(0, 0)

    data class Style(val color: Int, val size: Int)

    fun style(style: Style): DrawableBuilder {
        this.style = style
        return this
    }

    fun build(): Drawable {
        // The size in dp is multiplied by the activity's density, or by 1 without an activity.
        // Example: size 8 at density 3 gives 24 px.
        val px = (style.size * (activity?.resources?.displayMetrics?.density ?: 1f)).toInt()
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(style.color)
            setSize(px, px)
        }
    }
}
