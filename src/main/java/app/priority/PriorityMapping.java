/*
 * Maps each transport Priority to an int code and back. The static block fills valueByPriority,
 * then inverts it into the sparse array. Only DEFAULT (0), VERY_LOW (1) and HIGHEST (2) are
 * mapped.
 */
package app.priority;

import android.util.SparseArray;

import java.util.HashMap;

import com.google.android.datatransport.Priority;

public final class PriorityMapping {
    private static SparseArray<Priority> priorityByValue = new SparseArray<>();
    private static HashMap<Priority, Integer> valueByPriority = new HashMap<>();

    static {
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);

        for (final Priority priority : valueByPriority.keySet()) {
            priorityByValue.append(valueByPriority.get(priority), priority);
        }
    }

    public static int toValue(Priority priority) {
        Integer value = valueByPriority.get(priority);
        if (value == null) {
            // Reached for any Priority constant missing from the static table.
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    public static Priority toPriority(int value) {
        Priority priority = priorityByValue.get(value);
        if (priority == null) {
            // For example, toPriority(2) returns HIGHEST, but toPriority(3) throws here.
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priority;
    }
}
