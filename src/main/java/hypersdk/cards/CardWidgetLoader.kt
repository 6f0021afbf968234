/*
 * Maps a Card's header and widget configs onto UI components. getHeaderWidget picks a header
 * component by header type. getWidgets and getExtraWidgets run the body or footer configs through
 * component, which picks a component by widget type and builds its data from the config's
 * label-value pairs. Null lists, null configs and unknown widget types are skipped, so the result
 * holds only known components in source order. Only the card is kept, so each call builds new
 * components.
 */
package hypersdk.cards

import app.hyper.model.ActionLink
import app.hyper.model.Card
import app.hyper.model.HeaderWidget2
import app.hyper.model.HeaderWidget3
import app.hyper.model.HorizontalListWidget
import app.hyper.model.ImageWidgetItemData
import app.hyper.model.ListWidget
import app.hyper.model.PanelWidget
import app.hyper.model.ValueMatrixWidget
import app.hyper.model.WidgetConfig
import app.ui.component.Component
import app.ui.component.DonutComponent
import app.ui.component.HListComponent
import app.ui.component.Header1Component
import app.ui.component.Header2Component
import app.ui.component.Header3Component
import app.ui.component.Header4Component
import app.ui.component.HeaderComponent
import app.ui.component.ImageComponent
import app.ui.component.PanelComponent
import app.ui.component.TextComponent
import app.ui.component.VListComponent
import app.ui.component.ValueMatrixComponent
import app.ui.component.ValuePairListComponent
import app.widget.data.DonutWidgetData
import app.widget.data.Header1WidgetData
import app.widget.data.Header2WidgetData
import app.widget.data.Header3WidgetData
import app.widget.data.Header4WidgetData
import app.widget.data.ImageWidgetData
import app.widget.data.TextWidgetData
import app.widget.data.ValueMatrixWidgetData
import app.widget.data.ValuePairWidgetData
import data.value.LinkItem
import data.value.ValueMatrixData
import data.value.ValuePairData
import org.json.JSONArray

/**
 * Turns a stored card into the components a card view draws: its header, its body widgets and
 * its footer widgets, in the template's order (a list or panel comes before the widgets it holds).
 */
class CardWidgetLoader(private val card: Card) {

    fun getHeaderWidget(): HeaderComponent {
        val header = card.header
        // A missing header gives a Header1Component with an empty id and title, null subtitles and
        // no links.
        val id = header?.componentId ?: ""
        val title = header?.title ?: ""
        val links = header?.links.orEmpty().map { linkItem(it) }
        // header-2 and header-3 read an image only when the header is HeaderWidget2 or
        // HeaderWidget3, and otherwise use "". header-4 keeps only the title. Any other or missing
        // type gives Header1.
        return when (header?.headerType) {
            "header-2" -> Header2Component(Header2WidgetData(title, links, (header as? HeaderWidget2)?.image ?: ""), id)
            "header-3" -> Header3Component(Header3WidgetData(title, header.subtitles, links, (header as? HeaderWidget3)?.image ?: ""), id)
            "header-4" -> Header4Component(Header4WidgetData(title), id)
            else -> Header1Component(Header1WidgetData(title, header?.subtitles, links), id)
        }
    }

    fun getWidgets(): List<Component> = components(card.widgets)

    /** The footer's widgets, when the template shows the footer. */
    fun getExtraWidgets(): List<Component> = if (card.isFooterShown) components(card.footer) else emptyList()

    /**
     * mapNotNull drops null configs and any type for which component returns null.
     */
    private fun components(configs: List<WidgetConfig?>?): List<Component> = configs.orEmpty().mapNotNull { component(it) }

    private fun component(config: WidgetConfig?): Component? {
        if (config == null) return null
        val id = config.componentId ?: ""
        val pairs = config.data.orEmpty()
        // Text and donut read only the first pair. Example: data [{label "Sales", value "42"}]
        // gives the text "42", or a donut of value 42 labelled Sales. With no data the text is
        // empty and the donut gets nulls.
        val first = pairs.firstOrNull()
        // The casts assume that a config of type value-matrix, image, h-list, v-list or panel is
        // the matching subclass; any other class throws ClassCastException. A missing cellMode
        // becomes "normal".
        return when (config.widgetType) {
            "value-pair-list" -> ValuePairListComponent(ValuePairWidgetData(pairs.map { ValuePairData(it.label, it.value) }), id, true)
            "value-matrix" -> (config as ValueMatrixWidget).let {
                ValueMatrixComponent(
                    ValueMatrixWidgetData(pairs.map { p -> ValueMatrixData(p.label, p.value) }, it.cellMode ?: "normal"),
                    it.templateColumn, it.templateRow, id, true
                )
            }
            "text" -> TextComponent(TextWidgetData(first?.value ?: ""), id, true)
            "donut" -> DonutComponent(DonutWidgetData(first?.value, first?.label), id, true)
            "image" -> ImageComponent(image(config as ImageWidgetItemData), id, true)
            "h-list" -> HListComponent((config as HorizontalListWidget).size, id, true)
            "v-list" -> VListComponent((config as ListWidget).size, id, true)
            // A panel without a title draws no title row.
            "panel" -> (config as PanelWidget).title.orEmpty().let { PanelComponent(it, id, it.isNotEmpty()) }
            else -> null
        }
    }

    /**
     * The image's pairs are keyed by the template's names (src, target, tooltip): the source is
     * the image's address, the others go to the view as the JSON arrays it reads, as does the
     * template's alt text.
     */
    private fun image(config: ImageWidgetItemData): ImageWidgetData {
        // Pairs with a null label are keyed by "", and for a repeated label the last pair wins.
        val byKey = config.data.orEmpty().associate { (it.label ?: "") to it.value }
        // Wraps one value in a one-element JSON array. Example: the tooltip "Open" gives ["Open"],
        // and a missing key gives null.
        fun array(key: String) = byKey[key]?.let { JSONArray().put(it).toString() }
        return ImageWidgetData(byKey["src"], array("tooltip"), array("target"), config.alt)
    }

    /**
     * A null URL or text becomes an empty string, and a missing icon type becomes "link".
     */
    private fun linkItem(link: ActionLink) = LinkItem(link.url ?: "", link.text ?: "", link.iconType ?: "link")
}
