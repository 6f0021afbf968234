package rx.disposables;

import io.reactivex.disposables.Disposable;

/**
 * Interface representing a container to remove entries from.
 */
public interface DisposableContainer {
    /**
     * Adds a Disposable to this container or disposes it if the
     * container has been disposed.
     * @param d the Disposable to add, not null
     * @return true if successful, false if this container has been disposed
     */
    boolean add(Disposable d);

    /**
     * Removes (but does not dispose) the Disposable if it is part of this
     * container.
     * @param d the disposable to remove, not null
     * @return true if successful, false if the Disposable was not part of this
     * container
     */
    boolean remove(Disposable d);

    /**
     * Removes (and disposes) the Disposable if it is part of this
     * container.
     * @param d the disposable to remove and dispose, not null
     * @return true if the operation was successful
     */
    boolean removeAndDispose(Disposable d);
}
