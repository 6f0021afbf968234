/*
 * Wraps one card and hands it out as a new single-element list on each call.
 */
package app.sharing

import app.hyper.model.Card

class SharingCardProvider(private val sharingCardData: Card) {
    fun getCards() : List<Card>{
        return mutableListOf(sharingCardData)
    }
}
