/*
 * Loads the cards matched to a calendar event and publishes them sorted, with lookup maps, through
 * cardsLiveData, alongside thin CalendarDao and CardDao queries scoped to the active server's base
 * URL. getTorviViaDataFromTypes runs on Dispatchers.IO, feeds each field's id set into filterIds,
 * calls loadHyperCards and keeps the per-field results in extraFilters. filterIds is shared state
 * read by loadHyperCards, so it must be set before that call.
 */
package com.ralrerix.android.hyper.calendar

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.DossierSessionViewModel
import app.hyper.model.Card2
import app.hyper.model.Card as HyperCardData
import app.hyper.model.ObjectInfo
import app.hyper.model.WidgetFormatHolder
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.calendar.CalendarDao
import app.calendar.CardDao
import dossier.CurrentServerSettings
import app.hyper.request.GetServerStatusService
import app.hyper.request.SessionAuthService

class CalendarViewModel @Inject constructor(
    private val cardDataRepo: CalendarDao,
    private val recentCardDataRepo: CardDao,
    application: Application,
    getServerStatusService: GetServerStatusService,
    deleteDossierSessionService: SessionAuthService
) : DossierSessionViewModel(application, getServerStatusService, deleteDossierSessionService) {

    val cardsLiveData = MutableLiveData<CalendarLoadedDataClass>()

    /**
     * torviViaDataList is sorted by lowercase card name, then header color, then header title, and
     * both maps are built from that sorted list.
     */
    data class CalendarLoadedDataClass(
        val torviViaDataList: List<HyperCardData>,
        val cardNameTorviViaListIndexMap: HashMap<String, Int>,
        val cardNameHeaderColorMap: LinkedHashMap<String, Int>
    )
    /**
     * Ids read by loadHyperCards; getTorviViaDataFromTypes overwrites it once per field key.
     */
    var filterIds = ArrayList<Int>()
    val fieldFilters = hashMapOf(
        Pair("title", true),
        Pair("attendees", true),
        Pair("description", true),
    )
    var extraFilters = HashMap<String, ArrayList<HyperCardData>>()

    val categoryFilters = HashMap<String, Boolean>()

    /**
     * Keeps the first color seen per card name, in first-seen order: names A(1), A(2), B(3) give
     * {A=1, B=3}.
     */
    private fun buildCardColorMap(torviViaDataList: List<HyperCardData>): LinkedHashMap<String, Int> {
        val map = LinkedHashMap<String, Int>()
        torviViaDataList.forEach {
            if (!map.containsKey(it.cardName)) {
                map[it.cardName] = it.headerColor
            }
        }
        return map
    }

    private fun buildCardIndexMap(torviViaDataList: List<HyperCardData>): HashMap<String, Int> {
        val map = HashMap<String, Int>()
        torviViaDataList.withIndex().forEach {
            // The key joins name and color as text, so name A with color 5 becomes "A5"; on the
            // sorted list the first index kept is where each name and color group starts.
            val name = it.value.cardName + it.value.headerColor
            if (!map.containsKey(name)) {
                map[name] = it.index
            }
        }
        return map
    }

    fun loadHyperCards(): List<HyperCardData> =
        cardDataRepo.getEventsByIds(CurrentServerSettings.getActiveServer().baseURL, filterIds)

    fun observeCards(): LiveData<List<WidgetFormatHolder>> =
        cardDataRepo.observeCalendars(CurrentServerSettings.getActiveServer().baseURL)

    fun getTorviViaDataFromTypes(cardIdsByType: HashMap<String, HashSet<Int>>?) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val map = HashMap<String, ArrayList<HyperCardData>>()

                // A null map adds no keys, so an empty list and empty maps are posted.
                cardIdsByType?.keys?.forEach { keyType ->
                    filterIds = ArrayList<Int>().apply { cardIdsByType[keyType]?.forEach(::add) }
                    map[keyType] = loadHyperCards() as java.util.ArrayList<HyperCardData>
                }
                extraFilters = map
                // Cards found through several fields appear once, keeping the first copy by rowId
                // in map iteration order, before the sort.
                val cardData = map.values.flatten().distinctBy { it.rowId }.sortedWith(
                    compareBy(
                        { it.cardName.lowercase(Locale.ROOT) },
                        { it.headerColor },
                        { it.headerTitle }
                    )
                )
                // postValue is needed because this runs off the main thread.
                cardsLiveData.postValue(
                    CalendarLoadedDataClass(cardData, buildCardIndexMap(cardData), buildCardColorMap(cardData))
                )
            }
        }
    }

    fun fetchCardRecord(torviViaData: HyperCardData): ObjectInfo {
        return cardDataRepo.getCalendarEntry(
            torviViaData.serverId,
            torviViaData.projectId,
            torviViaData.cardId
        )
    }

    fun fetchCardDetails(torviViaData: HyperCardData): Card2? {
        // May return null, unlike fetchCardRecord, which queries with the same three ids.
        return cardDataRepo.findCalendarEntry(
            torviViaData.serverId,
            torviViaData.projectId,
            torviViaData.cardId
        )
    }

    fun updateRecentCard(cardRowId: Int) {
        recentCardDataRepo.saveRecentCards(
            CurrentServerSettings.getActiveServer().baseURL,
            cardRowId,
            1
        );
    }

    fun getCardsByIds(componentIds: List<String>): List<WidgetFormatHolder> {
        return cardDataRepo.getCalendarsByIds(
            CurrentServerSettings.getActiveServer().baseURL,
            componentIds
        )
    }
}
