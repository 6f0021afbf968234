/*
 * Reacts to calendar provider change broadcasts by queueing work through
 * CalendarChangedService.enqueueWork, but only for the ACTION_PROVIDER_CHANGED action and only
 * while READ_CALENDAR is granted.
 */
package com.ralrerix.android.hyper.calendar

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

class CalendarChangedReceiver : BroadcastReceiver(){

    private val logTag = "CalenderChangedReceiver"

    override fun onReceive(context: Context, intent: Intent?) {
        if(intent?.action != Intent.ACTION_PROVIDER_CHANGED)
        {
            return
        }
        // Without calendar read access the broadcast is dropped and no work is queued.
        if(context.checkSelfPermission(Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED)
            return

        val work = Intent(context,CalendarChangedService::class.java)
        CalendarChangedService.enqueueWork(context,work)
    }
}
