/*
 * Reads the cards and the starting page from the host's view model when its views are built, and
 * shows them in a horizontally snapping RecyclerView through CardAdapter. The fragment also acts
 * as the adapter's FormatLoader and CardWidthCalculator, answering format, object and card lookups
 * from the calendar DAO. Card width is the screen width in pixels minus dpToPx(normalCardWidth),
 * capped at dpToPx(expandedCardWidth). On a 1080-pixel screen where those give 96 and 1200, the
 * width is min(984, 1200) = 984.
 */
package recent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.calendar.CalendarDao
import app.cardlist.CardAdapter
import app.cardlist.CardWidthCalculator
import app.header.ExpandableHeaderInterface
import app.hyper.model.Card
import app.hyper.model.Card2
import app.hyper.model.ObjectInfo
import app.hyper.model.WidgetFormatHolder
import app.injection.HyperSdk
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hyper.widgetViews.DimensionUtils
import dossier.CurrentServerSettings
import format.FormatLoader

/**
 * The recently viewed cards, drawn one after another in a horizontal pager that opens at the card
 * chosen on Home. A tapped header is shown expanded by the activity.
 */
class RecentCardsFragment : BaseFragment(), FormatLoader, CardWidthCalculator {
    /**
     * Resolved from the SDK component on first use, so the component must exist before any loader
     * method runs.
     */
    private val repository: CalendarDao by lazy { HyperSdk.getAppComponent().calendarDao() }

    override fun getLayoutId(): Int = R.layout.fragment_recent_cards

    override fun initViews() {
        val viewModel = homeListener.viewModel
        // Copies the items into a new list, so later changes to the view model's list do not reach
        // the adapter; null items give an empty pager.
        val cards = ArrayList<Card>(viewModel.items ?: emptyList())
        val list = rootView.findViewById<RecyclerView>(R.id.rcyc_recent_cards)
        list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Makes each fling settle on a single card, so the list behaves as a pager.
        PagerSnapHelper().attachToRecyclerView(list)
        // The host activity must implement ExpandableHeaderInterface; otherwise this cast throws
        // ClassCastException.
        list.adapter = CardAdapter(requireContext(), cards, this, this, requireActivity() as ExpandableHeaderInterface)
        list.scrollToPosition(viewModel.page)
    }

    /**
     * Formats are keyed by the active server's base URL and the requested component ids.
     */
    override fun loadWidgetFormats(componentIds: List<String>): List<WidgetFormatHolder> =
        repository.getCalendarsByIds(CurrentServerSettings.getActiveServer().baseURL, componentIds)

    /**
     * Both card lookups key on the card's own server, project and card ids; this one uses
     * getCalendarEntry, loadCardInfo uses findCalendarEntry.
     */
    override fun loadObjectInfo(card: Card): ObjectInfo? =
        repository.getCalendarEntry(card.serverId, card.projectId, card.cardId)

    override fun loadCardInfo(card: Card): Card2? =
        repository.findCalendarEntry(card.serverId, card.projectId, card.cardId)

    /** The screen width less the margins, at most the expanded width (both in dp). */
    override fun calculateCardWidth(normalCardWidth: Int, expandedCardWidth: Int): Int =
        minOf(resources.displayMetrics.widthPixels - DimensionUtils.dpToPx(normalCardWidth),
            DimensionUtils.dpToPx(expandedCardWidth))

    /**
     * newInstance takes no arguments; everything shown comes from homeListener's view model.
     */
    companion object {
        @JvmStatic
        fun newInstance() = RecentCardsFragment()
    }
}
