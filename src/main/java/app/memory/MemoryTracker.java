/*
 * A single shared instance reports heap use from Runtime figures.
 */
package app.memory;

/**
 * Describes the memory the app's heap uses, for the download logs.
 */
public class MemoryTracker {

    private static final MemoryTracker instance = new MemoryTracker();

    public static MemoryTracker getInstance() {
        return instance;
    }

    public String describe() {
        Runtime runtime = Runtime.getRuntime();
        // Used heap is allocated minus free, in whole megabytes rounded down. For example,
        // 50,331,648 bytes total with 16,777,216 free gives "used 32 MB".
        long used = (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024);
        return "used " + used + " MB of " + runtime.maxMemory() / (1024 * 1024) + " MB";
    }
}
