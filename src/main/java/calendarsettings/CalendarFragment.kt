/*
 * Fills the calendar settings screen in code from the home listener's view model, with one header
 * row per account and one check box per calendar under it.
 */
package calendarsettings

import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.base.BaseFragment
import com.ralrerix.android.hyper.R

/**
 * The device calendars, grouped by account, each with a check box that turns its events on or off
 * for card matching. A change is stored and then reported through the view model's done state.
 */
class CalendarFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_calendar_settings

    override fun initViews() {
        val viewModel = homeListener.viewModel
        val list = rootView.findViewById<LinearLayout>(R.id.ll_calendar_list)
        // Clears earlier rows so that calling initViews again does not list the calendars twice; a
        // null groupedItems leaves the list empty.
        list.removeAllViews()
        viewModel.groupedItems?.forEach { (account, calendars) ->
            list.addView(TextView(context).apply {
                text = account
                setTextColor(ContextCompat.getColor(context, R.color.secondaryText))
                setPadding(0, 24, 0, 8)
            })
            calendars.forEach { calendar ->
                list.addView(CheckBox(context).apply {
                    text = calendar.displayName
                    // The initial state is set before the listener is attached, so filling the
                    // list stores nothing.
                    isChecked = viewModel.isCached(calendar.id)
                    setOnCheckedChangeListener { _, checked ->
                        viewModel.setCached(calendar.id, checked)
                        viewModel.setChecked(calendar.id, checked)
                        viewModel.markDone()
                    }
                })
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = CalendarFragment()
    }
}
