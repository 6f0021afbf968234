/*
 * Tracks whether the active server is reachable and turns an online-to-offline change into an
 * alert event, while also exposing the card list and loading state from the repository.
 * Reachability is read on an IO thread and blocked on. The init block seeds lastServerStatus, and
 * each startMonitoring pass compares a fresh reading against it, pushing true through
 * statusSubject when the server drops. Card edits write to the repository on Dispatchers.IO and
 * then post the card with its index to cardStatusUpdates.
 */
package app.card

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import android.app.Application
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.DossierSessionViewModel
import app.calendar.CalendarDao
import app.hyper.model.ObjectInfo
import app.hyper.request.GetServerStatusService
import app.hyper.request.SessionAuthService
import app.util.MainThreadDispatcher
import com.ralrerix.android.hypersdk.config.MobileConfig
import dossier.CurrentServerSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CardViewModel(
    cardDataRepo: CalendarDao,
    application: Application,
    getServerStatusService: GetServerStatusService,
    deleteDossierSessionService: SessionAuthService
) : DossierSessionViewModel(application, getServerStatusService, deleteDossierSessionService) {

    private var cards = ObservableField<List<ObjectInfo>>()
    private val statusSubject = PublishSubject.create<Boolean>()

    private val cardRepository = cardDataRepo
    /**
     * currentServerUrl is read once here, so this list keeps following whichever server was
     * current when the view model was built.
     */
    val cardList: LiveData<List<ObjectInfo>> = cardRepository.observeEvents(currentServerUrl)

    val online: LiveData<Boolean> = cardRepository.observeLoading()
    var isActive: Boolean = true
        get() = field
        private set
    /**
     * This stays false until the init coroutine finishes, so a check that runs before then cannot
     * raise an alert.
     */
    private var lastServerStatus = false

    val cardStatusUpdates = MutableLiveData<Pair<ObjectInfo, Int>>()

    init {
        // Take the initial server status off the main thread
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                lastServerStatus = isServerOnline()
            }
        }
    }

    private val currentServerUrl: String
        get() {
            return MobileConfig.getInstance().currentServer.baseURL
        }

    /**
     * Reachability is taken to mean that the repository holds cards for the active server's base
     * URL.
     */
    private val isServerReachable: Boolean
        get() = cardRepository.hasCards(CurrentServerSettings.getActiveServer().baseURL)

    private val serverStatusObservable: Single<Boolean>
        get() = Single.fromCallable (
            { isServerReachable }
        ).subscribeOn(Schedulers.io())

    private val observable: Observable<Boolean>
        get() = statusSubject

    /**
     * The subject is a PublishSubject, so an alert emitted before anyone subscribes is not
     * replayed.
     */
    val statusEvents: Observable<Boolean>
        get() = observable

    val onlineStatus: MutableLiveData<Boolean>
        get() {
            return cardRepository.observeHasCards()
        }

    fun isServerOnline(): Boolean {
        // This blocks the calling thread until the callable has run on the io scheduler.
        return serverStatusObservable.blockingGet()
    }

    fun setActive(active: Boolean) {
        this.isActive = active
    }

    fun startMonitoring() {
        MainThreadDispatcher.execute {
            onStatusChanged()
        }
    }

    private fun onStatusChanged() {
        val isOn = isServerOnline()
        // An alert fires only on a drop: with a previous reading of true and a current one of
        // false it fires, but false→false and true→true do nothing.
        if (!isOn && lastServerStatus == true) {
            MainThreadDispatcher.runOnMainThread { emitStatusAlert() }
        }
        // The new reading is stored after the comparison, so the next call compares against this
        // one.
        lastServerStatus = isOn
    }

    private fun emitStatusAlert() {
        statusSubject.onNext(true)
    }

    fun updateCardStatus(cardInfo: ObjectInfo, i: Int) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val baseURL = cardInfo.serverId
                val projectID = cardInfo.projectId
                val objectID = cardInfo.objectId
                val isPinned = cardInfo.turnedOn

                cardRepository.updateEventStatus(baseURL, projectID, objectID, isPinned)

                // postValue is used because this runs off the main thread.
                cardStatusUpdates.postValue(Pair(cardInfo, i))
            }
        }
    }

    fun updateCardStatusAndExecuteReport(cardInfo: ObjectInfo, i: Int) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val baseURL = cardInfo.serverId
                val projectID = cardInfo.projectId
                val objectID = cardInfo.objectId
                val isPinned = cardInfo.turnedOn

                // This uses the repository's updateEventFlag rather than updateEventStatus, and
                // otherwise matches updateCardStatus.
                cardRepository.updateEventFlag(baseURL, projectID, objectID, isPinned)
                cardStatusUpdates.postValue(Pair(cardInfo, i))
            }
        }
    }

    fun deleteAllHistoryForCard(cardInfo: ObjectInfo) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The server URL here comes from the current config rather than from
                // cardInfo.serverId.
                cardRepository.removeCardDownload(currentServerUrl, cardInfo.objectId)
            }
        }
    }

}
