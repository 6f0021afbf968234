/*
 * Builds its whole view in code: a header with previous and next arrows around the page's month
 * title, a grid of day cells, and a collapse or expand toggle. Every change to the page, the marks
 * or the selection rebuilds the grid through render(), which starts on the first weekday of the
 * week holding the month's first day (six rows when expanded) or the page's own day (one row when
 * collapsed). Tapping a cell replaces selectedDay and then calls i(); the arrows move the page and
 * then call d(); collapsing moves the page to the selected day and calls no listener. No other
 * callback of a_2 is called, and c_2 keeps neither its swipe values, showWeekDays nor markerSize.
 */
package com.hyperexternal.collapsiblecalendarview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import calendar.DateParcel;
import calendar.IntTuple;

/**
 * Stand-in for the collapsible calendar view that the events tab names (a vendored fork that no
 * registry serves), with only the members the app calls: a month grid that collapses to the week
 * of the selected day, next / previous page, marked dates and a selected day. Member names are the
 * ones the app's code calls.
 */
public class CollapsibleCalendar extends LinearLayout {

    /** Display settings: text colour of days outside the month, the selected day's and the marked days' backgrounds. */
    public static class c_2 {
        final int otherMonthColor;
        final Drawable selectedDayDrawable;
        final Drawable markedDayDrawable;

        public c_2(int swipeMin, int swipeMax, boolean showWeekDays, int otherMonthColor, int markerSize,
                   Drawable selectedDayDrawable, Drawable markedDayDrawable) {
            this.otherMonthColor = otherMonthColor;
            this.selectedDayDrawable = selectedDayDrawable;
            this.markedDayDrawable = markedDayDrawable;
        }
    }

    /** Callbacks of the calendar; i() follows a day selection and d() a page change. */
    public interface a_2 {
        void a();
        void b();
        void c(View v);
        void d();
        void e();
        void f(int day);
        void g();
        void h();
        void i();
    }

    private final TextView title;
    private final LinearLayout grid;
    private final TextView expandIcon;
    private final Set<IntTuple> marked = new HashSet<>();
    private c_2 params = new c_2(0, 0, true, Color.GRAY, 0, null, null);
    private a_2 listener;
    private final Calendar page = Calendar.getInstance();
    private DateParcel selectedDay;
    private boolean expanded = true;

    public CollapsibleCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.addView(button("<", v -> z()));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(button(">", v -> v()));
        addView(header);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        expandIcon = button("", v -> {
            if (expanded) o(0); else expand();
        });
        expandIcon.setGravity(Gravity.CENTER);
        addView(expandIcon);
    }

    private TextView button(String text, OnClickListener click) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(24, 12, 24, 12);
        view.setOnClickListener(click);
        return view;
    }

    public void setExpandIconVisible(boolean visible) {
        expandIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setParams(c_2 params) {
        this.params = params;
    }

    public void setCalendarListener(a_2 listener) {
        this.listener = listener;
    }

    /** Starts on today, selected. */
    public void n() {
        Calendar today = Calendar.getInstance();
        selectedDay = new DateParcel(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        page.setTimeInMillis(today.getTimeInMillis());
        render();
    }

    public boolean getExpanded() {
        return expanded;
    }

    public DateParcel getSelectedDay() {
        return selectedDay;
    }

    /** Next month, or next week when collapsed. */
    public void v() {
        page.add(expanded ? Calendar.MONTH : Calendar.WEEK_OF_YEAR, 1);
        pageChanged();
    }

    /** Previous month, or previous week when collapsed. */
    public void z() {
        page.add(expanded ? Calendar.MONTH : Calendar.WEEK_OF_YEAR, -1);
        pageChanged();
    }

    /** Marks dates that have events. */
    public void m(List<IntTuple> dates) {
        marked.addAll(dates);
        render();
    }

    /** Takes the marks off dates. */
    public void C(List<IntTuple> dates) {
        marked.removeAll(dates);
        render();
    }

    /** Marks exactly these dates. */
    public void l(List<IntTuple> dates) {
        marked.clear();
        marked.addAll(dates);
        render();
    }

    /** Collapses to the week of the selected day (the view does not animate). */
    public void o(int duration) {
        expanded = false;
        if (selectedDay != null) page.set(selectedDay.getYear(), selectedDay.getMonth(), selectedDay.getDay());
        render();
    }

    private void expand() {
        expanded = true;
        render();
    }

    private void pageChanged() {
        render();
        if (listener != null) listener.d();
    }

    private void select(Calendar day) {
        selectedDay = new DateParcel(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        render();
        if (listener != null) listener.i();
    }

    private void render() {
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(page.getTime()));
        expandIcon.setText(expanded ? "Collapse" : "Expand");
        grid.removeAllViews();
        Calendar day = (Calendar) page.clone();
        if (expanded) day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.DAY_OF_MONTH, day.getFirstDayOfWeek() - day.get(Calendar.DAY_OF_WEEK));
        int weeks = expanded ? 6 : 1;
        for (int w = 0; w < weeks; w++) {
            LinearLayout row = new LinearLayout(getContext());
            for (int d = 0; d < 7; d++) {
                Calendar cell = (Calendar) day.clone();
                TextView view = button(String.valueOf(cell.get(Calendar.DAY_OF_MONTH)), v -> select(cell));
                view.setGravity(Gravity.CENTER);
                if (expanded && cell.get(Calendar.MONTH) != page.get(Calendar.MONTH)) view.setTextColor(params.otherMonthColor);
                IntTuple date = new IntTuple(cell.get(Calendar.YEAR), cell.get(Calendar.MONTH), cell.get(Calendar.DAY_OF_MONTH));
                boolean selected = selectedDay != null && selectedDay.getYear() == date.getFirst()
                        && selectedDay.getMonth() == date.getSecond() && selectedDay.getDay() == date.getThird();
                view.setSelected(selected);
                view.setActivated(marked.contains(date));
                Drawable background = selected ? params.selectedDayDrawable : marked.contains(date) ? params.markedDayDrawable : null;
                view.setBackground(background == null ? null : background.getConstantState() != null ? background.getConstantState().newDrawable() : background);
                row.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            grid.addView(row);
        }
    }
}
