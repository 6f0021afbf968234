/*
 * Loads host pins from a pipe-separated string into an OkHttp CertificatePinner builder. Also
 * turns free text into a wildcard search pattern.
 */
package app.util

import com.ralrerix.android.hypersdk.logging.HyperLog
import okhttp3.CertificatePinner

/**
 * Each "|" entry is a host followed by comma-separated pins, so "a.com,sha256/X,sha256/Y" adds two
 * pairs for a.com. Entries with no comma are skipped.
 */
fun String.parseCertificatePins(builder: CertificatePinner.Builder): MutableList<Pair<String, String>> {
    val pinList = mutableListOf<Pair<String, String>>()
    split("|").forEach {
        val urlPin = it.split(",")
        if (urlPin.size > 1) {
            // Indexes 1 to size-1 cover every element after the host. Pins are trimmed, but the
            // host is not.
            for (i in 2..urlPin.size) {
                val pair = Pair(urlPin[0], urlPin[i - 1].trim())
                try {
                    builder.add(pair.first, pair.second)
                    pinList.add(pair)
                } catch (e: IllegalArgumentException) {
                    // A rejected pin is replaced with a placeholder pin for the same host.
                    HyperLog.error("Invalid certificate used to connect to server.")

                    val exceptionMsg = e.message
                    // The substitute is added only when the exception message mentions "pin". Any
                    // other rejection drops that pair from both the builder and the list.
                    if (exceptionMsg != null && exceptionMsg.contains("pin")) {
                        builder.add(pair.first, "sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=")
                        pinList.add(Pair(urlPin[0], "sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA="))
                    }
                }
            }
        }
    }
    // The returned list holds the same pairs, in the same order, as were added to the builder.
    return pinList
}

/**
 * Removes brackets, parentheses, asterisks, double quotes, backticks and backslashes, then doubles
 * single quotes, turns whitespace runs into "*", wraps hyphens as "(-)" and appends "*". For
 * example, " it's a-b " becomes "it''s*a(-)b*". The removal runs first, so the added parentheses
 * survive.
 */
fun String.toSearchPattern(): String {

    val str = trim()
        .replace("[\\[\\]()*\"`\\\\]".toRegex(), "")
        .replace("'".toRegex(), "''")
        .replace("\\s+".toRegex(), "*")
        .replace("-".toRegex(), "(-)")
        .plus("*")

    return str
}
