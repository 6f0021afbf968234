package rx.disposables;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

/**
 * A Disposable container that can hold onto a single
 * Disposable instance and dispose it.
 */
public final class DisposableReference extends AtomicReference<Disposable> implements Disposable {

    /**
     * Atomically replace the contained Disposable with the given
     * next Disposable.
     *
     * @param next the next Disposable to set
     */
    public boolean replace(Disposable next) {

        // The previous Disposable is replaced without being disposed. If this holder is already
        // disposed, next is disposed and false is returned.
        return DisposableHelper.replace(this, next);
    }

    @Override
    public void dispose() {
        // Disposes the current value and marks this holder disposed, so later replace calls
        // dispose their argument.
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }
}
