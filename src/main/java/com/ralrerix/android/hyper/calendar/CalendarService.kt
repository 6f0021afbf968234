/*
 * Scans calendar events from a reminder timestamp and posts one notification per event whose text
 * matches stored cards. onHandleWork passes the queued intent to scanCalendarEvents, which injects
 * the DAO and preferences, reloads the enabled calendar ids and reads events through
 * CalendarEventReader. For each event in an enabled calendar, every keyword text from
 * buildKeywordMap is looked up in CalendarDao. postNotification then turns the collected card
 * titles and per-field card ids into the notification text and into extras for
 * CalendarEventActivity.
 */
package com.ralrerix.android.hyper.calendar

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteException
import androidx.core.app.JobIntentService
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.ralrerix.android.hyper.R
import app.calendar2.CalendarEvent
import app.calendar2.CalendarEventReader
import app.calendar2.buildKeywordMap
import app.calendar2.matchCardKeywords
import app.calendar2.toBasicEvent
import dagger.android.AndroidInjection
import javax.inject.Inject
import calendar.prefs.CalendarPrefs
import app.calendar.CalendarDao
import dossier.CurrentServerSettings

class CalendarService : JobIntentService() {
    @Inject
    lateinit var cardDataRepo: CalendarDao

    @Inject
    lateinit var calendarSharedPreferences: CalendarPrefs

    companion object {
        /**
         * Intent extra holding the scan start time in milliseconds; when it is missing, the
         * default of -1 stops the scan.
         */
        private const val reminderTimeStampExtra = "extra_reminder_time_stamp_mills"

        fun enqueueWork(context: Context, work: Intent) {
            JobIntentService.enqueueWork(context, CalendarService::class.java, 100, work)
        }
    }

    /**
     * Calendar ids whose events may notify, compared against event.calendarId; replaced from
     * preferences at the start of each scan.
     */
    private var notifiedEventIds = mutableSetOf<Int>()

    private fun reloadNotifiedIds() {
        notifiedEventIds.clear()
        notifiedEventIds = calendarSharedPreferences.getEnabledIds()
    }

    /**
     * Picks the text by title count: one title fills the one-card string, two the two-key string,
     * three or more the multi-key string; postNotification never calls this with an empty set.
     */
    private fun buildNotificationTitle(cardTitlesForEvent: HashSet<String>): String {
        return when (cardTitlesForEvent.size) {
            1 -> String.format(
                getString(R.string.CALENDAR_NOTIFICATION_ONE_CARD),
                cardTitlesForEvent.first()
            )
            2 -> buildMultiCardText(false, cardTitlesForEvent)
            else -> buildMultiCardText(true, cardTitlesForEvent)
        }
    }

    private fun buildMultiCardText(isMoreThanTwo: Boolean, cardTitles: HashSet<String>): String {
        var secondtitle = ""
        var count = 0
        // Takes the second element in HashSet iteration order, which follows hashing rather than
        // the order titles were added; with fewer than two titles it stays empty.
        for (title in cardTitles){
            if (count == 1){
                secondtitle = title
                break
            }
            count++
        }

        val notificationText = if(isMoreThanTwo) {
            R.string.CALENDAR_NOTIFICATION_MUL_CARD_MUL_KEY
        } else {
            R.string.CALENDAR_NOTIFICATION_MUL_CARD_TWO_KEY
        }
        return String.format(
            getString(notificationText),
            cardTitles.first(),
            secondtitle
        )
    }

    private fun postNotification(event: CalendarEvent, keyMap: HashSet<String>, scanMap: HashMap<String, HashSet<Int>>) {
        if (keyMap.isEmpty())
            return

        val intent = Intent(this, CalendarEventActivity::class.java).apply {
            putExtra("extra_event_title", event.title)
            putExtra("extra_cal_event_end_time", event.endTime)
            putExtra("extra_key_type_to_card_map", scanMap)
            putExtra("extra_database_clicked_boolean", false)
            putExtra("extra_title_clicked_boolean", false)
        }

        // Request code event.eventId keeps one PendingIntent per event, and FLAG_UPDATE_CURRENT
        // replaces its extras when the same event is posted again.
        val clickablePendingIntent = PendingIntent.getActivity(
            this,
            event.eventId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val messageBody = buildNotificationTitle(keyMap)
        // The wording is singular or plural by the number of matched titles, while the number
        // formatted into it counts distinct card ids over all fields: title {1,2} and description
        // {2,3} give 3.
        val titleBase =
            if (keyMap.size != 1)
                getString(R.string.CALENDAR_NOTIFICATION_TITLE_MUL)
            else
                getString(R.string.CALENDAR_NOTIFICATION_TITLE_ONE)

        val builder = NotificationCompat.Builder(this, "com.ralrerix.android.hyper.calendarevent")
            .setSmallIcon(R.drawable.cal_icon)
            .setColor(ContextCompat.getColor(this, R.color.primaryBlue))
            .setContentTitle(String.format(titleBase, scanMap.values.flatten().distinct().size))
            .setContentText(messageBody)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(clickablePendingIntent)
            .setAutoCancel(true)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Using event.eventId as the notification id makes a later scan replace the earlier
        // notification for the same event.
        notificationManager.notify(event.eventId, builder.build())
    }

    private fun collectMatchingCards(
        event: CalendarEvent,
        keyword: String,
        venueText: String,
        titlesForEvent: HashSet<String>,
        keywordMap: HashMap<String, HashSet<Int>>
    ) {
        // keyword receives the field key from buildKeywordMap and venueText one of that field's
        // texts; only the trimmed text is used in the query, scoped to the active server.
        try {
            val cards = cardDataRepo.getEventsForDate(
                CurrentServerSettings.getActiveServer().baseURL,
                venueText.trim()
            )
            if (!cards.isNullOrEmpty()) {
                val eventInfo = toBasicEvent(event)
                for (card in cards) {
                    // titlesForEvent and keywordMap are the same instances for every keyword of
                    // one event, so whatever matchCardKeywords adds builds up for that event's
                    // single notification.
                    matchCardKeywords(eventInfo, card, keywordMap, keyword, titlesForEvent, venueText)
                }
            }
        } catch (ex: SQLiteException) {
            // Matching is skipped when the card database cannot be read
        }
    }

    private fun scanCalendarEvents(intent: Intent?) {
        if (null == intent) return
        AndroidInjection.inject(this)

        val timeStamp = intent.getLongExtra(reminderTimeStampExtra, -1)
        if (timeStamp == -1L) return
        reloadNotifiedIds()
        val events = CalendarEventReader.getEventsFromTime(this, timeStamp, true)

        events?.forEach { event ->
            if(notifiedEventIds.contains(event.calendarId)) {
                val keywords = buildKeywordMap(event)
                val titlesForEvent = HashSet<String>()
                // The three field keys start with empty id sets before any lookup; these sets feed
                // both the activity extra and the count in the notification title.
                val keywordMap = hashMapOf(
                    Pair("title", hashSetOf<Int>()),
                    Pair("attendees", hashSetOf<Int>()),
                    Pair("description", hashSetOf<Int>()),
                )
                keywords.forEach { entry ->
                    entry.value.forEach { keywordFromEvent ->
                        collectMatchingCards(event, entry.key, keywordFromEvent, titlesForEvent, keywordMap)
                    }
                }
                postNotification(event, titlesForEvent, keywordMap)
            }
        }
    }

    override fun onHandleWork(intent: Intent) {
        scanCalendarEvents(intent)
    }
}
