/*
 * Plain value of a link; equality and copy include the private icon, which is read through
 * iconName.
 */
package data.value

/**
 * A link of a card: its target URL, the text shown and the name of its icon (e.g. "link", "email").
 */
data class LinkItem(
    val url: String,
    val text: String,
    private val icon: String,
) {
    fun iconName() = icon
}
