/*
 * A RecyclerView whose touch interception can be switched between the default and a slop-based
 * check. With verticalScroll true, which is the default, every event goes straight to
 * RecyclerView. When it is false, a down event records the start point and clears isIntercepting.
 * Later move events compare their drift against the system touch slop, and once a move is mostly
 * vertical beyond it, interception is declined for the rest of the gesture.
 */
package com.ralrerix.android.hyper.ui.search

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class NestedScrollingRecyclerView(context: Context, attrs: AttributeSet) :
    RecyclerView(context, attrs) {
    /**
     * Once true, move events return false until the next down or cancel clears it.
     */
    private var isIntercepting: Boolean = false
    private var touchSlop = 0
    private var downX = 0f
    private var downY = 0f
    /**
     * Passing false enables the slop-based handling in onInterceptTouchEvent; passing true
     * restores the default.
     */
    fun setVerticalScroll(useDefaultImplementation: Boolean) {
        verticalScroll = useDefaultImplementation
    }

    private fun computeDeltaX(currentMotionEvent: MotionEvent): Int {
        return abs(downX - currentMotionEvent.x).toInt()
    }

    private fun computeDeltaY(currentMotionEvent: MotionEvent): Int {
        return abs(downY - currentMotionEvent.y).toInt()
    }

    private fun initTouchSlop(context: Context) {
        // Scaled for screen density, so the threshold is in pixels.
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private fun setOriginalMotionEvent(motionEvent: MotionEvent) {
        downX = motionEvent.x
        downY = motionEvent.y
    }

    init {
        initTouchSlop(context)
    }

    private var verticalScroll = true

    override fun onInterceptTouchEvent(rv: MotionEvent): Boolean {
        val action = rv.action
        when (verticalScroll) {
            true -> return super.onInterceptTouchEvent(rv)
            else -> {}
        }
        when (action) {
            MotionEvent.ACTION_CANCEL -> {
                isIntercepting = false
                return false
            }
            MotionEvent.ACTION_DOWN -> {
                isIntercepting = false
                setOriginalMotionEvent(rv)
                if (isIntercepting) {
                    return false
                }
                val deltaX = computeDeltaX(rv)
                val deltaY = computeDeltaY(rv)
                if (deltaY > touchSlop && deltaX > deltaY) {
                    isIntercepting = true
                    return false
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (isIntercepting) {
                    return false
                }
                val deltaX = computeDeltaX(rv)
                val deltaY = computeDeltaY(rv)
                // With a slop of 16 px, a move 5 px across and 30 px down sets the flag and
                // returns false. A move 30 px across and 10 px down falls through to super.
                if (deltaY > touchSlop && deltaY > deltaX) {
                    isIntercepting = true
                    return false
                }
            }
        }
        // Events not decided above, including ACTION_UP, get RecyclerView's own interception.
        return super.onInterceptTouchEvent(rv)
    }
}
