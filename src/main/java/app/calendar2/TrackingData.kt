/*
 * Holds a view id with its last viewed timestamp, defaulting to 0.
 */
package app.calendar2

data class TrackingData(
    var viewId: Int,
    var lastViewedTimestamp: Long = 0
)
