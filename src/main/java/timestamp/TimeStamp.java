/*
 * One method, toMillis, which Clock implements by returning its stored moment.
 */
package timestamp;

/** A moment in time, in milliseconds since the epoch. */
public interface TimeStamp {
    long toMillis();
}
