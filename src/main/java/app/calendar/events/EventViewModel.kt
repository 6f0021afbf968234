/*
 * Keeps calendar screen state: the selected ids, parsed availability dates, a per-date state map
 * and three text filter flags that mirror EventPrefs and are published through
 * filterFlagsLiveData. loadDatesForAllEvents queries CalendarDao for the active server and
 * selectedIds and rebuilds availabilityDates off the main thread. addAvailableDates adds dates to
 * that set and publishes them with an availability flag. Calendar event fetches are queued in
 * WorkManager under one unique work name, and cancelCalendarWork cancels that whole chain.
 */
package app.calendar.events

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.DossierSessionViewModel
import app.calendar.CalendarDao
import app.component.FeatureFlags
import app.hyper.request.GetServerStatusService
import app.hyper.request.SessionAuthService
import app.trial.parseDate
import app.util.MainThreadDispatcher
import calendar.IntTuple
import calendar.prefs.EventPrefs
import com.ralrerix.android.hyper.calendar.CalendarEventsWorker
import dossier.CurrentServerSettings
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EventViewModel(
  application: Application,
  private val dataRepo: CalendarDao,
  deleteDossierSessionService: SessionAuthService,
  getServerStatusService: GetServerStatusService,
  private val cardDataRepo: CalendarDao,
  private val eventFilterSharedPreference: EventPrefs,
  private val permissionStatusSharedPreference: FeatureFlags

) : DossierSessionViewModel(application, getServerStatusService, deleteDossierSessionService) {

  /**
   * Both date queries read this set at call time, so set it before calling loadDatesForAllEvents.
   */
  var selectedIds: MutableSet<Int> = mutableSetOf()

  companion object {
    private const val MAX_EVENTS = 200
    fun getMaxEvents() = MAX_EVENTS
  }

  val eventAvailabilityLiveData = MutableLiveData<List<EventAvailabilityPair>>()
  val availabilityDates: MutableSet<IntTuple> = mutableSetOf()
  val checkedMap: HashMap<Int, Boolean> = HashMap()
  /**
   * The repository is called on every access rather than once and cached.
   */
  val cardDatesLiveData: MutableLiveData<List<String>>
    get() = cardDataRepo.observeAvailableDates()
  val filterFlagsLiveData = MutableLiveData<HashMap<String, Boolean>>()
  /**
   * This must be declared before the init block, because the init block posts this map.
   */
  val filterFlags: HashMap<String, Boolean> =
    mapOf("title" to isTitleFilterOn(),
      "attendees" to isAttendeesFilterOn(),
      "description" to isDescriptionFilterOn()) as HashMap<String, Boolean>

  val permissionLiveData = MutableLiveData(false)

  // Permission status read once when the view model is created
  private var permissionGranted: Boolean = permissionStatusSharedPreference.isReadCalendarPermission()

  init {
    filterFlagsLiveData.postValue(filterFlags)
  }

  /**
   * The base URL is read on each query, so results follow whichever server is active at that
   * moment.
   */
  private fun getBaseUrl() = CurrentServerSettings.getActiveServer().baseURL

  private fun fetchOneTimeDates(): List<String> =
    cardDataRepo.getDatesByIds(getBaseUrl(), selectedIds.toList())

  private fun fetchRecurringDates(): List<String> =
    cardDataRepo.getEventIdsByCalendar(getBaseUrl(), selectedIds.toList())

  private fun refreshFilterFlags() {
    filterFlagsLiveData.postValue(filterFlags)
  }

  /**
   * Clears the set before refilling it, so dates added earlier through addAvailableDates are
   * dropped.
   */
  private fun updateDates(list: List<String>) {
    availabilityDates.clear()
    list.forEach {
      val date = parseDate(it)
      availabilityDates.add(date)
    }
  }

  val dateStates = HashMap<String, String>()
  fun isAttendeesFilterOn(): Boolean = eventFilterSharedPreference.getAttendees()
  fun isDescriptionFilterOn(): Boolean = eventFilterSharedPreference.getNotes()
  fun isTitleFilterOn(): Boolean = eventFilterSharedPreference.getTitle()
  /**
   * Reads the preference on every call, unlike permissionGranted, which is read once at creation.
   */
  fun isPermissionGranted(): Boolean = permissionStatusSharedPreference.isReadCalendarPermission()

  fun setAttendeesFilter(checked: Boolean) {
    eventFilterSharedPreference.setAttendees(checked)
    filterFlags["attendees"] = checked
    refreshFilterFlags()
  }

  fun setDescriptionFilter(checked: Boolean) {
    eventFilterSharedPreference.setNotes(checked)
    filterFlags["description"] = checked
    refreshFilterFlags()
  }

  fun setTitleFilter(checked: Boolean) {
    eventFilterSharedPreference.setTitle(checked)
    filterFlags["title"] = checked
    refreshFilterFlags()
  }

  val cardDatesFlow: MutableLiveData<List<String>>
    get() = cardDataRepo.observeNonAvailableDates()

  /**
   * Adds to availabilityDates without clearing it, so the set grows until the next updateDates
   * call.
   */
  fun addAvailableDates(availableDatesList: List<String>, availability: Boolean) {
    val eventAvailabilityPairList: MutableList<EventAvailabilityPair> = mutableListOf()

    availableDatesList.forEach {
      val date = parseDate(it)
      availabilityDates.add(date)
      eventAvailabilityPairList.add(EventAvailabilityPair(date, availability))
    }

    // LiveData.setValue must run on the main thread, so the list is built here and assigned there.
    MainThreadDispatcher.post {
      eventAvailabilityLiveData.setValue(eventAvailabilityPairList)
    }
  }

  /**
   * Only keys already in the map are overwritten; dates never passed to setDateState gain no
   * entry, and an empty map stays empty.
   */
  fun setAllDateStates(state: String) {
    dateStates?.apply {
      keys.forEach { eachDate ->
        dateStates[eachDate] = state
      }
    }
  }

  /**
   * A null date is ignored.
   */
  fun setDateState(date: String?, state: String) {
    date?.let {
      dateStates[it] = state
    }
  }

  fun cancelCalendarWork() {
    WorkManager.getInstance(getApplication<Application>()).cancelUniqueWork("com.example.calendar")
    // Removes records of finished work after the cancel.
    WorkManager.getInstance(getApplication<Application>()).pruneWork()
  }


  // Appends a worker for the selected date to the calendar work queue
  fun scheduleCalendarWork(selectedDate: String) {

    val dataBuilder = androidx.work.Data.Builder().apply {
      put("dateParam", selectedDate)
    }
    val data = dataBuilder.build()

    val work = OneTimeWorkRequest.Builder(CalendarEventsWorker::class.java)
      .setInputData(data)
      .addTag(selectedDate)
      .build()

    // Under APPEND each request runs after any pending work with this name, so dates are processed
    // one at a time in call order. A failed or cancelled earlier request also fails or cancels the
    // requests appended after it.
    WorkManager.getInstance(getApplication<Application>()).enqueueUniqueWork(
      "com.example.calendar",
      ExistingWorkPolicy.APPEND,
      work
    )
  }

  fun loadDatesForAllEvents() {
    viewModelScope.launch {
      withContext(Dispatchers.Default) {

        // Duplicates across the two queries are removed, keeping the first occurrence: one-time
        // [a, b] plus recurring [b, c] gives [a, b, c].
        val dates = (
                withContext(Dispatchers.Default) { fetchOneTimeDates() } +
                        withContext(Dispatchers.Default) { fetchRecurringDates() }
                ).distinct()

        // Runs on Dispatchers.Default, so availabilityDates is changed off the main thread.
        updateDates(dates)
      }
    }
  }

}
