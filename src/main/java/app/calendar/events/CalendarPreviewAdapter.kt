/*
 * Renders calendar event previews from a list of event/card pairs held by the adapter itself,
 * which getItemCount, getItemId and onBindViewHolder read. At construction it asks a ViewPreloader
 * for six preview layouts and pushes each view it hands back onto a stack. onCreateViewHolder
 * takes views from that stack before inflating new ones. Each bind wraps the item view in a new
 * EventCardViewHolder and passes it EventParams built from the pair and the click callback. The
 * diff callback compares items only by event id.
 */
package app.calendar.events

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.hyper.model.CalendarEvent
import app.hyper.model.Card
import com.ralrerix.android.hyper.R
import preload.ViewPreloader
import java.util.HashSet
import java.util.Stack

/**
 * CalendarPreviewAdapter renders calendar event previews. Each preview item is bound
 * through an EventCardViewHolder.
 */
class CalendarPreviewAdapter(private val context: Context) :
    ListAdapter<EventCardViewHolder.EventParams, CardViewHolder>(CalendarPreviewAdapter.PreviewDiffCallback()) {

    /**
     * A null list counts as zero items, and onBindViewHolder then binds nothing.
     */
    private var items: List<Pair<CalendarEvent, List<Card>>>? = null

    /**
     * This is read at bind time, so a new callback reaches only views bound after it is set.
     */
    private var onItemClick: ((Int) -> Unit)? = null

    private val viewPreloader = ViewPreloader(context)
    private val recycledViews = Stack<View>()
    init {
        // The views are inflated with a null parent, so onCreateViewHolder gives them layout
        // params when it takes them off the stack.
        for (i in 0 until 6) {
            viewPreloader.inflate(R.layout.cal_event_preview, null) {
                view, _, _ -> recycledViews.push(view)
            }
        }
    }

    /**
     * Stores the list reference as given.
     */
    fun setItems(items: List<Pair<CalendarEvent, List<Card>>>?) {
        this.items = items
    }

    fun setOnItemClick(onItemClick: ((Int) -> Unit)?) {
        this.onItemClick = onItemClick
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        // Nothing to bind if there is no item at this position.
        items?.getOrNull(position)?.let { (event, cards) ->
            holder.itemView.setHasTransientState(true)
            // A new wrapper is built on each bind around the same item view.
            val viewHolder = EventCardViewHolder(holder.itemView)
            holder.itemView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Fresh HashSet instances are made on every bind, so nothing stored in them survives a
            // rebind of this position.
            viewHolder.bind(
                EventCardViewHolder.EventParams(
                    HashSet(), 500, onItemClick, event, cards, HashSet()
                )
            )
            // Matches the call at the top, so the view is marked transient only while the bind
            // runs.
            holder.itemView.setHasTransientState(false)
        }
    }

    /**
     * Use a preloaded view if one is left, else inflate a new one, and wrap it in a
     * CardViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder =
        CardViewHolder(
            if (recycledViews.isEmpty()) {
                // No preloaded view is left: inflate against the parent for its layout params
                // without attaching it.
                LayoutInflater.from(context).inflate(R.layout.cal_event_preview, parent, false)
            } else {
                // Views from the stack were inflated without a parent and get full-width,
                // wrap-height params here.
                recycledViews.pop().apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            }
        )

    // The item id is the event id of the calendar event at this position.
    override fun getItemId(position: Int): Long =
        items?.get(position)?.first?.eventId?.toLong() ?: 0L

    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * Each position is its own view type, so a holder made for position 3 is never reused for
     * position 0.
     */
    override fun getItemViewType(position: Int): Int = position // force unique

    class PreviewDiffCallback : DiffUtil.ItemCallback<EventCardViewHolder.EventParams>() {
        override fun areItemsTheSame(
            oldItem: EventCardViewHolder.EventParams,
            newItem: EventCardViewHolder.EventParams
        ): Boolean = oldItem.calenderEventData.eventId == newItem.calenderEventData.eventId

        /**
         * Matches areItemsTheSame, so two items with the same event id always count as unchanged.
         */
        override fun areContentsTheSame(
            oldItem: EventCardViewHolder.EventParams,
            newItem: EventCardViewHolder.EventParams
        ): Boolean = oldItem.calenderEventData.eventId == newItem.calenderEventData.eventId
    }

    companion object
}
