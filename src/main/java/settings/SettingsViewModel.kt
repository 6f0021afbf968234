package settings

import android.app.Application
import app.base.DossierSessionViewModel
import app.calendar.CalendarDao
import app.calendar.CardDao
import app.hyper.request.GetServerStatusService
import app.hyper.request.SessionAuthService

/**
 * The view model that the settings screen is given through the app's view-model map.
 */
class SettingsViewModel(
    application: Application,
    val calendarDao: CalendarDao,
    val cardDao: CardDao,
    getServerStatusService: GetServerStatusService,
    deleteDossierSessionService: SessionAuthService
) : DossierSessionViewModel(application, getServerStatusService, deleteDossierSessionService)
