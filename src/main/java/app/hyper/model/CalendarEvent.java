/*
 * Value object for one calendar event: its ids, title, date string, start and end times, calendar
 * id, a map of integer lists keyed by string, an original id and a recurrence rule. All of these
 * are fixed at construction and exposed only through getters.
 */
package app.hyper.model;

import java.util.HashMap;
import java.util.List;

public class CalendarEvent {
    private int eventId;
    private String title;
    private long startTime;
    private long endTime;
    private String date;
    private int calendarId;
    /**
     * Stored and returned by reference. Changes that the caller, or anyone using getScanMap, makes
     * to the map therefore show through this object.
     */
    private HashMap<String, List<Integer>> scanMap;
    private int originalId;
    private String recurrenceRule;

    public CalendarEvent(int eventId, String title, String date, long startTime, long endTime, int calendarId,
                         HashMap<String, List<Integer>> scanMap, int originalId, String recurrenceRule_) {
        this.eventId = eventId;
        this.title = title;
        this.date = date;
        this.startTime = startTime;
        this.endTime = endTime;
        this.calendarId = calendarId;
        this.scanMap = scanMap;
        this.originalId = originalId;
        this.recurrenceRule = recurrenceRule_;
    }

    public int getCalendarId() {
        return calendarId;
    }

    public String getDate() {
        return date;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getEventId() {
        return eventId;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public int getOriginalId() {
        return originalId;
    }

    public String getRecurrenceRule() {
        return recurrenceRule;
    }

    public HashMap<String, List<Integer>> getScanMap() {
        return scanMap;
    }
}
