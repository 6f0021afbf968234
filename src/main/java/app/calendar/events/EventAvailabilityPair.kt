/*
 * Pairs an IntTuple event with a flag saying whether it is available.
 */
package app.calendar.events

import calendar.IntTuple

data class EventAvailabilityPair(val event: IntTuple, val isAvailable: Boolean)
