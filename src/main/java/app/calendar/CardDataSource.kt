package app.calendar

import android.app.Application
import androidx.lifecycle.LiveData
import app.hyper.model.ItemState
import app.dorvinia.DorviNiaRepository

/**
 * Thin adapter that forwards each CardDao call to DorviNiaRepository with the application
 * context.
 */
class CardDataSource(private val application: Application): CardDao {

    override fun saveRecentCards(serverId: String, recentCard: Int, userId: Int) {
        DorviNiaRepository.recordEventSource(application, serverId, recentCard, userId)
    }

    override fun clearRecentCards(serverId: String) {
        // Clearing recent cards goes through clearRecurringEvents for this server.
        DorviNiaRepository.clearRecurringEvents(application, serverId)
    }

    override fun getRecentCards(serverId: String, limit: Int): LiveData<List<ItemState>> {
        return DorviNiaRepository.observeCardActivity(application, serverId, limit)
    }
}
