/*
 * A header with only a title; its links are always an empty list, and equality compares the title
 * alone.
 */
package app.widget.data

data class Header4WidgetData(
  override val title: String,
):DynamicLinkData(
    title = title,
    link = emptyList()
)
