/*
 * Declares per-server recent-card storage: record a card with its source, clear the cards, and
 * observe a list given a limit.
 */
package app.calendar

import androidx.lifecycle.LiveData
import app.hyper.model.ItemState

interface CardDao {

    fun saveRecentCards(serverId: String, recentCard: Int, source: Int)

    fun clearRecentCards(serverId: String)

    fun getRecentCards(serverId: String, limit: Int): LiveData<List<ItemState>>
}
