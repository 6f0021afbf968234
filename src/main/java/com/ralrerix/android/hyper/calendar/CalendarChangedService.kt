/*
 * Syncs device calendar events against stored Hyper cards for each enqueued work item.
 * handleIntent injects dependencies, reloads the enabled calendar IDs, reads events for one date
 * or a span of days, and passes them to processEvents. Each live event's keywords are looked up
 * among stored cards. An event with any match is saved with its per-field card indices and, for
 * enabled calendars, its dates are marked available. Events flagged deleted or with status 2 go to
 * downloadCard, and stored IDs not seen among live events are marked deleted at the end. Injection
 * and refreshEnabledCalendars must run before processEvents, because the later steps read the
 * fields they set.
 */
package com.ralrerix.android.hyper.calendar

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteException
import androidx.core.app.JobIntentService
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
import javax.inject.Inject
import app.util.RecurrenceDates
import dossier.CurrentServerSettings

class CalendarChangedService : JobIntentService() {

    /**
     * Set by AndroidInjection in handleIntent; reading it before then throws because it is
     * lateinit.
     */
    @Inject
    lateinit var cardDataRepo: CalendarDao

    @Inject
    lateinit var calendarSharedPreferences: CalendarPrefs

    /**
     * Calendar IDs whose matched events also update available dates; replaced on every run by
     * refreshEnabledCalendars.
     */
    private var enabledCalendarIds: MutableSet<Int> = mutableSetOf()

    /**
     * Callers pass the reader's date key as the first argument, not a title. The list holds that
     * date plus any dates RecurrenceDates derives from the start and the rule, and distinct()
     * sends a repeated date only once. With a null rule only the single date is sent.
     */
    private fun notifyReminder(eventTitle: String, eventStart: Long, duration: String?) {
        val dates =
            mutableListOf(eventTitle).apply {
                duration?.let { addAll(RecurrenceDates.getRecurrenceDates(eventStart, it)) }
            }
        cardDataRepo.setAvailableDates(dates.distinct())
    }

    private fun processEvents(calendarEvents: HashMap<String, ArrayList<CalendarEvent>>?, dateParam: String) {
        // The dates read in this run: those of the reader's span around today (six days back to
        // two days ahead), only the given one when a date is given, none when nothing was read.
        val format = SimpleDateFormat("MM/dd/yy")
        // No dates means no stored IDs, so a null read, or a dateParam outside the span or not in
        // the MM/dd/yy form, leads to nothing being marked deleted.
        val readDates = if (calendarEvents == null) emptyList() else (-6..2)
            .map { format.format(org.joda.time.DateTime().withTimeAtStartOfDay().plusDays(it).toDate()) }
            .filter { dateParam.isEmpty() || it == dateParam }
        // Starts as the stored event IDs for the current server on the dates read in this run.
        // IDs of live events are removed in the loop, so the IDs left over are events no longer in
        // the calendar and get marked deleted.
        val eventIds =
            readDates.flatMapTo(ArrayList()) { cardDataRepo.getEventIds(CurrentServerSettings.getActiveServer().baseURL, it) }
        // Each entry pairs a date string with that date's events; this key, not the event's start,
        // is stored and used for available dates.
        calendarEvents?.forEach { (date, events) ->
            events.forEach { event ->
                val status = event.status
                // Every live event's ID leaves the deletion list, even one that matches no card,
                // so such an event is neither re-saved nor marked deleted.
                if (event.deleted == "0" && (status == null || status.toInt() != 2)) {
                    eventIds.remove(event.eventId)

                    val keywordColumns: Map<String, MutableSet<String>> =
                        buildKeywordMap(event)

                    val cardData: HashSet<String> = HashSet()
                    // mutableMapOf returns a LinkedHashMap, which is a HashMap, so the cast holds;
                    // the three fixed keys are the fields that carry card indices.
                    val cardMapList =
                        mutableMapOf(
                            "title" to HashSet<Int>(),
                            "attendees" to
                                HashSet<Int>(),
                            "description" to
                                HashSet<Int>(),
                        ) as HashMap<String, HashSet<Int>>
                    // Each keyword of each column costs its own database lookup in
                    // collectKeywordMatches.
                    keywordColumns.forEach { (key, keywords) ->
                        keywords.forEach { keyword ->
                            collectKeywordMatches(event, key, keyword, cardData, cardMapList)
                        }
                    }

                    // Copies each set into a list for EventDetail; the order follows HashSet
                    // iteration, not insertion or value.
                    var map = HashMap<String, List<Int>>().apply {
                        cardMapList.keys.forEach { put(it, ArrayList(cardMapList[it]!!)) }
                    }

                    // Only matchCardKeywords adds to cardData, so an event is saved only when at
                    // least one keyword matched a stored card.
                    if (cardData.isNotEmpty()) {
                        val calendarEvent =
                            EventDetail(
                                event.eventId,
                                event.title,
                                date,
                                event.startTime,
                                getEventTime(event),
                                event.calendarId,
                                map,
                                getSequence(event),
                                event.rrule,
                            )
                        cardDataRepo.saveEvent(
                            CurrentServerSettings.getActiveServer().baseURL,
                            calendarEvent,
                        )

                        // Only calendars enabled in preferences feed setAvailableDates; matched
                        // events from other calendars are still saved.
                        if (enabledCalendarIds.contains(event.calendarId)) {
                            notifyReminder(date, event.startTime, event.rrule)
                        }
                    }
                } else {
                    downloadCard(event)
                }
            }
        }
        // Runs after the loop, so only IDs of stored events missing from the live set remain.
        deleteEvents(eventIds)
    }

    /**
     * Looks up stored cards by the trimmed keyword and, if any exist, converts the event once and
     * has matchCardKeywords compare each card, recording into cardData and into cardMap under key.
     * An SQLiteException loses only this keyword's matches, and the caller moves on to the next
     * keyword.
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
     * Reads the raw-event count for the start date before updateEventSync runs, so the count
     * reflects stored rows prior to this update.
     */
    private fun downloadCard(event: CalendarEvent) {
        // The format uses the default locale, and the pattern must match the date strings passed
        // to getRawEvents and setNonAvailableDates.
        val eventDate = SimpleDateFormat("MM/dd/yy").format(event.startTime)
        notifyDateIfUnique(eventDate)
        cardDataRepo.updateEventSync(
            CurrentServerSettings.getActiveServer().baseURL,
            event.originalId,
            event.calendarId,
            eventDate,
        )
    }

    /**
     * For each ID that still has a stored event, collects its date when that event is the only raw
     * event there. Lookups run before markEventsDeleted, so the counts still include the events
     * being removed. Example: IDs 7 and 9, each alone on a different date, yield two dates; an ID
     * with no stored event adds none.
     */
    private fun deleteEvents(eventIds: List<Int>?) {
        if (eventIds == null || eventIds.isEmpty()) {
            return
        }
        val notifyDateList: MutableList<String> = mutableListOf()
        for (eventId in eventIds) {
            cardDataRepo.getEventById(CurrentServerSettings.getActiveServer().baseURL, eventId)?.run {
                val cardRawEvents =
                    cardDataRepo.getRawEvents(CurrentServerSettings.getActiveServer().baseURL, date)
                if (cardRawEvents != null && cardRawEvents.size == 1) {
                    notifyDateList.add(date)
                }
            }
        }
        cardDataRepo.markEventsDeleted(
            CurrentServerSettings.getActiveServer().baseURL,
            eventIds,
        )
        if(!notifyDateList.isEmpty()){
            cardDataRepo.setNonAvailableDates(notifyDateList)
        }
    }

    /**
     * A null result gives processEvents nothing to save or delete.
     */
    private fun loadCalendarEvents(dateParam: String): HashMap<String, ArrayList<CalendarEvent>>? {
        return CalendarEventReader.getEventsOnDate(this, dateParam)
    }

    /**
     * A missing dateParam extra becomes the empty string, which the filter in processEvents treats
     * as the whole span. The logged time covers both reading and processing.
     */
    private fun handleIntent(intent: Intent?) {
        intent ?: return
        val dateParam = if (intent.hasExtra("dateParam")) intent.getStringExtra("dateParam")!! else ""

        dagger.android.AndroidInjection.inject(this)
        refreshEnabledCalendars()

        val instant = org.joda.time.DateTime.now()
        processEvents(loadCalendarEvents(dateParam), dateParam)
        HyperLog.info(
            "Finished downloading Hyper cards for calendar events on ${displayDate(dateParam)}: ${org.joda.time.DateTime.now().millis - instant.millis}ms.",
        )
    }

    /**
     * Reloaded on every work item, so preference changes take effect on the next run.
     */
    private fun refreshEnabledCalendars() {
        enabledCalendarIds.clear()
        enabledCalendarIds = calendarSharedPreferences.getEnabledIds()
    }

    /**
     * Only exactly one stored raw event triggers setNonAvailableDates; zero, several or null leave
     * the date alone.
     */
    private fun notifyDateIfUnique(date: String) {
        val cardRawEvents =
            cardDataRepo.getRawEvents(CurrentServerSettings.getActiveServer().baseURL, date)
        if (cardRawEvents != null && cardRawEvents.size == 1) {
            cardDataRepo.setNonAvailableDates(listOf(date))
        }
    }

    /**
     * All-day events (allDay == 1) use the start as the end value; for example, start 1000 and end
     * 2000 give 1000 when all-day and 2000 otherwise.
     */
    private fun getEventTime(event: CalendarEvent): Long =
        if (event.allDay == 1) {
            event.startTime
        } else {
            event.endTime
        }

    private fun getSequence(event: CalendarEvent): Int = event.originalId

    /**
     * JobIntentService calls this on a background thread, one work item at a time.
     */
    override fun onHandleWork(intent: Intent) {
        handleIntent(intent)
    }

    companion object {
        /**
         * JobIntentService needs one job ID per service class for all enqueues, so every call uses
         * 50.
         */
        fun enqueueWork(context: Context, work: Intent) {
            JobIntentService.enqueueWork(
                context,
                CalendarChangedService::class.java,
                50,
                work,
            )
        }
    }
}
