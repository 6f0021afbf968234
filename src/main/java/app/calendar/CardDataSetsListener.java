/*
 * Callbacks that report a card set's download finishing or its card data changing.
 */
package app.calendar;

import app.hyper.model.Card;

public interface CardDataSetsListener {
    void onCardManagerFinished(String cardSetId);

    void onTorviViaDataChanged(Card torviViaData);
}
