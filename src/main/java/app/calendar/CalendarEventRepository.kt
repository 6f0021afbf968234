/*
 * Maintains, through DorviNiaRepository, one DateEventMap per date string in MM/dd/yy form, each
 * mapping calendar id to the ids of events on that date. getEventDates expands an event's start
 * time and recurrence rule into dates via RecurrenceDates, then adds the event to those dates or
 * moves it when its stored date or rule differs. deleteEvents and deleteEventFromCalendar take ids
 * back out. getEventsForDate turns one date's ids back into events moved onto that day,
 * getEventsToDisplay filters and sorts such a list, and getEnabledCalendarDates lists dates that
 * hold enabled calendars.
 */
package app.calendar

import android.app.Application
import app.hyper.model.CalendarEvent
import app.hyper.model.DateEventMap
import app.dorvinia.DorviNiaRepository
import app.util.RecurrenceDates
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * Keeps a per-date index of calendar id to event ids in DorviNiaRepository, in step with the
 * stored events.
 */
class CalendarEventRepository(private val application: Application) {

    //region private functions
    /**
     * This method updates the calendar with an event.
     */
    private fun updateCalendarEventMap(
        calendarEventDataMap: DateEventMap?,
        calendarId: Int,
        eventId: Int,
        serverId: String,
        calendarName: String
    ) {
        // calendarName holds the date, and the record is saved under it. If the calendar already
        // has a set on this date, eventId joins that set. If the date exists without this
        // calendar, a one-element set is merged into a copy of the map. If the date has no record,
        // a fresh map is built. E.g. stored {5: {1, 2}} with calendarId 5 and eventId 3 gives {5:
        // {1, 2, 3}}, while calendarId 7 gives {5: {1, 2}, 7: {3}}. A repeated eventId changes
        // nothing.
        val calendarEventMap: DateEventMap
        if (calendarEventDataMap != null) {
            val eventsPerCalendar = calendarEventDataMap.eventIdsByCalendar

            //if calendar id is already present in the map, update its events values
            if (eventsPerCalendar.containsKey(calendarId)) {
                var eventList: Set<Int>? = eventsPerCalendar[calendarId]
                eventList = eventList?.plus(eventId)
                eventList = eventList?.toMutableSet()
                eventsPerCalendar[calendarId] = eventList
                calendarEventMap = DateEventMap(calendarName, eventsPerCalendar)
            } else {
                //Add new calendar id in the map
                val calendarMapInternal: MutableMap<Int, Set<Int>?> = LinkedHashMap()
                calendarMapInternal[calendarId] = mutableSetOf(eventId)
                val copyCalendarEventMap = eventsPerCalendar + calendarMapInternal
                val calendarEvent = copyCalendarEventMap.toMutableMap()
                calendarEventMap = DateEventMap(calendarName, calendarEvent)
            }
        } else {
            //Create new entry for calendar date in the outer map
            val calendarMap: MutableMap<Int, Set<Int>?> = LinkedHashMap()
            calendarMap[calendarId] = mutableSetOf(eventId)
            calendarEventMap = DateEventMap(calendarName, calendarMap)
        }
        DorviNiaRepository.saveRecurringEvent(application, serverId, calendarEventMap)
    }

    /**
     * This method will copy an event object and set new date
     */
    private fun copyEventWithDate(calendarEventData: CalendarEvent, calendarName: String): CalendarEvent {
        // Start and end are moved onto calendarName's day, keeping hour and minute; every other
        // field is passed positionally, so this call must match CalendarEvent's constructor order.
        val copyEvent = CalendarEvent(calendarEventData.eventId, calendarEventData.title, calendarName,
            convertDateToMillis(calendarEventData.startTime, calendarName), convertDateToMillis(calendarEventData.endTime, calendarName), calendarEventData.calendarId,
            calendarEventData.scanMap, calendarEventData.originalId, calendarEventData.recurrenceRule)
        return copyEvent
    }

    /**
     * This method will remove the event from the calendar map of every date it occurs on
     */
    private fun removeEventFromAllDates(serverId: String, calendarEventData: CalendarEvent) {
        val calendarId = calendarEventData.calendarId
        val eventId = calendarEventData.eventId
        // Each date the event recurs on, taken from its own start time and rule, loses this event
        // under its calendar id.
        val eventDateSet = RecurrenceDates.getRecurrenceDates(calendarEventData.startTime, calendarEventData.recurrenceRule)
        for (eventDate in eventDateSet) {
            removeEventFromCalendar(serverId, eventId, calendarId, eventDate)
        }
    }

    private fun removeEventFromCalendar(
        serverId: String,
        eventId: Int,
        calendarId: Int,
        eventDate: String
    ) {
        val calendarEventDataMap = DorviNiaRepository.getRecurringCalendarEvent(application, serverId, eventDate)
        // A date with no record has nothing to remove. Otherwise the id leaves the calendar's set,
        // the calendar key stays in the map even when its set ends empty, and the record is saved
        // again under eventDate.
        if (calendarEventDataMap != null) {
            val eventsMap = calendarEventDataMap.eventIdsByCalendar
            var eventList = eventsMap[calendarId]
            eventList?.remove(eventId)
            eventsMap[calendarId] = eventList

            val calendarEventMap = DateEventMap(eventDate, eventsMap)
            DorviNiaRepository.saveRecurringEvent(application, serverId, calendarEventMap)
        }
    }

    private fun removeEvent(serverId: String, calendarEventData: CalendarEvent) {
        // Removes the original event's id, not this event's own id, from this event's calendar on
        // this event's date.
        removeEventFromCalendar(serverId, calendarEventData.originalId, calendarEventData.calendarId, calendarEventData.date)
    }

    private fun compareByStartDate(firstEvent: CalendarEvent, secondEvent: CalendarEvent): Int {
        return firstEvent.startTime.compareTo(secondEvent.startTime)
    }

    /**
     * Returns (added, removed): the dates only in newDates and the dates only in existingDates.
     * E.g. new {A, B} and existing {B, C} give ({A}, {C}); a null existingDates gives two empty
     * sets, so nothing moves.
     */
    private fun diffCalendarSets(newDates: Set<String>, existingDates: Set<String>?): Pair<Set<String>, Set<String>> {
        val addedDates = mutableSetOf<String>()
        val removedDates = mutableSetOf<String>()

        existingDates?.let { oldSet ->
            // Added = in new, not in old
            for (date in newDates) {
                if (date !in oldSet) addedDates.add(date)
            }
            // Removed = in old, not in new
            for (date in oldSet) {
                if (date !in newDates) removedDates.add(date)
            }
        }

        return Pair(addedDates as Set<String>, removedDates as Set<String>)
    }


    /**
     * Unions the ids from every calendar on the date, collapsing repeats; the result is empty when
     * the date has no record.
     */
    private fun getEventIdsForDate(serverName: String, calendarName: String): Set<Int> {
        val calendarEventDataMap = DorviNiaRepository.getRecurringCalendarEvent(application, serverName, calendarName)
        val eventIds = mutableSetOf<Int>()

        calendarEventDataMap?.eventIdsByCalendar?.values?.forEach { idSet ->
            idSet?.let { eventIds.addAll(it) }
        }

        return eventIds
    }
    /**
     * Combines the day given by calendarName with the time of day of date, in milliseconds
     */
    private fun convertDateToMillis(date: Long, calendarName: String): Long {
        // Keeps calendarName's day and the hour and minute of date, in the default time zone, and
        // drops seconds and milliseconds. E.g. 14:30:45 and 03/15/24 give 14:30 on 15 March of the
        // parsed year. An input of 0 returns 0.
        if (date.toInt() != 0) {
            val dateFormat = DateTimeFormat.forPattern("MM/dd/yy")
            val parsedDate = dateFormat.parseLocalDate(calendarName)
            val year = parsedDate.year
            val month = parsedDate.monthOfYear
            val day = parsedDate.dayOfMonth
            val hour: Int = DateTime(date).hourOfDay
            val minute: Int = DateTime(date).minuteOfHour
            val dateTime = DateTime(year, month, day, hour, minute)
            return dateTime.millis
        }
        return 0
    }

    /**
     * Checks whether the event has a valid original event id
     */
    private fun isLinkedToCalendar(event: CalendarEvent): Boolean {
        return event.originalId != 0 && event.originalId != -1
    }

    private fun addEventToCalendars(serverName: String, newCalendarEvents: Set<String>, calendarEventData: CalendarEvent) {
        if (newCalendarEvents.isNotEmpty()) {
            for (calendarName in newCalendarEvents) {
                val calendarId = calendarEventData.calendarId
                val eventId = calendarEventData.eventId
                val calendarEventDataMap =
                    DorviNiaRepository.getRecurringCalendarEvent(application, serverName, calendarName)
                updateCalendarEventMap(calendarEventDataMap, calendarId, eventId, serverName, calendarName)
            }
        }
    }

    private fun moveEventDates(serverName: String, newCalendarEvents: Set<String>, calendarEventData: CalendarEvent, recurrenceRule: String?, newDate: Long) {
        val calendarId = calendarEventData.calendarId
        val eventId = calendarEventData.eventId
        // The old dates come from the previous start time and rule. Dates in both sets are left
        // alone, dates only in the new set gain the event, and dates only in the old set lose it.
        val eventDateSet = diffCalendarSets(newCalendarEvents, RecurrenceDates.getRecurrenceDates(newDate, recurrenceRule))
        val calendarsToAdd = eventDateSet.first
        val calendarsToRemove = eventDateSet.second

        for (calendarName in calendarsToAdd) {
            val calendarEventDataMap = DorviNiaRepository.getRecurringCalendarEvent(application, serverName, calendarName)
            updateCalendarEventMap(calendarEventDataMap, calendarId, eventId, serverName, calendarName)
        }
        for (calendarName in calendarsToRemove) {
            val calendarEventDataMap = DorviNiaRepository.getRecurringCalendarEvent(application, serverName, calendarName)
            if (calendarEventDataMap != null) {
                var eventSet: Set<Int>? = calendarEventDataMap.eventIdsByCalendar[calendarId]
                eventSet = eventSet?.minus(eventId)
                eventSet = eventSet?.toMutableSet()
                calendarEventDataMap.eventIdsByCalendar[calendarId] = eventSet

                val calendarEventMap = DateEventMap(calendarName, calendarEventDataMap.eventIdsByCalendar)
                DorviNiaRepository.saveRecurringEvent(application, serverName, calendarEventMap)
            }
        }
    }
    //endregion


    //region public functions
    fun deleteEvents(serverId: String, eventIdList: MutableList<Int>) {
        // Ids with no stored event are skipped. A recurring event leaves every date its rule
        // yields, and a linked event also removes its original id from its own date.
        val eventsToBeDeleted = eventIdList
            .mapNotNull { DorviNiaRepository.getCalendarEvent(application, serverId, it) }
        for (eventToBeDeleted in eventsToBeDeleted) {
            if (eventToBeDeleted.recurrenceRule != null) {
                removeEventFromAllDates(serverId, eventToBeDeleted)
            }
            if (isLinkedToCalendar(eventToBeDeleted)) removeEvent(serverId, eventToBeDeleted)
        }
    }

    fun deleteEventFromCalendar(serverId: String, eventId: Int, calendarId: Int, eventDate: String) {
        removeEventFromCalendar(serverId, eventId, calendarId, eventDate)
    }

    /**
     * Get events to be displayed, sorted by start time
     */
    fun getEventsToDisplay(calendarEventDataList: List<CalendarEvent>): MutableList<CalendarEvent> {
        // The first pass gathers every linked event's originalId, and the second keeps only events
        // that no linked event points at. The rest of the condition always holds, since a linked
        // event's originalId was added in the first pass. E.g. ids 1 (unlinked), 2 (originalId 1)
        // and 3 give {1}, so events 2 and 3 remain, sorted by ascending start time.
        val linkedEventIdSet = mutableSetOf<Int>()
        val eventsToDisplay = mutableListOf<CalendarEvent>()
        for (eventList in calendarEventDataList) {
            if (isLinkedToCalendar(eventList)) {
                linkedEventIdSet.add(eventList.originalId)
            }
        }
        for (eventList in calendarEventDataList) {
            if (!linkedEventIdSet.contains(eventList.eventId)
                && (!isLinkedToCalendar(eventList) || isLinkedToCalendar(eventList) && linkedEventIdSet.contains(eventList.originalId))) {
                eventsToDisplay.add(eventList)
            }
        }
        eventsToDisplay.sortWith { o1: CalendarEvent, o2: CalendarEvent -> compareByStartDate(o1, o2) }
        return eventsToDisplay
    }

    fun getEventDates(serverId: String, calendarEventData: CalendarEvent): Set<String> {
        val newCalendarEvents = RecurrenceDates.getRecurrenceDates(calendarEventData.startTime, calendarEventData.recurrenceRule)
        // Compares against the stored copy of the event, so that copy must still hold the previous
        // date and rule when this runs.
        val event = DorviNiaRepository.getCalendarEvent(application, serverId, calendarEventData.eventId)

        if (event != null) {
            val oldDate = event.date
            val oldRecurrence = event.recurrenceRule
            val newRecurrence = calendarEventData.recurrenceRule

            // An unchanged date and rule leave the index as it is. A change to either moves the
            // event using the old rule and the stored start time. A new event is added to every
            // computed date, and the new date set is returned in all cases.
            if (oldDate != calendarEventData.date || oldRecurrence != newRecurrence) {
                moveEventDates(serverId, newCalendarEvents, calendarEventData, oldRecurrence, event.startTime)
            }
        } else {
            addEventToCalendars(serverId, newCalendarEvents, calendarEventData)
        }

        return newCalendarEvents
    }

    fun getEventsForDate(serverId: String, selectedDate: String): MutableList<CalendarEvent> {
        val eventList: MutableList<CalendarEvent> = ArrayList()
        // Missing events are skipped, and each one found is copied with its times moved onto
        // selectedDate. The list is left unsorted.
        getEventIdsForDate(serverId, selectedDate)?.forEach { eventId ->
            val event = DorviNiaRepository.getCalendarEvent(application, serverId, eventId)
            if (event != null) {
                eventList.add(copyEventWithDate(event, selectedDate))
            }
        }
        return eventList
    }

    fun getEnabledCalendarDates(
        serverId: String,
        enabledCalendarIds: MutableList<Int>
    ): List<String> {
        val calendarDates = mutableListOf<String>()

        for (entry in DorviNiaRepository.getRecurringEvents(application, serverId)) {
            val calendarDate = entry.eventDate
            val eventIdsByCalendar = entry.eventIdsByCalendar
            // A date is added once per enabled calendar key it holds, so a date with enabled
            // calendars 2 and 4 appears twice. A key counts even when its id set is empty.
            for ((calendarId) in eventIdsByCalendar) {
                if (enabledCalendarIds.contains(calendarId)) {
                    calendarDates.add(calendarDate)
                }
            }
        }
        return calendarDates
    }
    //endregion
}
