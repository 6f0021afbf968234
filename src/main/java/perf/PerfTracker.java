/*
 * Keeps one shared tracker. startSection records a wall-clock start for each name, endSection
 * turns it into a duration line, and logEvent adds free-text lines, all into one buffer. flush
 * sends that buffer to HyperLog.performance in order, then empties it. Every method is
 * synchronized on the tracker, so calls from several threads add whole lines.
 */
package perf;

import com.ralrerix.android.hypersdk.logging.HyperLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Times named sections and collects events logged in them; flush writes what was collected to the
 * performance log.
 */
public class PerfTracker {

    private static final PerfTracker instance = new PerfTracker();
    private final Map<String, Long> starts = new HashMap<>();
    private final List<String> lines = new ArrayList<>();

    public static PerfTracker getInstance() {
        return instance;
    }

    /**
     * Starting a section again under the same name overwrites its earlier start time.
     */
    public synchronized void startSection(String name) {
        starts.put(name, System.currentTimeMillis());
    }

    public synchronized void logEvent(String name, String event) {
        lines.add(name + ": " + event);
    }

    /**
     * An end without a matching start adds nothing. A start at 1000 and an end at 1250 add "name:
     * 250ms".
     */
    public synchronized void endSection(String name) {
        Long start = starts.remove(name);
        if (start != null) {
            lines.add(name + ": " + (System.currentTimeMillis() - start) + "ms");
        }
    }

    /**
     * Open sections are kept through a flush; only the finished lines are written and cleared.
     */
    public synchronized void flush() {
        for (String line : lines) {
            HyperLog.performance(line);
        }
        lines.clear();
    }
}
