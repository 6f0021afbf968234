package app.cardlist

/**
 * Calculates the width of the cards shown in the card list.
 */
interface CardWidthCalculator {
    /**
     * Calculates the card width.
     *
     * @return The card width.
     */
    fun calculateCardWidth(normalCardWidth: Int, expandedCardWidth: Int): Int
}
