/*
 * Holds a title, optional subtitles, links and an image URL; title and link override the ones in
 * DynamicLinkData.
 */
package app.widget.data

import data.value.LinkItem

data class Header3WidgetData(
    override val title :String,
    val subtitles :List<String>?,
    override val link: List<LinkItem>,
    val imageUrl :String
):DynamicLinkData(
    title = title,
    link = link
)
