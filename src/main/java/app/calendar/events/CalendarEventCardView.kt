/*
 * A LinearLayout card that inflates a preview layout and reuses its text view's rounded
 * GradientDrawable background. setParams wraps that drawable in a stroked ripple, shows the text
 * and makes a click open CalendarEventActivity with the Params values as extras. The constructor
 * sets both fields, so setParams works on a ready view. Each later setParams call re-strokes the
 * same drawable and replaces the click listener.
 */
package app.calendar.events

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hyper.calendar.CalendarEventActivity

class CalendarEventCardView : LinearLayout {
    val roundTextBackground: GradientDrawable
    val text: TextView

    private fun createRippleBackground(strokeColor: Int, background: GradientDrawable): Drawable {
        // Stroke width is 4 pixels; the passed drawable is changed in place, so the stored
        // background keeps the last stroke color.
        background.setStroke(4, strokeColor)
        val rippleColor = ColorUtils.setAlphaComponent(strokeColor, 12) // 12 is approximately 5% of 255
        // The same drawable serves as content and mask, so the ripple stays inside the rounded
        // shape.
        return RippleDrawable(ColorStateList.valueOf(rippleColor), background, background)
    }

    private fun openCalendarEvent(parent: View, params: Params, view: View?) {
        val intent = Intent(parent.context, CalendarEventActivity::class.java)
        intent.putExtra("extra_event_title", params.eventTitle)
        intent.putExtra("extra_key_type_to_card_map", params.scanMap)
        // The extras mark this as a title click, not a database click, though the database name is
        // still sent.
        intent.putExtra("extra_database_clicked_boolean", false)
        intent.putExtra("extra_database_clicked_string", params.databaseName)
        intent.putExtra("extra_title_clicked_boolean", true)
        intent.putExtra("extra_title_clicked_string", params.text)
        parent.context.startActivity(intent)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(com.ralrerix.android.hyper.R.layout.cal_event_card_preview, this)

        text = findViewById(com.ralrerix.android.hyper.R.id.event_fl_text)
        // Throws ClassCastException if the layout gives the text view a background that is not a
        // GradientDrawable.
        roundTextBackground = this.text.background as GradientDrawable
    }

    fun setParams(params: Params) {
        this.text.background = this.createRippleBackground(params.strokeColor, this.roundTextBackground)
        this.text.text = params.text
        // The listener sits on the whole card and captures these params, so the newest setParams
        // call wins.
        this.setOnClickListener() { view -> openCalendarEvent(this, params, view) }
    }

    data class Params(val strokeColor: Int, val text: String, val databaseColor: Int, val eventTitle: String, val databaseName: String, val scanMap: HashMap<String, MutableSet<Int>?>)

}
