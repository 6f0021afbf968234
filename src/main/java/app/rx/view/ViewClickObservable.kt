/*
 * Turns a View's clicks into an Observable that emits Unit once per click. Subscribing off the
 * main thread fails the observer at once. Otherwise the subscription installs a listener that also
 * serves as its disposable, and disposing it clears the View's click listener.
 */
package app.rx.view

import io.reactivex.Observable
import io.reactivex.Observer
import android.view.View
import app.rx.ensureMainThread
import io.reactivex.android.MainThreadDisposable

/**
 * Click observable.
 */
internal class ViewClickObservable(private val view: View): Observable<Unit>() {

    override fun subscribeActual(observer: Observer<in Unit>) {
        if (!ensureMainThread(observer)) {
            return
        }

        val listener = ClickListener(view, observer)
        observer.onSubscribe(listener)

        // This replaces any earlier click listener, so a newer subscription takes the clicks from
        // an older one. Disposing either subscription clears whichever listener is set at that
        // moment.
        view.setOnClickListener(listener)
    }

    private class ClickListener(private val view: View, private val observer: Observer<in Unit>)
        : MainThreadDisposable(), View.OnClickListener {

        override fun onDispose() {
            view.setOnClickListener(null)
        }

        override fun onClick(v: View) {
            if (!isDisposed) {
                observer.onNext(Unit)
            }
        }
    }
}
