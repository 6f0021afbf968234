/*
 * Holds a title, links and an image URL; title and link override the ones in DynamicLinkData.
 */
package app.widget.data

import data.value.LinkItem

data class Header2WidgetData(
    override val title :String,
    override val link: List<LinkItem>,
    val imageUrl :String
):DynamicLinkData(
    title = title,
    link = link
)
