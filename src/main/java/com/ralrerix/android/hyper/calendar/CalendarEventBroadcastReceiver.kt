/*
 * Turns calendar reminder broadcasts into CalendarService work items when the app may read
 * calendars. onReceive filters the action and permission, parses the reminder time from the URI
 * path, and drops times already queued or earlier than the first queued one. scheduleReminder
 * enqueues the work and records the time in the shared queue that both checks read.
 */
package com.ralrerix.android.hyper.calendar

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.CalendarContract
import java.util.LinkedList

class CalendarEventBroadcastReceiver : BroadcastReceiver() {

    /**
     * Strips one leading slash and parses the rest; "/12345" gives 12345, while a missing path or
     * "/a/b" gives -1.
     */
    private fun parseTimeStamp(intent: Intent?): Long {
        val contentUri = intent?.data
        val pathSegments = contentUri?.path

        val timestamp =
            if (pathSegments.isNullOrEmpty()) {
                null
            } else {
                if (pathSegments.startsWith("/")) {
                    pathSegments.substring(1)
                } else {
                    pathSegments
                }
            }

        return try {
            timestamp?.toLong() ?: -1L
        } catch (e: NumberFormatException) {
            -1
        }
    }

    private fun lacksCalendarPermission(context: Context): Boolean {
        return (context.checkSelfPermission(Manifest.permission.READ_CALENDAR) !=
            PackageManager.PERMISSION_GRANTED)
    }

    private fun scheduleReminder(context: Context, timestamp: Long) {
        val intent = Intent(context, CalendarService::class.java)
        intent.putExtra("extra_reminder_time_stamp_mills", timestamp)
        CalendarService.enqueueWork(context, intent)

        timeStampQueue.add(timestamp)
        // Checked after adding, so reaching 100 drops the oldest entry and the queue holds at most
        // 99 times.
        if (timeStampQueue.size >= 100) {
            timeStampQueue.removeFirst()
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (CalendarContract.ACTION_EVENT_REMINDER != intent?.action) {
            return
        }
        if (lacksCalendarPermission(context)) {
            return
        }
        val timestamp = parseTimeStamp(intent)
        if (timestamp == -1L) {
            return
        }
        // skip reminders already handled or older than the oldest one still tracked
        if (timeStampQueue.contains(timestamp)) {
            return
        }
        // peekFirst is the earliest added time, not necessarily the smallest.
        if (!timeStampQueue.isEmpty() && timestamp < timeStampQueue.peekFirst()) {
            return
        }
        scheduleReminder(context, timestamp)
    }

    companion object {
        /**
         * Lives in the companion object, so all receiver instances share it for as long as the
         * process lives.
         */
        private val timeStampQueue = LinkedList<Long>()
    }
}
