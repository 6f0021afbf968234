/*
 * Renders a bound Card as a scrollable CardView. bindCard sizes the card, wraps the data in a
 * CardWidgetLoader and starts loadFormats, which loads widget formats, object info and card info
 * on a background thread. Back on the main thread it builds a header view, a body of nested
 * LinearLayouts and a footer, and installs them inside firstChildLayout. Body and footer come from
 * one recursive builder that walks the component list in order, with renderedFlags shared across
 * the recursion so each component is placed once. After each build the header icons are looked up,
 * wired, hidden according to providers and environment, and the title is padded to leave room for
 * them.
 */
package com.ralrerix.android.hyper.widget.card

import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import android.util.ArrayMap
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager

import app.base.BaseActivity as BaseCardViewActivity
import app.calendar.CalendarDao
import app.card.model.CardFormat
import app.cardlist.CardWidthCalculator
import hypersdk.cards.CardWidgetLoader
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hypersdk.logging.HyperLog
import com.ralrerix.android.hyper.widget.IconFontTextView
import com.ralrerix.android.hyper.widgetViews.CardHeaderView
import com.ralrerix.android.hyper.widgetViews.DimensionUtils
import com.ralrerix.android.hyper.widgetViews.DonutWidget
import com.ralrerix.android.hyper.widgetViews.FooterTextWidgetView
import com.ralrerix.android.hyper.widgetViews.Header1WidgetView
import com.ralrerix.android.hyper.widgetViews.Header2WidgetView
import com.ralrerix.android.hyper.widgetViews.Header3WidgetView
import com.ralrerix.android.hyper.widgetViews.Header4WidgetView
import com.ralrerix.android.hyper.widgetViews.ImageWidgetView
import com.ralrerix.android.hyper.widgetViews.PanelContainerView
import com.ralrerix.android.hyper.widgetViews.TextWidgetView
import com.ralrerix.android.hyper.widgetViews.ValueMatrixWidget as ValueMatrixWidgetView
import com.ralrerix.android.hyper.widgetViews.ValuePairWidget
import env.AppEnv
import format.FormatLoader
import app.header.ExpandableHeaderInterface
import app.hyper.model.ActionInfo
import app.hyper.model.Card
import app.hyper.model.Card2
import app.hyper.model.WidgetFormatHolder
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import app.share.CardActionListener
import app.share.ShareCardHelper
import org.joda.time.DateTime
import app.trial.DeepLinkTextFormatter
import app.trial.DpConverter
import app.util.ProviderLookup
import app.ui.component.Component
import app.ui.component.HListComponent
import app.ui.component.HeaderComponent
import app.ui.component.PanelComponent
import app.ui.component.VListComponent
import app.ui.component.ValueMatrixComponent
import app.widget.data.DonutWidgetData
import app.widget.data.Header1WidgetData
import app.widget.data.Header2WidgetData
import app.widget.data.Header3WidgetData
import app.widget.data.Header4WidgetData
import app.widget.data.ImageWidgetData
import app.widget.data.PanelItem
import app.widget.data.TextWidgetData
import app.widget.data.ValueMatrixWidgetData
import app.widget.data.ValuePairWidgetData

// The component's members as this view reads them; a widget not shown stays in the layout as GONE.
private fun Component.getComponentId() = componentId
/**
 * Returns the component's data untyped; each builder branch casts it to the data class that
 * matches the component type.
 */
private fun Component.getData() = data
/**
 * Maps the fullWidth flag to a visibility: true gives VISIBLE and false gives GONE, so a component
 * with fullWidth false is still built and added but not displayed.
 */
private fun Component.isFullWidth() = if (fullWidth) View.VISIBLE else View.GONE

/**
 * Renders data model and format data in cardView, creating line items and frames
 * around difference rendering blocks
 */
class TorviViaView2(context: Context, attrs: AttributeSet?) : BounceScrollView(context, attrs), CardActionListener,
    Header3WidgetView.OnNonLinkSubtitleClickedListener, Header1WidgetView.OnSubtitleClickListener {

    companion object {}
    private val deepLinkTextFormatter = DeepLinkTextFormatter(context)

    /**
     * Type string of the last built header, such as "header-1". It is lateinit, so setupListeners
     * and refreshHeader may only run after buildHeaderWidget has set it through setHeader;
     * otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var headerType: String
    private var headerFormat: WidgetFormatHolder? = null

    /**
     * Injected collaborators. bindCard reads iCardWidthCalculator and, through loadFormats,
     * iFormatLoader, and refreshHeader reads expandableHeaderInterface, so each must be assigned
     * before those calls.
     */
    lateinit var iCardWidthCalculator: CardWidthCalculator
    lateinit var iFormatLoader: FormatLoader
    /**
     * The card currently bound. loadFormats compares it by identity with the card it captured at
     * launch, so results for a replaced card are discarded.
     */
    lateinit var torviViaData: Card
    lateinit var expandableHeaderInterface: ExpandableHeaderInterface
    /**
     * Actions from the last loaded Card2. ProviderLookup searches them for the copy and Twitter
     * providers that decide icon visibility and the Twitter share text.
     */
    var actions: List<ActionInfo>? = null

    // Spacing template type taken from the card formats; 2 selects the tighter spacing
    var torviViaTemplateSpacingType = 0

    // Render logic variables.
    private val renderedFlags = ArrayMap<Int, Boolean>()
    /**
     * Wrapper over the bound card, recreated by each bindCard. It supplies the header component,
     * the body widgets and the extra widgets that buildFooter lays out.
     */
    private lateinit var widgets: CardWidgetLoader
    /**
     * Formats loaded for the bound card's component ids, replaced as a whole on each accepted
     * load. Lookups match on componentId and take the first hit.
     */
    private val widgetFormats = ArrayList<WidgetFormatHolder>()
    /**
     * Threshold definitions from the loaded object info. Selection maps index into this list;
     * while it is null, findCardFormat returns null.
     */
    private var cardFormatList: List<CardFormat>? = null
    /**
     * The last FooterTextWidgetView created while building a footer; finishAction checks it for
     * truncation.
     */
    private var footer: FooterTextWidgetView? = null

    // Layout variables.
    val cardView: CardView = CardView(context)
    /**
     * Root of the header and body, recreated by every buildCardView. Share screenshots capture
     * this layout, so a build must have finished before a share action runs.
     */
    private lateinit var parent: LinearLayout

    /**
     * The single child of this scroll view and the holder of cardView; it is reused across
     * rebinds.
     */
    val firstChildLayout: LinearLayout = LinearLayout(context).apply {
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        orientation = LinearLayout.VERTICAL
    }

    var headerWidgetView: CardHeaderView? = null

    /**
     * Read by applyIconVisibility during a build; when it is true the zoom icon is hidden.
     */
    var shouldHideZoomIcon = false

    /**
     * This and the following view references are filled by findViews after each build, from the
     * header or, for the more/less toggle, from parent. Each is null when the layout lacks that
     * id.
     */
    private var shareIcon: IconFontTextView? = null
    private val shareCardHelper = ShareCardHelper(context)
    private var twitterIcon: IconFontTextView? = null
    private var moreLessView: TextView? = null
    private var titleView: TextView? = null
    private var zoomIcon: IconFontTextView? = null
    private var sharingContainer: LinearLayout? = null

    /**
     * Runs after the property initializers declared above it, so cardView already exists when its
     * radius and elevation are set.
     */
    init {
        installCardPadding()
    }

    /**
     * Delegates to the primary constructor with no attributes.
     */
    constructor(context: Context) : this(context, null)

    /**
     * Gives this view WRAP_CONTENT width and MATCH_PARENT height, and gives the card a 15 dp
     * corner radius and 4 dp elevation converted to pixels. Compat padding makes CardView add
     * inner padding for its shadow on every platform.
     */
    private fun installCardPadding() {
        val params = LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT)
        layoutParams = params
        cardView.radius = DimensionUtils.toPx(15).toFloat()
        cardView.elevation = DimensionUtils.toPx(4).toFloat()
        cardView.useCompatPadding = true
    }

    private fun addHeaderWidget(layout: LinearLayout) {
        buildHeaderWidget(layout, widgets.getHeaderWidget())
    }

    private fun showDetail() {
        // Resolves the host activity from the context itself or from one wrapper level down; if
        // neither is a BaseCardViewActivity, nothing happens.
        val activity = context as? BaseCardViewActivity
            ?: (context as? ContextWrapper)?.baseContext as? BaseCardViewActivity
        activity?.showDetailCard(this)
    }

    private fun shareToTwitter() {
        // Uses the same activity lookup as showDetail, but the wrapper branch only applies when
        // the context is a ContextThemeWrapper; any other context ignores the request.
        when (context) {
            is BaseCardViewActivity -> {
                (context as BaseCardViewActivity).onShareToTwitter(this)
            }
            is ContextThemeWrapper -> {
                ((context as ContextWrapper).baseContext as? BaseCardViewActivity)?.onShareToTwitter(this)
            }
            else -> {
                // No need to care this case
            }
        }

    }

    /**
     * Gives visible icons square layout params of hyper_action_icon_dimension and a 6 dp end
     * margin. The Twitter icon gets this only when the share icon is also visible; the zoom icon
     * gets it whenever it is visible. It reads the visibility that applyIconVisibility has just
     * set.
     */
    private fun adjustActionIconMargins() {
        if (shareIcon?.visibility == VISIBLE) {
            if (twitterIcon?.visibility == VISIBLE) {
                twitterIcon?.layoutParams = LinearLayout.LayoutParams(
                    resources.getDimension(R.dimen.hyper_action_icon_dimension).toInt(),
                    resources.getDimension(R.dimen.hyper_action_icon_dimension).toInt()
                ).apply {
                    setMargins(0, 0, DpConverter.dpToPx(context, 6).toInt(), 0)
                }
            }
        }

        if (zoomIcon?.visibility == VISIBLE) {
            zoomIcon?.layoutParams = LinearLayout.LayoutParams(
                resources.getDimension(R.dimen.hyper_action_icon_dimension).toInt(),
                resources.getDimension(R.dimen.hyper_action_icon_dimension).toInt()
            ).apply {
                setMargins(0, 0, DpConverter.dpToPx(context, 6).toInt(), 0)
            }
        }
    }

    /**
     * Returns the bound card's threshold selections for a component. It returns null when there is
     * no threshold, no entry or an empty map, so callers treat empty and absent alike.
     */
    private fun selectionsFor(id: String): MutableMap<Int, Int>? {
        torviViaData.threshold?.selections?.get(id)
            ?.let { selections ->
                if (selections.isNotEmpty() == true) {
                    return selections
                }
            }

        return null
    }

    /**
     * Builds a layout from the components starting at [start], adding at most [weight] views
     * that have not been rendered yet.
     *
     * h-list, v-list and panel components add nested layouts built recursively from the
     * components that follow them.
     */
    private fun buildLayout(
        components: List<Component>,
        start: Int,
        weight: Int,
        horizontal: Boolean,
        isFooter: Boolean
    ): LinearLayout {
        // Budget of components this layout may still place. Each handled component uses one,
        // including nested list containers and unknown types.
        var currentItemOffset = weight

        return LinearLayout(context).also { layout ->
            // lp reset based on if layout orientation is listed hortizontal or vertical
            layout.layoutParams =
                if (horizontal) LinearLayout.LayoutParams(
                    MATCH_PARENT,
                    WRAP_CONTENT,
                    weight.toFloat()
                ).also {
                    layout.orientation = LinearLayout.HORIZONTAL
                } else LinearLayout.LayoutParams(
                    MATCH_PARENT,
                    WRAP_CONTENT
                ).also {
                    layout.orientation = LinearLayout.VERTICAL
                }

            // Scans every later component, not just weight of them. Components already placed by a
            // nested call are skipped by their flag, so the scan goes on until the budget is spent
            // or the list ends.
            for (i in start until components.size) {
                val item = components[i]

                val componentId = item.getComponentId()

                // The matching format for this component. first throws when no element matches,
                // and the catch turns that into null.
                val widgetFormat: WidgetFormatHolder? = try {
                    widgetFormats.first { it.componentId == componentId }
                } catch (ex: Exception) {
                    null
                }
                // Condition filters out components already iterated over, causing buildLayout to build as many layouts as there are components
                // It also checks whether the number of views already added has reached the weight parameter
                var newView: View? = null
                // Trace for [h-list(itemCount 2), text A, text B, text C] with start 0 and weight
                // 4. Index 0 builds a horizontal layout from index 1 with budget 2, which places A
                // and B and flags them. Back here the budget drops to 3, indexes 1 and 2 are
                // skipped, and C is placed, giving a row of A and B followed by C. The !! expects
                // a flag to have been seeded for every index.
                if (!renderedFlags[i]!! && currentItemOffset > 0) {
                    // Each branch returns the view to add here, or null. The h-list and v-list
                    // branches add a nested layout themselves, with a budget equal to the
                    // component's itemCount, and still use one slot of this layout.
                    newView = when (item.type) {
                        // Internal rendering logic to build the actual front facing views
                        "value-pair-list" -> {
                            // ValuePairWidget falls back to an empty map and an empty list. The
                            // matrix below receives the selections and card formats as they are,
                            // including null.
                            val selections = selectionsFor(componentId)
                            ValuePairWidget(context, selections ?: emptyMap(), cardFormatList ?: emptyList(), torviViaTemplateSpacingType).apply {
                                setFormats(widgetFormat)
                                this.visibility = item.isFullWidth()
                                setData(item.getData() as ValuePairWidgetData)
                            }
                        }
                        "h-list" -> {
                            // Recursive reference spawning new layout and setting its position horizontally
                            layout.addView(buildLayout(components, i + 1, (item as HListComponent).itemCount, true, isFooter))
                            // set null cuz we don't need to add anything to main view
                            null
                        }
                        "v-list" -> {
                            // Recursive reference spawning new layout and setting its position vertically
                            layout.addView(buildLayout(components, i + 1, (item as VListComponent).itemCount, false, isFooter))
                            // set null cuz we don't need to add anything to main view
                            null
                        }
                        "value-matrix" -> {
                            // The matrix gets its row and column counts from the component itself,
                            // not from its data.
                            val valueMatrixComponent = item as ValueMatrixComponent
                            val selections = selectionsFor(componentId)
                            ValueMatrixWidgetView(context, valueMatrixComponent.rows, valueMatrixComponent.columns, selections, cardFormatList, torviViaTemplateSpacingType).apply {
                                setFormats(widgetFormat)
                                this.visibility = item.isFullWidth()
                                setData(item.getData() as ValueMatrixWidgetData)
                            }
                        }
                        "text" -> {
                            // Inside a footer, text becomes a FooterTextWidgetView and is stored
                            // in footer, so only the last footer text is later checked for
                            // truncation. Both variants get the card format chosen by entry 0 of
                            // the component's selections.
                            val textView = if (isFooter){
                                // footers go through its own view
                                FooterTextWidgetView(context, null, findCardFormat(componentId, 0), torviViaTemplateSpacingType).apply {
                                    footer = this
                                }
                            }else{
                                // standard case
                                TextWidgetView(context, null, findCardFormat(componentId, 0), torviViaTemplateSpacingType)
                            }

                            textView.apply {
                                setFormats(widgetFormat)
                                visibility = item.isFullWidth()
                                setData(item.getData() as TextWidgetData)
                            }
                        }
                        "donut" -> {
                            DonutWidget(context, findCardFormat(componentId,0)).apply {
                                setFormats(widgetFormat)
                                this.visibility = item.isFullWidth()
                                setData(item.getData() as DonutWidgetData)
                                // Padding changes only when this layout was started right after an
                                // h-list, that is, inside an h-list row. The row's first item,
                                // whose predecessor is the h-list, gets 16 dp start padding; the
                                // item in the last slot, start + weight - 1, gets 16 dp end
                                // padding. Example: an h-list at index 3 with itemCount 2 gives
                                // start 4 and weight 2; a donut at 4 pads left and one at 5 pads
                                // right.
                                if (start > 0 && components[start - 1].type == "h-list") {
                                    if (components[i - 1].type == "h-list") {
                                        val p16 = DimensionUtils.toPx(16)
                                        val p4 = DimensionUtils.toPx(4)

                                        setPadding(p16, p4, p4, p4)

                                    } else if (i == start + weight - 1) {
                                        val p4 = DimensionUtils.toPx(4)
                                        val p16 = DimensionUtils.toPx(16)

                                        setPadding(p4, p4, p16, p4)
                                    }
                                }
                            }
                        }
                        "image" -> {
                            // The image width is the card width minus the card's horizontal
                            // padding, computed when the view is built.
                            val contentWidth = contentWidth()
                            ImageWidgetView(context, null, torviViaTemplateSpacingType, contentWidth).apply {
                                setFormats(widgetFormat)
                                this.visibility = item.isFullWidth()
                                (item.getData() as ImageWidgetData).apply {
                                    setData(this)
                                }
                            }
                        }
                        "panel" -> {
                            // A panel wraps what follows it: after the title item, a nested
                            // vertical layout with budget 1 places at most one later unplaced
                            // component inside the panel.
                            val panelContainerView = PanelContainerView(context, null, isFooter, torviViaTemplateSpacingType)
                            panelContainerView.apply {
                                setFormats(widgetFormat)
                                addPanelItem(
                                    PanelItem((item as PanelComponent).title),
                                    item.fullWidth
                                )
                                addView(buildLayout(components, i + 1, 1, false, isFooter))
                            }
                        }
                        else -> null
                    }
                    //iterate to count finished views
                    currentItemOffset--
                    renderedFlags[i] = true
                }

                // add to current layout view list if necessary
                newView?.let { nv ->
                    if (horizontal) {
                        // Children of a horizontal row share its width equally, with zero width
                        // and weight 1 each.
                        nv.layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f)
                    }
                    layout.addView(nv)
                }
            }
        }
    }

    /**
     * Returns the CardFormat selected for the component's entry at [weight], if any
     */
    private fun findCardFormat(id: String, weight: Int) : CardFormat?{
        // The selection map goes from an entry index to an index into cardFormatList. Example:
        // selections {0: 2} with three card formats returns the third one; with two formats, or
        // with no entry at weight, it returns null.
        torviViaData.threshold?.selections?.get(id)
            ?.takeIf { it.isNotEmpty() }
            ?.let { select ->
                select[weight]?.let { index ->
                    cardFormatList?.let { list ->
                        if (list.size > index){
                            return list[index]
                        }
                    }
                }
            }
        return null
    }

    private fun setHeader(headerType: String, widgetFormat: WidgetFormatHolder?) {
        this.headerType = headerType
        headerFormat = widgetFormat
    }

    /**
     * Wires the views found by findViews. Share goes through performCardAction, Twitter to the
     * hosting activity and zoom to the detail screen, and a header tap rebinds the header. The
     * casts assume that header-3 and header-1 produced the matching view classes in
     * buildHeaderWidget.
     */
    private fun setupListeners() {
        headerWidgetView?.onTorviViaActionClickedListener = this
        headerWidgetView?.setOnClickListener(headerClickListener())
        shareIcon?.setOnClickListener {
            this.performCardAction("sharing", null, null)
        }
        twitterIcon?.setOnClickListener { shareToTwitter() }
        zoomIcon?.setOnClickListener {
            showDetail()
        }
        if (headerType == "header-3") {
            (headerWidgetView as Header3WidgetView).onNonLinkSubtitleClickedListener = this
        } else if (headerType == "header-1") {
            (headerWidgetView as Header1WidgetView).onNonLinkSubtitleClickedListener = this
        }
    }

    private fun loadFormats() {

        // The ids are gathered on the caller's thread from widgets, which bindCard has just set.
        // The card is captured in data so the result can be matched against whatever is bound when
        // it arrives.
        val componentIds = listComponentIds()
        val data = torviViaData

        // Anko doAsync runs the loads on a background executor, and uiThread runs its block on the
        // main thread, where all view changes happen.
        doAsync {
            // Load formats on the background thread
            val widgetFormats = iFormatLoader.loadWidgetFormats(componentIds)
            val objectInfo = iFormatLoader.loadObjectInfo(data)
            val card2 = iFormatLoader.loadCardInfo(data)

            // After formats are loaded switch to main thread and build the card views
            uiThread {
                // A load for a card that has since been replaced by a newer bind is dropped.
                if (data !== torviViaData) return@uiThread
                // Clear widget formats since torviVia is being rebound
                this@TorviViaView2.widgetFormats.clear()
                this@TorviViaView2.widgetFormats.addAll(widgetFormats)
                // A null object info leaves no card format list, so card format lookups for this
                // build return null.
                this@TorviViaView2.cardFormatList = objectInfo?.thresholdDefList
                this@TorviViaView2.actions = card2?.actions
                // Spacing must be updated before buildCardView, because the widgets read
                // torviViaTemplateSpacingType when they are created.
                updateSpacing(card2)
                //Profiling card creation speed
                val ts = DateTime.now()
                buildCardView()
                // The elapsed time covers buildCardView only, not the background loading.
                HyperLog.info("Finished rendering Hyper card for ${torviViaData.header.title}: ${DateTime.now().millis - ts.millis}ms.")

            }
        }
    }

    /**
     * Hands the header to expandableHeaderInterface, with a fresh CardWidgetLoader for the bound
     * card, the last header type and format, this view and the threshold index.
     */
    private fun refreshHeader() {
        expandableHeaderInterface.bindHeader(
            headerType, CardWidgetLoader(torviViaData).getHeaderWidget(),
            torviViaData.headerColor, headerFormat,
            this, thresholdHeaderColor()
        )
    }

    private fun updateSpacing(card2: Card2?) {
        // keeps the current spacing type if the card lists no formats
        card2?.formats?.let {
            torviViaTemplateSpacingType = it.templateType()
        }
    }

    /**
     * Undoes collapseCard after a share. It shows the sharing icons again, gives the more/less
     * toggle its height back only if the footer text is truncated, and restores the title padding
     * for the visible icons.
     */
    private fun finishAction() {
        sharingContainer?.visibility = VISIBLE
        footer?.let{
            if (it.isTruncated()){
                moreLessView?.updateLayoutParams { height = WRAP_CONTENT }
            }
        }
        updateTitlePadding()
    }

    /**
     * Prepares the card for a screenshot: it hides the sharing icons, shrinks the more/less toggle
     * to zero height and clears the title's end padding. If the toggle's label equals
     * R.string.more, it is clicked once.
     */
    private fun collapseCard(){
        sharingContainer?.visibility = GONE
        moreLessView?.updateLayoutParams { height = 0 }
        titleView?.setPadding(0, 0, 0, 0)

        if (moreLessView?.text == context.getString(R.string.more)) {
            moreLessView?.performClick()
        }
    }

    private fun shareCard() {
        // Screenshots the current parent layout under the header title and shares it with the
        // card's deep link text.
        val screenshot = shareCardHelper.createScreenshotUri(parent, torviViaData.headerTitle)
        shareCardHelper.shareScreenshot(screenshot, deepLinkText())
    }

    private fun deepLinkText(): String {
        return deepLinkTextFormatter.formatDeepLinkText(torviViaData)
    }

    private fun shareTwitter(dynamicValues: CalendarDao?, token: FragmentManager?) {
        // Besides the screenshot URI, this also renders parent into a bitmap; both capture the
        // collapsed state set by performCardAction.
        val screenshot = shareCardHelper.createScreenshotUri(parent, torviViaData.headerTitle)
        val shareText = buildShareText(dynamicValues)

        shareCardHelper.shareToTwitter(screenshot, shareText, shareCardHelper.createCardBitmap(parent), torviViaData, token)
    }

    private fun updateCardWidth(){
        // Gets the width from the calculator with the same arguments contentWidth uses, and
        // centers the card inside firstChildLayout.
        val widthInDp = iCardWidthCalculator.calculateCardWidth(50, 360)
        val layoutParams = LinearLayout.LayoutParams(widthInDp, WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        cardView.layoutParams = layoutParams
    }

    private fun headerClickListener() = View.OnClickListener {
        refreshHeader()
    }

    /**
     * Only hides icons and never shows them. Share is hidden when a copy provider exists and is
     * disabled, or when sharing is restricted; a missing copy provider leaves it visible. Twitter
     * is hidden unless a Twitter provider exists and is enabled, and also when Twitter is
     * restricted.
     */
    private fun applyIconVisibility() {
        val companion = ProviderLookup.Companion

        val copyProvider = companion.findCopyProvider(actions)
        val twitterProvider = companion.findTwitterProvider(actions)

        if (copyProvider?.enabled == false || AppEnv.isShareRestricted()) {
            shareIcon?.visibility = View.GONE
        }

        if (twitterProvider?.enabled != true || AppEnv.isTwitterRestricted()) {
            twitterIcon?.visibility = View.GONE
        }

        if (shouldHideZoomIcon) {
            zoomIcon?.visibility = View.GONE
        }
    }

    /**
     * Reserves room at the title's end for the visible icons: 26 dp per icon plus the 6 dp gap
     * between neighbours used in adjustActionIconMargins. Example: three visible icons give 3*26 +
     * 2*6 = 90 dp, one gives 26 dp and none gives 0.
     */
    private fun updateTitlePadding() {
        var count = 0

        if (shareIcon?.visibility == VISIBLE) {
            count++
        }
        if (twitterIcon?.visibility == VISIBLE) {
            count++
        }
        if (zoomIcon?.visibility == VISIBLE) {
            count++
        }

        val padding = if (count > 0) {
            count * 26 + (count - 1) * 6
        } else {
            0
        }

        titleView?.setPadding(0, 0, DpConverter.dpToPx(context, padding).toInt(), 0)
    }

    /**
     * The Twitter provider's text is a JSON array of pieces. Strings are copied, and each
     * non-string piece is replaced by the next dynamic value in order. Example: ["Score ", 0, "
     * today"] with values ["42"] gives "Score 42 today". Without dynamic values only the first
     * piece is used. With no Twitter provider the result is an empty string.
     */
    private fun buildShareText(dynamicValues: CalendarDao?): String {
        val twitter = ProviderLookup.Companion.findTwitterProvider(actions) ?: return ""

        var shareText = ""

        val values = torviViaData.dynamicValues?.values
        val textJsonArray = twitter.text!!
        var index = 0

        if (values == null || values.isEmpty()) {
            shareText = textJsonArray.optString(0)
        } else {
            for (i in 0 until textJsonArray.length()) {
                val component = textJsonArray[i]
                if (component !is String) {
                    shareText += values[index++]
                } else {
                    shareText += component
                }
            }
        }
        return shareCardHelper.replaceRandomIdPlaceholder(shareText, torviViaData, dynamicValues)
    }

    /**
     * Lays out the extra widgets vertically as the footer. It resets renderedFlags with indexes
     * from 0, so it must run after the body layout is finished.
     */
    private fun buildFooter(): LinearLayout {
        val mFooterWidgets = widgets.getExtraWidgets()
        renderedFlags.apply {
            clear()
            for (i in 0 until mFooterWidgets.size) {
                put(i, false)
            }
        }
        return buildLayout(mFooterWidgets, 0, mFooterWidgets.size, false, true)
    }

    /**
     * Collects ids in body, extra, header order for loadWidgetFormats; duplicates are kept as they
     * come.
     */
    private fun listComponentIds() : ArrayList<String>{
        val componentIds = ArrayList<String>()

        // Component ids for Widgets
        widgets.getWidgets().forEach {
            componentIds.add(it.getComponentId())
        }

        // Component ids for extra widgets in footer.
        widgets.getExtraWidgets().forEach {
            componentIds.add(it.getComponentId())
        }
        // Add Header widget
        componentIds.add(widgets.getHeaderWidget().getComponentId())

        return componentIds
    }

    /**
     * The threshold index, or null without a threshold, is what the header views and refreshHeader
     * receive as their color argument.
     */
    private fun thresholdHeaderColor() =
        torviViaData.threshold?.index

    private fun contentWidth(): Int {
        return iCardWidthCalculator.calculateCardWidth(50, 360) - cardView.paddingStart - cardView.paddingEnd
    }

    /**
     *  sets header based on tags and types
     */
    private fun buildHeaderWidget(layout: LinearLayout, headerWidget: HeaderComponent) {
        // Unlike buildLayout, this lookup returns null through firstOrNull when no format matches.
        // An unknown header type creates no header view in this call, but headerType is recorded
        // either way.
        val widgetFormat = widgetFormats.firstOrNull { it.componentId == headerWidget.getComponentId() }

        when (headerWidget.type) {
            "header-1" -> {
                headerWidgetView = Header1WidgetView(context, null, thresholdHeaderColor()).apply {
                    setFormats(widgetFormat)
                    setData(headerWidget.getData() as Header1WidgetData)
                }
            }
            "header-2" -> {
                headerWidgetView = Header2WidgetView(context, null, thresholdHeaderColor()).apply {
                    setFormats(widgetFormat)
                    setData(headerWidget.getData() as Header2WidgetData)
                }
            }
            "header-3" -> {
                headerWidgetView = Header3WidgetView(context, thresholdHeaderColor()).apply {
                    setFormats(widgetFormat)
                    setData(headerWidget.getData() as Header3WidgetData)
                }
            }
            "header-4" -> {
                headerWidgetView = Header4WidgetView(context, thresholdHeaderColor()).apply {
                    setFormats(widgetFormat)
                    setData(headerWidget.getData() as Header4WidgetData)
                }
            }
        }
        setHeader(headerWidget.type, widgetFormat)
        headerWidgetView?.let{
            layout.addView(it)
        }
    }

    /**
     * Builds the header and body into a new parent layout, places it in the card and
     * wires up the header actions
     */
    private fun buildCardView() {
        parent = LinearLayout(context)
        parent.orientation = LinearLayout.VERTICAL
        parent.setBackgroundColor(ContextCompat.getColor(context, R.color.primaryBackground))
        // The header is built first, because addBodyWidgets may reset it when the card has no
        // widgets.
        addHeaderWidget(parent)
        addBodyWidgets(parent)
        // Old content is removed so a rebind replaces the card rather than stacking a second one.
        cardView.removeAllViews()
        firstChildLayout.removeAllViews()
        cardView.addView(parent)
        firstChildLayout.addView(cardView)
        // The lookups need the new header, the listeners and visibility rules need the found
        // views, and margins and padding read the visibility just set, so these steps must run in
        // this order.
        findViews()
        setupListeners()
        applyIconVisibility()
        adjustActionIconMargins()
        updateTitlePadding()
        // Clears this scroll view, which detaches firstChildLayout if it was here, so the check
        // below adds it back.
        removeAllViews()
        if (firstChildLayout.parent == null) {
            addView(firstChildLayout)
        }
    }

    private fun findViews() {
        shareIcon = headerWidgetView?.findViewById(R.id.iftv_share_icon)
        twitterIcon = headerWidgetView?.findViewById(R.id.iftv_twitter_icon)
        zoomIcon = headerWidgetView?.findViewById(R.id.iftv_zoom_icon)
        // The more/less toggle is searched in the whole parent, not only the header.
        moreLessView = parent.findViewById(R.id.tv_more_or_less)
        sharingContainer = headerWidgetView?.findViewById(R.id.ll_sharing_container)
        titleView = headerWidgetView?.findViewById(R.id.tv_title)
    }

    /**
     * Add body widgets to layout
     *
     */
    private fun addBodyWidgets(layout: LinearLayout) {
        val mWidgets = widgets.getWidgets()
        renderedFlags.apply {
            clear()
            for (i in 0 until mWidgets.size) {
                put(i, false)
            }
        }

        val bodyLayout = buildLayout(mWidgets, 0, mWidgets.size, false, false)
        // Top padding is 2 dp for spacing type 2 and 8 dp otherwise.
        val topPadding = if (torviViaTemplateSpacingType == 2) 2 else 8
        bodyLayout.setPadding(0,DimensionUtils.toPx(topPadding),0,0)
        // The footer goes inside the body layout, so it scrolls together with the body.
        bodyLayout.addView(buildFooter())
        val scrollView = NestedScrollView(
            context
        ).apply {
            // Weight 1 lets the scroll view take the height the header leaves in parent.
            layoutParams = LinearLayout.LayoutParams(
                MATCH_PARENT,
                WRAP_CONTENT,
                1f
            )
        }
        scrollView.addView(bodyLayout)

        // A spacer is added below the body in every case, but it gets an explicit height, 8 dp for
        // spacing type 2 or 24 dp otherwise, only when there are widgets.
        val view = LinearLayout(this.context)
        if (widgets.getExtraWidgets().isNotEmpty() || widgets.getWidgets().isNotEmpty()) {
            layout.addView(scrollView)
            val padding = if (torviViaTemplateSpacingType == 2) 8 else 24
            view.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, DimensionUtils.toPx(padding))
        }

        // With neither body nor extra widgets, the scroll view is left out and the header is
        // reset.
        if (widgets.getWidgets().isEmpty() && widgets.getExtraWidgets().isEmpty()) {
            headerWidgetView?.reset()
        }

        layout.addView(view)
    }

    /**
     * onShareCard starts the "sharing" action, and onShareToTwitter the "twitter" action.
     */
    override fun onShareCard(torviViaView: TorviViaView2) {
        torviViaView.performCardAction("sharing", null, null)
    }

    /**
     * Collapses the card at once, then after 500 ms on the main looper runs the share and restores
     * the card, so the screenshot shows the collapsed state. Any action other than "sharing" or
     * "twitter" only collapses and then restores.
     */
    fun performCardAction(torviViaAction: String, dynamicValues: CalendarDao?, token: FragmentManager?) {
        collapseCard()
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(Runnable {
            if (torviViaAction == "sharing") {
                shareCard()
            } else if (torviViaAction == "twitter") {
                shareTwitter(dynamicValues, token)
            }

            finishAction()
        }, 500)
    }

    /**
     * Subtitle clicks reported by the header views land here and rebind the header.
     */
    override fun onClick() {
        refreshHeader()
    }

    override fun onShareToTwitter(torviViaView: TorviViaView2) {
        // The action runs on the view passed in, which need not be this one.
        torviViaView.performCardAction("twitter", null, null)
    }

    /**
     * Order matters: the width is set first, then the card and its CardWidgetLoader, because
     * loadFormats reads widgets at once and checks the card identity later. The visible content is
     * replaced only when the background load finishes; until then the previous card stays.
     */
    fun bindCard(data: Card) {
        // invalidate the view before binding the new card
        invalidateCard()
        updateCardWidth()
        torviViaData = data
        widgets = CardWidgetLoader(torviViaData)
        loadFormats()
    }

    fun invalidateCard() {
        // Only requests a redraw; the old views stay until buildCardView replaces them.
        invalidate()
    }
}
