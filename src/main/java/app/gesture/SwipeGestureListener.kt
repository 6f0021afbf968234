/*
 * Turns fling gestures on a view into four direction callbacks. When it is set as a view's touch
 * listener, onTouch feeds each event to a GestureDetector built in init. That detector's inner
 * listener compares the fling's horizontal and vertical travel and calls onSwipeRight,
 * onSwipeLeft, onSwipeUp or onSwipeDown on the subclass.
 */
package app.gesture

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

abstract class SwipeGestureListener(ctx: Context) : View.OnTouchListener {
    private inner class SwipeGestureDetector : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            var result = false
            if (e1 == null || e2 == null) return result
            try {
                val diffY = e2.y - e1.y
                val diffX = e2.x - e1.x
                // The axis with the larger travel wins; e.g. dx 150 and dy 80 is horizontal, and a
                // tie goes to the vertical branch.
                if (abs(diffX) > abs(diffY)) {
                    // Both distance and speed must exceed 100, otherwise result stays false and no
                    // callback fires.
                    if (abs(diffX) > swipeDistanceThreshold && abs(velocityX) > swipeVelocityThreshold) {
                        if (diffX > 0) {
                            onSwipeRight()
                        } else {
                            onSwipeLeft()
                        }
                        result = true
                    }
                } else if (abs(diffY) > swipeDistanceThreshold && abs(velocityY) > swipeVelocityThreshold) {
                    // Screen y grows downward, so a positive diffY is a downward swipe.
                    if (diffY > 0) {
                        onSwipeDown()
                    } else {
                        onSwipeUp()
                    }
                    result = true
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            return result
        }

        override fun onDown(e: MotionEvent): Boolean {
            return false
        }
    }

    private val gestureDetector: GestureDetector
    abstract fun onSwipeRight()
    abstract fun onSwipeLeft()
    abstract fun onSwipeUp()
    abstract fun onSwipeDown()

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent) = gestureDetector.onTouchEvent(event)

    companion object {
        // Kept in the companion, so the thresholds are shared by every instance.
        private var swipeDistanceThreshold = 100
        private var swipeVelocityThreshold = 100
    }

    init {
        gestureDetector = GestureDetector(ctx, SwipeGestureDetector())
    }
}
