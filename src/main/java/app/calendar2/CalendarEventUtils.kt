/*
 * Builds keyword sets from calendar events and tests a card's header title and synonyms against an
 * event's title, description or attendees. buildKeywordMap turns an event into per-field keyword
 * sets, and toBasicEvent makes a CalendarEventMatcher whose attendee names and emails are
 * lowercased. matchCardKeywords then runs the description, title and attendee checks, each of
 * which passes only for its own keywordType. On a hit it records the card's header title in keyMap
 * and its row id in scanMap. Callers must create the scanMap entry for keywordType first, or the
 * row id is dropped.
 */
package app.calendar2

import android.text.TextUtils
import android.util.Patterns
import app.hyper.model.Card
import java.util.HashMap
import java.util.HashSet

/**
 * A null list stays null rather than becoming empty.
 */
private fun normalizeList(list: List<String>?): List<String>? {
    return list?.map { it.lowercase().trim() }
}

/**
 * A null email becomes an empty string, so the result stays aligned by index with the attendee
 * list.
 */
private fun normalizedEmails(attendees: List<EventAttendee>?): List<String> {
    return attendees?.map { it.email?.lowercase()?.trim() ?: "" } ?: emptyList()
}

private fun normalizedNames(attendees: List<EventAttendee>?): List<String> {
    return attendees?.map { it.name?.lowercase()?.trim() ?: "" } ?: emptyList()
}

/**
 * Title and description keep their case, while names and emails are lowercased and trimmed, which
 * containsItem relies on.
 */
fun toBasicEvent(calendarEvent: CalendarEvent): CalendarEventMatcher {
    return CalendarEventMatcher(
        title = calendarEvent.title,
        description = calendarEvent.description,
        attendeeNames = normalizedNames(calendarEvent.attendees),
        attendeeEmails = normalizedEmails(calendarEvent.attendees)
    )
}

/**
 * For example, "(Team) \"Sync\"" becomes "team sync".
 */
private fun CharSequence.stripSpecialChars(): String {
    return if (this.isNotEmpty()) {
        this.toString().lowercase().let {
            listOf("\"", "\\", "(", ")").fold(it) { result, char ->
                result.replace(char, "")
            }
        }
    } else {
        this.toString()
    }
}

private fun String.isNonEmpty(): Boolean = this.isNotEmpty()

/**
 * Returns both the comma-separated phrases and the single words, lowercased. For example, "Team
 * Sync,, Q3 review" is normalized to "Team Sync, Q3 review", which gives {team sync, q3 review,
 * team, sync, q3, review}.
 */
private fun splitKeywords(str: String): HashSet<String> {
    val list = HashSet<String>()
    // Collapses any run of whitespace into a single space
    var str2: String = str.replace("\\s+".toRegex(), " ")
    // And then collapses repeated commas into one
    str2 = str2.replace(",+".toRegex(), ",")
    // And any spaces surrounding , to ,
    str2 = str2.replace("( , )+|( ,)+|(, )+".toRegex(), ",")
    // And collapses repeated commas into one again
    str2 = str2.replace(",+".toRegex(), ",")
    // And strip any comma at the beginning of the string
    str2 = str2.replaceFirst("^,".toRegex(), "")
    // And strip any comma at the end of the string
    str2 = str2.replaceFirst(",$".toRegex(), "")
    // And converts only used commas to be followed by one whitespace as
    // well
    val replace = str2.replace(",", ", ")
    // This skip compares against the raw input, so an input such as "Weekly sync" with no commas
    // adds no phrase here and contributes only its words below.
    for (str3 in listOf(*replace.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())) {
        // A tag equal to the whole input is skipped
        if (str3 != str) {
            // Get the current tag without spaces at the beginning and at the end
            val cleanTag = str3
                .trim { it <= ' ' }.stripSpecialChars()
            if (cleanTag.isNonEmpty()) {
                list.add(cleanTag)
            }
        }
    }
    // The ", " inserted above leaves words such as "sync," in this split, which is why commas are
    // replaced before trimming.
    for (str4 in listOf(*replace.split("\\s".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())) {
        // Replace any , with spaces in this subtag in case it was
        // stripped while
        // splitting by ,
        val replace2 = str4.replace(",".toRegex(), " ")
        // Trim the subtag and strip special characters
        val cleanSubTag = replace2.trim { it <= ' ' }.stripSpecialChars()
        if (cleanSubTag.isNonEmpty()) {
            list.add(cleanSubTag)
        }
    }
    return list
}

/**
 * Entries are kept only when they fully match the Android EMAIL_ADDRESS pattern. A null input
 * gives an empty list.
 */
private fun filterEmailAddresses(emails: List<String>?): List<String> {
    val emailAddresses = mutableListOf<String>()
    emails?.forEach { email ->
        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailAddresses.add(email)
        }
    }
    return emailAddresses
}

/**
 * Only the item is normalized, so the items must already be lowercased and trimmed.
 */
private fun containsItem(items: List<String>?, item: String?): Boolean =
    items?.contains(item?.lowercase()?.trim())!!

/**
 * Only the keyword is lowercased, so callers pass event text that is already lowercase. Empty
 * keywords are skipped, and a null list gives false.
 */
private fun containsAnyKeyword(event: String, keywords: List<String>?): Boolean =
    keywords?.any { keyword ->
        !TextUtils.isEmpty(keyword) && event.contains(keyword.lowercase())
    } ?: false

/**
 * Only host entries shaped like email addresses are compared, and each needs an exact match in
 * attendeeEmails.
 */
private fun anyEmailMatches(hostNames: List<String>?, attendeeEmails: Collection<String>?): Boolean {
    return filterEmailAddresses(hostNames).any { email -> attendeeEmails?.contains(email)!! }
}

/**
 * "title" and "description" are always present, while "attendees" is present only when the event
 * has attendees. Emails go in as they are, and names are trimmed and cleaned. The capacity is the
 * attendee count plus one.
 */
fun buildKeywordMap(event: CalendarEvent): Map<String, HashSet<String>> {
    val attendees = event.attendees
    val map = HashMap<String, HashSet<String>>((event.attendees?.size ?: 0) + 1)
    if (!attendees.isNullOrEmpty()) {
        map["attendees"] = HashSet()
        for (attendee in attendees) {
            if (attendee.email.toString().isNotEmpty()) {
                map["attendees"]?.add(attendee.email.toString())
            }
            val cleanTag = attendee.name.toString()
                .trim { it <= ' ' }.stripSpecialChars()
            if (cleanTag.isNonEmpty()) {
                map["attendees"]?.add(cleanTag)
            }
        }
    }
    map["title"] = HashSet()
    map["title"]?.addAll(splitKeywords(event.title.toString()))
    // The organizer is added only when the "attendees" key exists.
    map["attendees"]?.add(event.organizer.toString())
    map["description"] = HashSet()
    map["description"]?.addAll(splitKeywords(event.description.toString()))
    return map
}

/**
 * The target is lowercased and trimmed before an exact lookup. A null list gives false.
 */
private fun listContains(stringList: List<String>?, targetString: String): Boolean {
    return stringList?.contains(targetString.lowercase().trim()) == true
}

/**
 * Passes only for scanMapType "attendees" when either attendee list is present. It matches if
 * keyword is an attendee name, city is one of the normalized synonyms, or a synonym email appears
 * among the attendee emails.
 */
private fun matchesAttendee(event: CalendarEventMatcher, keyword: String, scanMapType: String, city: String, organizerKeywords: List<String>?): Boolean {
    val organizerKeywordsList = normalizeList(organizerKeywords)
    return (event.attendeeNames != null || event.attendeeEmails != null) &&
            scanMapType == "attendees" &&
            (containsItem(event.attendeeNames, keyword) ||
                    listContains(organizerKeywordsList, city) ||
                    anyEmailMatches(organizerKeywordsList, event.attendeeEmails))
}

/**
 * Case-insensitive substring test of the keyword or any synonym. A null description or another
 * scan type gives false.
 */
private fun matchesDescription(event: CalendarEventMatcher, keyword: String, scanMapType: String, organizerKeywords: List<String>?): Boolean =
    event.description?.let { scanMapType == "description" &&
            (it.lowercase().contains(keyword.lowercase().trim())
                    || containsAnyKeyword(it.lowercase(), organizerKeywords))
    } ?: false

/**
 * Works like matchesDescription, applied to the title.
 */
private fun matchesTitle(event: CalendarEventMatcher, keyword: String, scanMapType: String, organizerKeywords: List<String>?): Boolean =
    event.title?.let { scanMapType == "title" &&
            (it.lowercase().contains(keyword.lowercase().trim())
                    || containsAnyKeyword(it.lowercase(), organizerKeywords))
    } ?: false

/**
 * Each check requires its own keywordType, so at most one can pass, and the checks stop at the
 * first match.
 */
fun matchCardKeywords(basicCalendarEvent: CalendarEventMatcher, torviViaData: Card,
                      scanMap: HashMap<String, HashSet<Int>>, keywordType: String,
                      keyMap: HashSet<String>, keywordFromEvent: String) {
    // A null header gives null synonyms, which the synonym checks treat as having no matches.
    val organizerKeywords = torviViaData.header?.getSynonyms()
    val tag: String = torviViaData.headerTitle
    val isMatchingFound = matchesDescription(basicCalendarEvent, tag, keywordType, organizerKeywords)
            || matchesTitle(basicCalendarEvent, tag, keywordType, organizerKeywords)
            || matchesAttendee(basicCalendarEvent, tag, keywordType, keywordFromEvent, organizerKeywords)

    if (isMatchingFound) {
        keyMap.add(tag)
        // The row id is added only if scanMap already holds a set for keywordType.
        scanMap[keywordType]?.add(torviViaData.getRowId())
    }
}
