/*
 * Checks that RecurrenceDates expands a recurrence rule from a reference time into formatted
 * dates, dropping the reference itself and stopping at the first occurrence more than ten days
 * later.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.joda.time.DateTimeZone;
import org.junit.Test;

public class RecurrenceDatesTest {
    @Test
    public void expandsRuleUpToFirstDatePastTenDaysAndDropsReferenceDate() {
        // Dates are formatted in the default zone, so pinning UTC keeps the expected strings
        // fixed.
        DateTimeZone.setDefault(DateTimeZone.UTC);
        long march5 = 1709596800000L; // 2024-03-05T00:00Z
        // Only the occurrences at +7 and +14 days remain: the reference is dropped, +14 is the
        // first past ten days, and the rest of COUNT=5 is never reached.
        assertEquals(new HashSet<>(Arrays.asList("03/12/24", "03/19/24")),
                RecurrenceDates.Companion.getRecurrenceDates(march5, "FREQ=WEEKLY;COUNT=5"));
        // Daily with no count gives days +1 through +11, which is eleven dates, the last being the
        // first past ten days.
        assertEquals(11, RecurrenceDates.Companion.getRecurrenceDates(march5, "FREQ=DAILY").size());
        assertTrue(RecurrenceDates.Companion.getRecurrenceDates(march5, null).isEmpty());
    }
}
