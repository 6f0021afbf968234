/*
 * Extends the Material app bar so that its expanded or collapsed state goes to one listener, and
 * so that two flags decide whether dragging the toolbar or scrolling the content may move it. An
 * offset listener turns each offset change into a boolean. setLayoutParams attaches a private
 * ScrollBehavior, which holds both flags. Its nested-scroll check compares content heights for the
 * current HomeActivity fragment, so the bar only moves when the content cannot fit.
 */
package com.ralrerix.android.hyper.ui.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.ralrerix.android.hyper.R

internal class CustomAppBarLayout(context: Context, attrs: AttributeSet) : AppBarLayout(context, attrs) {
    /**
     * True only at offset exactly 0, so any partial collapse already counts as collapsed.
     */
    private var isExpand = true
    private val scrollBehavior = ScrollBehavior()
    /**
     * The default is a no-op, so offset changes that arrive before a listener is registered are
     * simply dropped.
     */
    private var onExpandAndCollapseListener: (Boolean) -> Unit = {}

    init {
        // Offset is 0 when fully expanded and negative while collapsing, and this runs on every
        // change, so the listener can get the same value many times in a row.
        addOnOffsetChangedListener { _: AppBarLayout?, verticalOffset: Int ->
            isExpand = verticalOffset == 0
            onExpandAndCollapseListener(isExpand)
        }
    }

    /**
     * Holds no state of its own; reads and writes go straight to the behavior instance that
     * setLayoutParams attaches.
     */
    var enableExpandAndCollapseByDraggingContent: Boolean
        get() = scrollBehavior.enableExpandAndCollapseByDraggingContent
        set(enable) {
            scrollBehavior.enableExpandAndCollapseByDraggingContent = enable
        }

    var enableExpandAndCollapseByDraggingToolbar: Boolean
    get() = scrollBehavior.enableExpandAndCollapseByDraggingToolbar
    set(enable) {
        scrollBehavior.enableExpandAndCollapseByDraggingToolbar = enable
    }
    override fun setLayoutParams(layoutParams: ViewGroup.LayoutParams?) {
        super.setLayoutParams(layoutParams)
        (layoutParams as CoordinatorLayout.LayoutParams).run {
            behavior = scrollBehavior
        }
    }

    fun setOnExpandAndCollapseListener(onStateChangedListener: (Boolean) -> Unit) {
        onExpandAndCollapseListener = onStateChangedListener
    }

    private class ScrollBehavior : AppBarLayout.Behavior() {
        var enableExpandAndCollapseByDraggingToolbar = true
        var enableExpandAndCollapseByDraggingContent = true
        // Nested scrolling only moves the app bar when the content is taller than the space it has
        override fun onStartNestedScroll(
            parent: CoordinatorLayout, child: AppBarLayout, directTargetChild: View,
            target: View, nestedScrollAxes: Int, type: Int
        ): Boolean {
            // When content dragging is off this returns false, so nested scrolls never move the
            // bar.
            if(enableExpandAndCollapseByDraggingContent) {
                // On the home fragment, the check is whether the history list is taller than its
                // scroll view. For example, 1200 against 800 starts the scroll; 600 against 800
                // does not.
                if((target.context as HomeActivity).getCurrentFragmentTag() == "homeFragment"){
                    val recentHistoryScrollView = parent.findViewById<NestedScrollView>(R.id.recent_cards_preview)
                    val linearLayoutRecentHistory = parent.findViewById<LinearLayout>(R.id.ll_recent_history)
                    val linearLayoutRecentHistoryHeight = linearLayoutRecentHistory.height
                    val recentHistoryScrollViewHeight = recentHistoryScrollView.height
                    return linearLayoutRecentHistoryHeight > recentHistoryScrollViewHeight
                }
                // On the card fragment, app bar height plus list height is compared with the
                // parent. For example, 200 + 900 > 1000, so it scrolls.
                if((target.context as HomeActivity).getCurrentFragmentTag() == "cardFragment"){
                    val recyclerCardList = parent.findViewById<RecyclerView>(R.id.rcyc_list_card)
                    val cardListHeight = recyclerCardList.height
                    val parentHeight = parent.height
                    val appbarHeight = child.height
                    return (appbarHeight + cardListHeight) > parentHeight
                }
                // Other fragments use the scrolling target's own height instead.
                return (child.height + target.height) > parent.height
            }
            return false
        }

        init {
            // canDrag reads the flag at drag time, so changing it affects later drags without
            // creating a new callback.
            setDragCallback(object : DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                    return enableExpandAndCollapseByDraggingToolbar
                }
            })
        }

    }
}
