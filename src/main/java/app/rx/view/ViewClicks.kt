package app.rx.view

import io.reactivex.Observable
import android.view.View

/**
 * Observe click-events on a particular [View].
 */
fun View.clicks(): Observable<Unit> {
    // A new observable per call; each subscription replaces the view's click listener.
    return ViewClickObservable(this)
}
