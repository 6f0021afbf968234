/*
 * Reports taps and swipes on RecyclerView items by passing every touch event that reaches
 * onInterceptTouchEvent to a gesture detector. It never intercepts, so children and scrolling
 * still receive the events. A confirmed single tap is mapped to the child under the touch point
 * and its adapter position, then reported to onItemClick. A fling is checked against the distance
 * and velocity limits in the companion object and reported as at most one of four swipe
 * directions, for the item where the finger went down.
 */
package app.calendar.events

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * OnItemTouchListener that reports taps and swipes on the items of a [RecyclerView].
 */
class RecyclerSwipeTouchListener(
    context: Context,
    recyclerView: RecyclerView,
    private val listener: ItemSwipeListener?
) : RecyclerView.OnItemTouchListener {

    /**
     * Gesture detector is used for all the touch events.
     */
    private val gestureDetector: GestureDetectorCompat = GestureDetectorCompat(
        context,
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // Returns null when the tap lands between or outside the children.
                val childView = recyclerView.findChildViewUnder(e.x, e.y)
                // getChildAdapterPosition on the recycler is used to map the child view to the position that gets
                // reported.
                val childPosition = childView?.let { recyclerView.getChildAdapterPosition(it) }

                // The position is null only when there is no child. getChildAdapterPosition can
                // still return RecyclerView.NO_POSITION (-1), and that value is passed on.
                if (childPosition != null) {
                    listener!!.onItemClick(childView!!, childPosition)
                }

                return false
            }

            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                try {
                    // Any fling that drifts more than 250 px vertically is dropped, even a
                    // vertical one. An upward swipe must move between 121 and 250 px: 200 px
                    // passes, but 300 px returns here.
                    if (abs(e1!!.y - e2.y) > SWIPE_MAX_OFF_PATH) {
                        return false
                    }

                    // The start point picks the item, so a swipe that ends over another row still
                    // reports the row where it began.
                    val childView = recyclerView.findChildViewUnder(e1.x, e1.y)
                    val childPosition = childView?.let { recyclerView.getChildAdapterPosition(it) }

                    if (listener == null || childView == null || childPosition == null) {
                        return false
                    }

                    when {
                        // Right to Left swipe gesture.
                        e1.x - e2.x > SWIPE_MIN_DISTANCE && abs(velocityX) > SWIPE_THRESHOLD_VELOCITY -> {
                            // Horizontal cases are tested first. A fling 150 px left and 130 px
                            // up, at 300 px/s on both axes, is reported only as a left swipe.
                            listener.onSwipeLeft(childView, childPosition)
                        }
                        // Left to Right swipe gesture.
                        e2.x - e1.x > SWIPE_MIN_DISTANCE && abs(velocityX) > SWIPE_THRESHOLD_VELOCITY -> {
                            listener.onSwipeRight(childView, childPosition)
                        }
                        // Bottom to Top swipe gesture.
                        e1.y - e2.y > SWIPE_MIN_DISTANCE && abs(velocityY) > SWIPE_THRESHOLD_VELOCITY -> {
                            listener.onSwipeUp(childView, childPosition)
                        }
                        // Top to Bottom swipe gesture.
                        e2.y - e1.y > SWIPE_MIN_DISTANCE && abs(velocityY) > SWIPE_THRESHOLD_VELOCITY -> {
                            listener.onSwipeDown(childView, childPosition)
                        }
                    }
                } catch (e: Exception) {
                    // Nothing
                }
                // The result is false whether or not a swipe was reported, so the detector never
                // marks the fling as consumed.
                return false
            }
        }
    )

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(e)
        // Always false, so the RecyclerView never takes over the gesture and onTouchEvent below is
        // never called for it.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit

    interface ItemSwipeListener {
        fun onItemClick(view: View, position: Int)
        fun onSwipeRight(view: View, position: Int)
        fun onSwipeUp(view: View, position: Int)
        fun onSwipeLeft(view: View, position: Int)
        fun onSwipeDown(view: View, position: Int)
    }

    companion object {
        /**
         * Distances are in pixels, as MotionEvent coordinates are, and the velocity limit is in
         * pixels per second, as the detector reports it.
         */
        private const val SWIPE_MIN_DISTANCE = 120
        private const val SWIPE_MAX_OFF_PATH = 250
        private const val SWIPE_THRESHOLD_VELOCITY = 200
    }
}
