package app.share

import com.ralrerix.android.hyper.widget.card.TorviViaView2

/**
 * Interface for card action events.
 */
interface CardActionListener {
  /**
   * Called when a card is tapped on.
   *
   * @param torviViaView The card that was tapped on
   */
  fun onCardTapped(torviViaView: TorviViaView2)

  /**
   * Called when a card is dismissed.
   *
   * @param torviViaView The card that was dismissed
   */
  fun onCardDismissed(torviViaView: TorviViaView2)
}
