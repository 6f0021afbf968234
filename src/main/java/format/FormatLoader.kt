/*
 * Declares three lookups for a card view: widget formats for a list of component ids, and the
 * card's ObjectInfo and Card2, both of which may be null.
 */
package format

import app.hyper.model.Card
import app.hyper.model.Card2
import app.hyper.model.ObjectInfo
import app.hyper.model.WidgetFormatHolder

/**
 * Loads what a card view needs besides the card itself, off the main thread: the widget formats
 * of its components, the card set's info (threshold formats) and its template.
 */
interface FormatLoader {
    fun loadWidgetFormats(componentIds: List<String>): List<WidgetFormatHolder>

    fun loadObjectInfo(card: Card): ObjectInfo?

    fun loadCardInfo(card: Card): Card2?
}
