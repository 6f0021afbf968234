package app.share

import com.ralrerix.android.hyper.widget.card.TorviViaView2

/**
 * Interface for card action events.
 */
interface CardActionListener {
  /**
   * Called when a card is to be shared.
   *
   * @param torviViaView The card to share
   */
  fun onShareCard(torviViaView: TorviViaView2)

  /**
   * Called when a card is to be shared on Twitter.
   *
   * @param torviViaView The card to share
   */
  fun onShareToTwitter(torviViaView: TorviViaView2)
}
