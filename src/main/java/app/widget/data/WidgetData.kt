package app.widget.data

/**
 * Base of the data a card widget shows (headers, value pairs, matrix, text, donut, image, panel).
 */
abstract class WidgetData
