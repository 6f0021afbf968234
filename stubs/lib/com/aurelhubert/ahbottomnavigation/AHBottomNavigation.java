// Stand-in for com.aurelhubert.ahbottomnavigation.AHBottomNavigation, which no registry here serves:
// a row of tabs (icon above title), the selected one in the accent colour, an optional badge per
// tab, and a listener told of each selection. Only the members the app calls.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.notification.AHNotification;

import java.util.ArrayList;
import java.util.List;

public class AHBottomNavigation extends LinearLayout {
    public enum TitleState { SHOW_WHEN_ACTIVE, ALWAYS_SHOW, ALWAYS_HIDE }

    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private final List<TextView> tabs = new ArrayList<>();
    private final List<TextView> badges = new ArrayList<>();
    private OnTabSelectedListener listener;
    /**
     * No tab is selected until setCurrentItem is first called, unlike the library, which starts
     * with the first tab selected.
     */
    private int currentItem = -1;
    private int accentColor = 0xFF1E6FD9;
    private int inactiveColor = 0xFF757575;
    private int notificationTextColor = 0xFFFFFFFF;
    private float activeTextSize = 12f;
    private float inactiveTextSize = 12f;
    private TitleState titleState = TitleState.SHOW_WHEN_ACTIVE;

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItem(AHBottomNavigationItem item) {
        final int position = items.size();
        items.add(item);
        FrameLayout cell = new FrameLayout(getContext());
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setText(item.getTitle());
        Drawable icon = item.getDrawableRes() != 0 ? getContext().getDrawable(item.getDrawableRes()) : null;
        if (icon != null) {
            icon = icon.mutate();
        }
        tab.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        tab.setOnClickListener(v -> setCurrentItem(position));
        cell.addView(tab, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        TextView badge = new TextView(getContext());
        badge.setVisibility(GONE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f);
        cell.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        tabs.add(tab);
        badges.add(badge);
        refreshTabs();
    }

    public int getItemsCount() {
        return items.size();
    }

    public AHBottomNavigationItem getItem(int position) {
        return items.get(position);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects the tab and tells the listener, as a tap on it does. */
    public void setCurrentItem(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        boolean wasSelected = position == currentItem;
        currentItem = position;
        refreshTabs();
        // The listener runs only after the tab has already been selected, and its boolean return
        // value is ignored; in the library the listener is asked first, and a false return keeps
        // the previous tab.
        if (listener != null) {
            listener.onTabSelected(position, wasSelected);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setAccentColor(int color) {
        accentColor = color;
        refreshTabs();
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
        refreshTabs();
    }

    public void setTitleTextSize(float activeSize, float inactiveSize) {
        activeTextSize = activeSize;
        inactiveTextSize = inactiveSize;
        refreshTabs();
    }

    public void setTitleState(TitleState state) {
        titleState = state;
        refreshTabs();
    }

    public void setBehaviorTranslationEnabled(boolean enabled) {
        // The bar stays in place; there is no scroll-away behaviour here.
    }

    public void setNotificationTextColor(int color) {
        notificationTextColor = color;
    }

    /** An empty text hides the tab's badge. */
    public void setNotification(AHNotification notification, int position) {
        if (position < 0 || position >= badges.size()) {
            return;
        }
        TextView badge = badges.get(position);
        if (notification == null || notification.isEmpty()) {
            badge.setVisibility(GONE);
            return;
        }
        badge.setText(notification.getText());
        badge.setTextColor(notification.getTextColor() != 0 ? notification.getTextColor() : notificationTextColor);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(notification.getBackgroundColor());
        badge.setBackground(dot);
        badge.setVisibility(VISIBLE);
    }

    private void refreshTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            boolean active = i == currentItem;
            int color = active ? accentColor : inactiveColor;
            tab.setTextColor(color);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, active ? activeTextSize : inactiveTextSize);
            boolean showTitle = titleState == TitleState.ALWAYS_SHOW
                    || (titleState == TitleState.SHOW_WHEN_ACTIVE && active);
            tab.setText(showTitle ? items.get(i).getTitle() : "");
            Drawable icon = tab.getCompoundDrawables()[1];
            if (icon != null) {
                icon.setTint(color);
            }
        }
    }
}
