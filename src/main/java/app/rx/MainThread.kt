package app.rx

import io.reactivex.Observer
import android.os.Looper
import io.reactivex.disposables.Disposables

/**
 * Ensure that the code is running on the Main UI thread.
 */
fun ensureMainThread(observer: Observer<*>): Boolean {
    // Off the main thread the observer gets a subscription and then an error, so it never waits on
    // a stream that won't start.
    if (Looper.myLooper() != Looper.getMainLooper()) {
        observer.onSubscribe(Disposables.empty())
        observer.onError(IllegalStateException("Expected to be called on the main thread but was ${Thread.currentThread().name}"))
        return false
    }
    return true
}
