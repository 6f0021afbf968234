package rx.disposables;

import io.reactivex.internal.fuseable.QueueDisposable;

/**
 * An enum implementing QueueDisposable that is always empty; INSTANCE reports
 * itself as disposed, NEVER does not.
 */
public enum EmptyDisposable implements QueueDisposable<Object> {
    INSTANCE,
    NEVER
    ;

    @Override
    public int requestFusion(int mode) {
        // Only the ASYNC bit of the requested mode is granted, giving 0 when ASYNC was not
        // requested.
        return mode & ASYNC;
    }

    @Override
    public boolean offer(Object value) {
        // It never holds values, so offering one is rejected.
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public boolean offer(Object v1, Object v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public Object poll() throws Exception {
        return null; // always empty
    }

    @Override
    public boolean isEmpty() {
        return true; // always empty
    }

    @Override
    public void clear() {
        // nothing to do
    }

    /**
     * Does nothing, so NEVER keeps reporting itself as not disposed.
     */
    @Override
    public void dispose() {
        // singleton
    }

    @Override
    public boolean isDisposed() {
        return this == INSTANCE;
    }
}
