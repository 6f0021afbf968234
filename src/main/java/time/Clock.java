/*
 * Implements TimeStamp with a stored moment. now() wraps the wall-clock time of the call and
 * toMillis returns that stored value, while currentTimeMillis reads the clock afresh each time.
 * The shared instance from getInstance stores 0, so its toMillis is not a current moment.
 */
package time;

import timestamp.TimeStamp;

/** The system clock: the current time, and the moment a timing started. */
public final class Clock implements TimeStamp {
    private static final Clock INSTANCE = new Clock(0);

    private final long millis;

    private Clock(long millis) {
        this.millis = millis;
    }

    public static Clock getInstance() {
        return INSTANCE;
    }

    /** The current moment, to measure from. */
    public static Clock now() {
        return new Clock(System.currentTimeMillis());
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public long toMillis() {
        return millis;
    }
}
