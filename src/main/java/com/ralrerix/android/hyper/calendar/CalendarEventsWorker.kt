/*
 * Matches calendar events for the date in the dateParam input against stored Hyper cards as a
 * WorkManager job. doWork reloads the enabled calendar IDs, reads that date's events and passes
 * them to processEvents. processEvents saves events whose keywords match cards and sends events
 * flagged deleted or with status 2 to downloadCard. It then marks stored IDs for the date that
 * were not seen among live events as deleted. Dependencies come through the constructor from
 * Factory, and any exception ends the run as a failure.
 */
package com.ralrerix.android.hyper.calendar

import android.content.Context
import android.database.sqlite.SQLiteException
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.calendar2.CalendarEvent
import app.calendar2.CalendarEventReader
import app.calendar2.buildKeywordMap
import app.calendar2.matchCardKeywords
import app.calendar2.toBasicEvent
import calendar.prefs.CalendarPrefs
import app.calendar.CalendarDao
import app.hyper.model.CalendarEvent as EventDetail
import com.ralrerix.android.hypersdk.logging.HyperLog
import app.trial.displayDate
import java.text.SimpleDateFormat
import java.util.Locale
import app.util.RecurrenceDates
import dossier.CurrentServerSettings
import app.component.WorkerFactory

/**
 * Worker responsible for capturing calendar events and appending to Hyper card data.
 */
class CalendarEventsWorker(
    context: Context,
    params: WorkerParameters,
    private val cardDataRepo: CalendarDao,
    private val calendarSharedPreferences: CalendarPrefs,

) : Worker(context, params) {

    /**
     * Per-run calendar IDs whose matches also update available dates; filled before processing.
     */
    private var enabledCalendarIds: MutableSet<Int> = mutableSetOf()

    /**
     * A missing dateParam skips loading and still returns success. Any Throwable is logged and
     * returns failure, which WorkManager does not retry.
     */
    override fun doWork(): Result {
        var result : Result
        val dateString = inputData.getString("dateParam")
        try {
            refreshEnabledCalendars()
            dateString?.let {
                val calendarEvents = loadCalendarEvents(it)
                processEvents(calendarEvents, it)
            }
            result = Result.success()
        } catch (t: Throwable) {
            HyperLog.error("CalendarEventWorker work failed: $t")
            result = Result.failure()
        }
        return result
    }

    /**
     * Receives the reader's date key; it sends that date plus any recurrence dates, with
     * duplicates removed, to setAvailableDates.
     */
    private fun notifyReminder(eventTitle: String, eventStart: Long, duration: String?) {
        val dates = mutableListOf(eventTitle).apply {
            duration?.let { addAll(RecurrenceDates.getRecurrenceDates(eventStart, it)) }
        }
        cardDataRepo.setAvailableDates(dates.distinct())
    }

    private fun processEvents(
        calendarEvents: HashMap<String, ArrayList<CalendarEvent>>?,
        dateString: String
    ) {
        val start = org.joda.time.DateTime.now()
        // Only IDs stored for dateString can be deleted, so events on other dates are never marked
        // deleted here.
        val eventIds = cardDataRepo.getEventIds(CurrentServerSettings.getActiveServer().baseURL, dateString) as ArrayList<Int>
        calendarEvents?.forEach { (date, events) ->
            events.forEach { event ->
                val status = event.status
                // IDs of live events leave the deletion list even when no card matches.
                if (event.deleted == "0" && (status == null || status.toInt() != 2)) {
                    eventIds.remove(event.eventId)

                    val keywordColumns = buildKeywordMap(event)

                    val cardData: HashSet<String> = HashSet()
                    // The LinkedHashMap from mutableMapOf is a HashMap, so the cast holds; the
                    // three keys fix which fields carry card indices.
                    val cardMap =
                        mutableMapOf(
                            "title" to HashSet<Int>(),
                            "attendees" to
                                HashSet<Int>(),
                            "description" to
                                HashSet<Int>(),
                        ) as HashMap<String, HashSet<Int>>
                    keywordColumns.forEach { (key, keywords) ->
                        keywords.forEach { keyword ->
                            collectKeywordMatches(event, key, keyword, cardData, cardMap)
                        }
                    }

                    // Copies the sets into lists in HashSet iteration order.
                    var compiledMap = HashMap<String, List<Int>>().apply {
                        cardMap.keys.forEach {
                            put(it, ArrayList(cardMap[it]!!))
                        }
                    }

                    if (cardData.isNotEmpty()) {
                        // The stored date is formatted from the start with the default locale,
                        // while notifyReminder below gets the reader's map key.
                        val eventDate =
                            SimpleDateFormat(
                                    "MM/dd/yy",
                                    Locale.getDefault(),
                                )
                                .format(event.startTime)

                        val calendarEvent =
                            EventDetail(
                                event.eventId,
                                event.title,
                                eventDate,
                                event.startTime,
                                getEventTime(event),
                                event.calendarId,
                                compiledMap,
                                getSequence(event),
                                event.rrule,
                            )
                        cardDataRepo.saveEvent(
                            CurrentServerSettings.getActiveServer().baseURL,
                            calendarEvent,
                        )

                        // Only enabled calendars update available dates; matches from other
                        // calendars are still saved.
                        if (enabledCalendarIds.contains(event.calendarId)) {
                            notifyReminder(date, event.startTime, event.rrule)
                        }
                    }
                } else {
                    downloadCard(event)
                }
            }
        }
        deleteEvents(eventIds, dateString)
        // The timing starts inside processEvents, so loading is excluded; an exception skips this
        // log.
        HyperLog.info(
            "Finished downloading Hyper cards for calendar events on ${displayDate(dateString)}: ${org.joda.time.DateTime.now().millis - start.millis}ms.",
        )
    }

    /**
     * Compares each stored card found for the trimmed keyword through matchCardKeywords, which
     * records into cardData and cardMap under key. An SQLiteException loses only this keyword's
     * matches.
     */
    private fun collectKeywordMatches(
        event: CalendarEvent,
        key: String,
        keyword: String,
        cardData: HashSet<String>,
        cardMap: HashMap<String, HashSet<Int>>,
    ) {
        // catch certain DB exception
        try {
            val cards =
                cardDataRepo.getEventsForDate(
                    CurrentServerSettings.getActiveServer().baseURL,
                    keyword.trim(),
                )

            if (!cards.isNullOrEmpty()) {
                val matcher = toBasicEvent(event)
                cards.forEach { card ->
                    matchCardKeywords(matcher, card, cardMap, key, cardData, keyword)
                }
            }
        } catch (_: SQLiteException) {}
    }

    /**
     * The raw-event count is read before updateEventSync changes anything, then the update is
     * keyed by originalId and calendarId.
     */
    private fun downloadCard(event: CalendarEvent) {
        val eventDate = SimpleDateFormat("MM/dd/yy")
            .format(event.startTime)
        notifyDateIfUnique(eventDate)
        cardDataRepo.updateEventSync(
            CurrentServerSettings.getActiveServer().baseURL,
            event.originalId,
            event.calendarId,
            eventDate,
        )
    }

    /**
     * Uniqueness is checked once, for dateString only, before the IDs are marked. Example: two
     * stale IDs and exactly one raw event on the date make that date non-available, and both IDs
     * are marked.
     */
    private fun deleteEvents(eventIds: List<Int>?, date: String) {
        if (eventIds == null || eventIds.isEmpty()) {
            return
        }

        notifyDateIfUnique(date)

        cardDataRepo.markEventsDeleted(
            CurrentServerSettings.getActiveServer().baseURL,
            eventIds,
        )
    }

    private fun loadCalendarEvents(dateParam: String): HashMap<String, ArrayList<CalendarEvent>>? {
        // A Worker is not itself a Context, so the reader gets applicationContext.
        return CalendarEventReader.getEventsOnDate(applicationContext, dateParam)
    }

    private fun refreshEnabledCalendars() {
        enabledCalendarIds.clear()
        enabledCalendarIds = calendarSharedPreferences.getEnabledIds()
    }

    /**
     * Only exactly one stored raw event for the date triggers setNonAvailableDates.
     */
    private fun notifyDateIfUnique(date: String) {
        val cardRawEvents =
            cardDataRepo.getRawEvents(CurrentServerSettings.getActiveServer().baseURL, date)

        if (cardRawEvents != null && cardRawEvents.size == 1) {
            cardDataRepo.setNonAvailableDates(listOf(date))
        }
    }

    /**
     * All-day events use the start as the end value; for example, start 1000 and end 2000 give
     * 1000 when all-day and 2000 otherwise.
     */
    private fun getEventTime(event: CalendarEvent): Long {
        return if (event.allDay == 1) {
            event.startTime
        } else {
            event.endTime
        }
    }

    private fun getSequence(event: CalendarEvent): Int = event.originalId

    /**
     * Each created worker gets its repository from Provider.get(), while all workers share one
     * preferences object.
     */
    class Factory(
        private val cardDataRepoProvider: javax.inject.Provider<CalendarDao>,
        private val calendarSharedPreferences: CalendarPrefs,
    ) : WorkerFactory {
        override fun createWorker(appContext: Context, params: WorkerParameters): ListenableWorker {
            val cardDataRepo = cardDataRepoProvider.get()
            return CalendarEventsWorker(
                appContext,
                params,
                cardDataRepo,
                calendarSharedPreferences,

            )
        }
    }
}
