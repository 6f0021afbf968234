/*
 * Puts a backslash before every literal question mark, so "a?b" becomes "a\?b"; the match is plain
 * text, not a regex.
 */
package app.util

fun String.escapeQuestionMark() = replace("?", "\\?")
