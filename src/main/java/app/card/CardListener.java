/*
 * CardView implements this interface: it forwards a switch change to its view model and a retry to
 * its home listener.
 */
package app.card;

import app.hyper.model.ObjectInfo;

/**
 * Told by CardAdapter when a row's switch flips a card set on or off, and when a failed download
 * is tapped for a retry.
 */
public interface CardListener {
    void onCardStateChanged(ObjectInfo objectInfo, int position);

    void onRetry();
}
