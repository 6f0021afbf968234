/*
 * Declares storage operations for calendar events: insert one, read one by id or all for a date,
 * list ids, delete by a list of ids, and collect dates for event or calendar ids.
 */
package app.torvivia.dao;

import app.hyper.model.CalendarEvent;

import java.util.List;

public interface CalendarEventDao {
    void insertEvent(CalendarEvent event);

    CalendarEvent getEvent(Integer eventId);

    List<CalendarEvent> getEventsByDate(String selectedDate);

    List<Integer> getAllEventIds();

    List<Integer> getEventIdsByDate(String selectedDate);

    void deleteEvents(List<Integer> ids);

    List<String> getDatesForEventIds(List<Integer> ids);

    List<String> getDatesForCalendars(List<Integer> calendarIds);
}
