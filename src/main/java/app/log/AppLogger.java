/*
 * Writes messages under one fixed tag to a pluggable sink, which defaults to Android logcat. The
 * lowest loggable priority is probed once in the constructor, so an existing instance does not see
 * later changes to the tag's level. The static helpers go through a lazily created shared
 * instance. The log method drops anything below the probed priority before any formatting or
 * stack-trace work.
 */
package app.log;

import android.util.Log;

import net.openid.appauth.Preconditions;

public final class AppLogger {
    private static final String TAG = "AppAuth";

    private static AppLogger instance;

    private final int minLevel;
    private final LogSink log;

    AppLogger(final LogSink sink) {
        log = Preconditions.checkNotNull(sink);
        // Lowest level, counting down from ASSERT, that is still loggable for the tag
        int min = Log.ASSERT;
        while (min >= Log.VERBOSE && log.isLoggable(TAG, min)) {
            min--;
        }
        // Worked example with Android levels VERBOSE 2 to ASSERT 7: if levels 7 down to 4 are
        // loggable and DEBUG 3 is not, the loop stops at 3 and minLevel becomes 4, so debug calls
        // are dropped. If every level is loggable, min ends at 1 and minLevel is 2. If even ASSERT
        // is not loggable, minLevel is 8 and nothing is written.
        min += 1;
        minLevel = min;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the shared instance
     * always uses the logcat sink.
     */
    public static synchronized AppLogger getInstance() {
        if (instance == null) {
            instance = new AppLogger(LogcatSink.INSTANCE);
        }
        return instance;
    }

    public static void debug(String message, Object... args) {
        getInstance().log(Log.DEBUG, null, message, args);
    }

    public static void debugThrowable(Throwable t, String message, Object... args) {
        getInstance().log(Log.DEBUG, t, message, args);
    }

    public static void info(String message, Object... args) {
        getInstance().log(Log.INFO, null, message, args);
    }

    public static void warn(String message, Object... args) {
        getInstance().log(Log.WARN, null, message, args);
    }

    public static void error(String message, Object... args) {
        getInstance().log(Log.ERROR, null, message, args);
    }

    public void log(int priority, Throwable t, String message, Object... args) {
        // Returning here means arguments below the threshold are never formatted or traced.
        if (minLevel > priority) {
            return;
        }

        // Formatting runs only when at least one argument is given, so a message that contains a
        // percent sign and has no arguments is logged verbatim.
        if (args != null && args.length >= 1) {
            message = String.format(message, args);
        }

        if (t != null) {
            // The stack trace text comes from the sink and is appended on a new line after the
            // message.
            message += "\n" + log.getStackTrace(t);
        }

        log.println(priority, TAG, message);
    }

    private static final class LogcatSink implements LogSink {
        private static final LogcatSink INSTANCE = new LogcatSink();

        @Override
        public boolean isLoggable(String tag, int level) {
            return Log.isLoggable(tag, level);
        }

        @Override
        public void println(int priority, String tag, String message) {
            Log.println(priority, tag, message);
        }

        @Override
        public String getStackTrace(Throwable t) {
            return Log.getStackTraceString(t);
        }
    }

    /**
     * Covers the three logcat calls used here, so another sink can be passed to the
     * package-private constructor.
     */
    public interface LogSink {
        boolean isLoggable(String tag, int level);

        void println(int priority, String tag, String message);

        String getStackTrace(Throwable t);
    }
}
