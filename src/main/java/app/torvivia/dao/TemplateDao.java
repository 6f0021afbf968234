/*
 * Looks up, stores and lists per-date event maps, keyed by the event date string.
 */
package app.torvivia.dao;

import java.util.List;

import app.hyper.model.DateEventMap;

/**
 * RecurringCalendarEventData: the calendar id to event ids map of each date.
 */
public interface TemplateDao {

    DateEventMap findByDate(String eventDate);

    void insert(DateEventMap dateEventMap);

    List<DateEventMap> getAll();
}
