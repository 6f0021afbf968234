/*
 * Base for widgets that carry a title and a list of LinkItem.
 */
package app.widget.data

import data.value.LinkItem

open class DynamicLinkData(
    open val title :String,
    open val link: List<LinkItem>
):WidgetData() {
    /**
     * Reads the open link property, so it returns a subclass's override when there is one.
     */
    val links: List<LinkItem>
        get() = link
}
