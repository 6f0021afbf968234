/*
 * Handles logout in two independent calls. logout clears the active server's card cache through
 * the calendar DAO; logoutSession asks the base view model to delete a server session for a given
 * URL and session id.
 */
package profile

import android.app.Application
import app.base.DossierSessionViewModel
import app.calendar.CalendarDao
import app.component.SingleLiveEvent
import app.hyper.request.GetServerStatusService
import app.hyper.request.SessionAuthService
import dossier.CurrentServerSettings
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * The profile tab's logout: the current server's cached card data goes, then the server session.
 */
class ProfileViewModel(
    application: Application,
    private val dataRepo: CalendarDao,
    deleteDossierSessionService: SessionAuthService,
    getServerStatusService: GetServerStatusService
) : DossierSessionViewModel(application, getServerStatusService, deleteDossierSessionService) {

    /** Emits true once the local data of the current server is cleared, on the io scheduler. */
    fun logout(): Observable<Boolean> {
        // The active server is read when a subscriber subscribes, not when logout() is called, and
        // each subscription clears the cache again. An exception from clearCardCache reaches the
        // subscriber through onError.
        return Observable.create<Boolean> { emitter ->
            dataRepo.clearCardCache(CurrentServerSettings.getActiveServer().baseURL)
            emitter.onNext(true)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * The result arrives through the SingleLiveEvent that deleteDossierSession returns.
     */
    fun logoutSession(baseUrl: String, sessionId: String): SingleLiveEvent<Boolean> =
        deleteDossierSession(baseUrl, sessionId, "")
}
