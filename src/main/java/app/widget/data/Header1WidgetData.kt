/*
 * Holds a title, a nullable subtitle list and links; title and link are passed to DynamicLinkData
 * and also overridden here.
 */
package app.widget.data

import data.value.LinkItem

data class Header1WidgetData(
    override val title :String,
    val subtitles :ArrayList<String>?,
    override val link: List<LinkItem>,
):DynamicLinkData(
    title = title,
    link = link
)
