package app.calendar.events

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Subclasses receive swipe callbacks for the view this listener is attached to.
 */
abstract class SwipeTouchListener(private val context: Context) : View.OnTouchListener {

    private inner class SwipeGestureListener : GestureDetector.SimpleOnGestureListener() {

        /**
         * Called whenever we should *maybe* handle a right/left/up/down swipe event. Verifies
         * thresholds between the magnitude of the swipe, velocity of the swipe, etc. in order to try
         * to disambiguate between valid and invalid swipe events.
         *
         * Returns true only for a handled left/right swipe.
         */
        private fun dispatchSwipe(velocityX: Float, velocityY: Float, diffX: Float, diffY: Float): Boolean {
            // Determine whether the user was scrolling more left/right with a generous 2x
            // right/left-swipe threshold or up/down.
            if (abs(diffX) * 2 > abs(diffY)) {
                // Handle scroll events for left/right swipe cases, being defensive to avoid
                // accidental scrolls.
                if (abs(diffX) > distanceThreshold && abs(velocityX) > horizontalVelocityThreshold) {
                    // diffX is end minus start, so a positive value means a rightward swipe.
                    if (diffX > 0) {
                        onSwipeRight()
                    } else {
                        onSwipeLeft()
                    }
                    return true
                }
            } else if (abs(diffY) > distanceThreshold && abs(velocityY) > verticalVelocityThreshold) {
                // Handle scroll events for up/down swipe cases, being defensive to avoid
                // accidental scrolls.
                if (diffY > 0) {
                    onSwipeDown()
                } else {
                    onSwipeUp()
                }
            }

            // Up/down swipes and swipes below the thresholds are not reported as handled.
            return false
        }

        /**
         * Returning false from onDown leaves the down event unconsumed. On many views the detector
         * then never sees the rest of the gesture, and fling does not fire.
         */
        override fun onDown(event: MotionEvent): Boolean = false

        /**
         * The motion events are nullable here because the framework can pass a null first event.
         */
        override fun onFling(event1: MotionEvent?, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            var result = false

            // Only with two valid MotionEvents we can do something.
            if (event1 != null && event2 != null) {
                try {
                    val diffY = event2.y - event1.y
                    val diffX = event2.x - event1.x

                    return dispatchSwipe(velocityX, velocityY, diffX, diffY)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
            return result
        }
    }

    private val gestureDetector: GestureDetector

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)

    abstract fun onSwipeRight()
    abstract fun onSwipeLeft()
    abstract fun onSwipeUp()
    abstract fun onSwipeDown()

    init {
        gestureDetector = GestureDetector(context, SwipeGestureListener())
    }

    companion object {
        /**
         * Thresholds are in pixels and pixels per second.
         */
        private val verticalVelocityThreshold = 200
        private val horizontalVelocityThreshold = 200
        private val distanceThreshold = 200
    }
}
