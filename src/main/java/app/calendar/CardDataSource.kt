/*
 * Each method passes the Application, then its own arguments unchanged and in order, to the
 * matching DorviNiaRepository call. getRecentCards returns the LiveData from observeCardActivity
 * directly.
 */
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

    override fun saveRecentCards(serverId: String, recentCard: Int, source: Int) {
        DorviNiaRepository.saveRecentCard(application, serverId, recentCard, source)
    }

    override fun clearRecentCards(serverId: String) {
        DorviNiaRepository.clearRecentCards(application, serverId)
    }

    override fun getRecentCards(serverId: String, limit: Int): LiveData<List<ItemState>> {
        return DorviNiaRepository.observeCardActivity(application, serverId, limit)
    }
}
