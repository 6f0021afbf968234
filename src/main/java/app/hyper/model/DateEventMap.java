/*
 * Pairs a date string with a map from calendar id to the set of event ids on that date; the map is
 * kept by reference, not copied.
 */
package app.hyper.model;

import java.util.Map;
import java.util.Set;

public class DateEventMap {

    private String eventDate;
    private Map<Integer, Set<Integer>> eventIdsByCalendar;

    public DateEventMap(String date, Map<Integer, Set<Integer>> calendarIdEventIdSetMap) {
        this.eventDate = date;
        this.eventIdsByCalendar = calendarIdEventIdSetMap;
    }

    public Map<Integer, Set<Integer>> getEventIdsByCalendar() {
        return eventIdsByCalendar;
    }

    public String getEventDate() {
        return eventDate;
    }
}
