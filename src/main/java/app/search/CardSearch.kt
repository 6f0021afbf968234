/*
 * Orders card rows for a search pattern and returns their row ids. sortCards picks a comparator by
 * mode: title rank, subtitle rank, or a constant comparator. The rank functions score each card
 * from its lowercased header text, and higher scores sort first. The id list is cut to
 * SEARCH_RESULTS_LIMIT, and the sort time is logged.
 */
package app.search

import app.hyper.model.CardRow
import com.ralrerix.android.hypersdk.logging.HyperLog
import org.joda.time.DateTime
import java.util.Locale

/**
 * These are the recognised typeOfSense values; any other value takes the else branch.
 */
private const val BY_TITLE = 0
private const val BY_SUBTITLE = 1
private const val SEARCH_RESULTS_LIMIT = 1000
/**
 * Title ranks run exact 10, contains 8, word 6; subtitle ranks are 4 or 1. Scores are only
 * compared within one mode.
 */
private const val DEFAULT_RANK = 1
private const val TITLE_EXACT_MATCH_RANK = 10
private const val TITLE_CONTAINS_MATCH_RANK = 8
private const val TITLE_ANY_MATCH_RANK = 6
private const val SUBTITLE_EXACT_MATCH_RANK = 4

/**
 * Search logic is implemented here.
 */

fun sortCards(torviViaIds: List<CardRow>, pattern: String, typeOfSense: Int): List<Int> {
    // we need this clock to know the time taken for sorting
    val startTime = DateTime.now()
    val sortedList = when (typeOfSense) {
        BY_TITLE -> {
            val comparator =
                Comparator { card1: CardRow, card2: CardRow ->
                    compareTitleRank(pattern, card1, card2)
                }
            // sortedWith is a stable sort, so cards with equal rank keep their input order.
            torviViaIds.sortedWith(comparator)
        }
        BY_SUBTITLE -> {
            val comparator = Comparator { card1: CardRow, card2: CardRow ->
                compareSubtitleRank(pattern, card1, card2)
            }
            torviViaIds.sortedWith(comparator)
        }
        else -> {
            val comparator = Comparator { card1: CardRow, card2: CardRow ->
                compareKeepOrder(card1, card2)
            }
            torviViaIds.sortedWith(comparator)
        }
    }

    // The list is presized to the input size because every row id is copied.
    val sortedCardIdList = ArrayList<Int>(torviViaIds.size)

    for (card in sortedList) {
        sortedCardIdList.add(card.rowId)
    }
    val stopTime = DateTime.now()
    // The elapsed wall-clock time is logged in milliseconds.
    HyperLog.info("Sort Results: ${stopTime.millis - startTime.millis}ms.")

    return if (sortedCardIdList.size > SEARCH_RESULTS_LIMIT) {
        // subList returns a view backed by the ArrayList, not a copy. For example, 1500 cards give
        // ids 0 to 999 of the sorted order.
        sortedCardIdList.subList(0, SEARCH_RESULTS_LIMIT)
    } else {
        sortedCardIdList
    }

}

private fun compareTitleRank(pattern: String, card1: CardRow, card2: CardRow): Int {
    val firstScore = headerTitleRank(card1, pattern)
    val secondScore = headerTitleRank(card2, pattern)
    // higher scores come first
    return if (firstScore < secondScore) 1 else if (firstScore == secondScore) 0 else -1

}

private fun compareSubtitleRank(pattern: String, card1: CardRow, card2: CardRow): Int {
    val firstScore = subtitleRank(card1, pattern)
    val secondScore = subtitleRank(card2, pattern)
    // higher scores come first
    return if (firstScore < secondScore) 1 else if (firstScore == secondScore) 0 else -1

}

// Always 1, so the sort keeps the incoming order.
private fun compareKeepOrder(card1: CardRow?, card2: CardRow?): Int {
    return 1
}

fun headerTitleRank(card: CardRow?, pattern: String): Int {
    var rank = DEFAULT_RANK
    // A null card or a null headerTitle keeps DEFAULT_RANK, the same as no match. The pattern is
    // not lowercased here, so it must already be lowercase to match.
    if (card?.headerTitle != null) {
        val lowercaseCardHeader = card.headerTitle.lowercase(Locale.ROOT)

        // a single-character pattern splits on spaces, a longer one on any run of non-alphanumeric characters
        val wordList = if (pattern.length == 1) {
            lowercaseCardHeader.split(" ")
        } else {
            // This splits on runs of anything except a-z, 0-9, apostrophe and period. For example,
            // "hello-world card" gives hello, world and card.
            val regex = Regex("[^a-z0-9'.]+")
            regex.split(lowercaseCardHeader)
        }

        rank = when {
            lowercaseCardHeader == pattern -> {
                // Highest priority
                TITLE_EXACT_MATCH_RANK
            }
            lowercaseCardHeader.contains(pattern) -> {
                TITLE_CONTAINS_MATCH_RANK
            }
            anyWordMatches(wordList, pattern) -> {
                TITLE_ANY_MATCH_RANK
            }
            else -> {
                DEFAULT_RANK
            }
        }
    }

    return rank
}

fun subtitleRank(card: CardRow?, pattern: String): Int {
    var rank = DEFAULT_RANK
    // A null card or null subtitle ranks 1, the same as a non-matching subtitle.
    if (card?.headerSubtitle != null) {
        val lowercaseCardSubTitle = card.headerSubtitle.lowercase(Locale.ROOT)

        val wordList = if (pattern.length == 1) {
            lowercaseCardSubTitle.split(" ")
        } else {
            val regex = Regex("[^a-z0-9'.]+")
            regex.split(lowercaseCardSubTitle)
        }

        // Any word that contains the pattern gives 4; this is the only score above the default.
        rank = if (anyWordMatches(wordList, pattern)) {
            SUBTITLE_EXACT_MATCH_RANK
        } else {
            DEFAULT_RANK
        }
    }

    return rank
}

/**
 * Returns at the first word that contains the pattern. An empty list gives false, and an empty
 * pattern matches any word.
 */
fun anyWordMatches(wordList: List<String>, pattern: String): Boolean {
    for (word in wordList) {
        if (word.contains(pattern)) {
            return true
        }
    }

    return false
}
