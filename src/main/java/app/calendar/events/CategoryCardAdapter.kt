package app.calendar.events

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hyper.calendar.CalendarEventActivity
import com.nex3z.flowlayout.FlowLayout

/**
 * CategoryCardAdapter renders the card categories of a calendar event. Each item shows the
 * cards of one category, with buttons to expand or collapse them.
 */
class CategoryCardAdapter(val context: Context) :
    RecyclerView.Adapter<CategoryCardAdapter.CategoryViewHolder>() {

    /**
     * Must be assigned before the adapter is attached or notified; every call below reads it and a
     * lateinit read before assignment throws.
     */
    lateinit var data: EventCardViewHolder.EventParams

    /**
     * One item per entry of cardSetOrder, so positions follow that map's iteration order.
     */
    override fun getItemCount(): Int = data.cardSetOrder.size

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        // Get (categoryName, displayColor) at this position.
        // The card count is found later by searching through torviViaList.
        val (categoryName, displayColor) = data.cardSetOrder.toList().getOrNull(position) ?: return
        val bindToken = Any()
        holder.itemView.setTag(R.id.flow_layout, bindToken)

        // Binding is deferred to the frame scheduler, so the holder may have been recycled or
        // rebound by the time this runs; a task from an earlier bind then does nothing.
        FrameTaskScheduler.enqueue {
            if (holder.itemView.getTag(R.id.flow_layout) !== bindToken) return@enqueue
            holder.flowLayout.removeAllViews()
            holder.colorView.setBackgroundColor(displayColor)

            // With a null torviViaList the count argument is null and the string receives "null"
            // in its place.
            holder.nameView.text = holder.itemView.context.resources.getString(
                R.string.scroll_category_text,
                categoryName,
                data.torviViaList?.count { it.cardName == categoryName }
            )

            // The listener is replaced on every bind, so a recycled holder only ever opens the
            // category it currently shows.
            holder.nameView.setOnClickListener {
                val intent = Intent(context, CalendarEventActivity::class.java).apply {
                    putExtra("extra_event_title", this@CategoryCardAdapter.data.calenderEventData.title)
                    putExtra("extra_key_type_to_card_map", this@CategoryCardAdapter.data.scanMapSets)
                    putExtra("extra_database_clicked_boolean", true)
                    putExtra("extra_database_clicked_string", categoryName)
                    putExtra("extra_title_clicked_boolean", false)
                }

                // The intent carries no new-task flag, so context must be able to start an
                // activity directly.
                context.startActivity(intent)
            }

            // Set max rows for this card before we start adding children.
            holder.flowLayout.maxRows = if (isExpanded(data, position)) {
                // The row limit is set before any child is added so the flow layout measures the
                // cards against the right limit.
                EventCardViewHolder.maxLimit
            } else {
                EventCardViewHolder.spanCount
            }

            // Create the "show more" button for if the card set is not yet expanded.
            val showMore: TextView = (LayoutInflater.from(context)
                .inflate(R.layout.item_recent_history_card_bubble, holder.flowLayout, false) as TextView).apply {
                    // The tags tell the two buttons apart from the card views inside the same flow
                    // layout.
                    tag = "show_more_button_tag"

                    // This cast throws unless the bubble layout's background is a
                    // GradientDrawable.
                    val gradDrawable = background as GradientDrawable
                    // The stroke width of 4 is in pixels, not dp.
                    gradDrawable.setStroke(4, Color.WHITE)
                }

            // Separately create the "show less" button.
            val showLess: TextView = (LayoutInflater.from(context)
                .inflate(R.layout.item_recent_history_card_bubble, holder.flowLayout, false) as TextView).apply {
                    tag = "show_less_button_tag"

                    val gradDrawable = background as GradientDrawable
                    gradDrawable.setStroke(4, Color.WHITE)

                    text = this@CategoryCardAdapter.context.getString(R.string.HYPER_CALENDAR_SHOWLESS)
                }

            // The two buttons swap places in the live layout instead of triggering a full rebind,
            // and the expanded state is recorded so that later binds agree.
            showMore.setOnClickListener {
                holder.flowLayout.removeView(showMore)
                holder.flowLayout.addView(showLess)
                holder.flowLayout.maxRows = EventCardViewHolder.maxLimit
                expand(data, position)
                // The same callback runs for expand and collapse; it only receives the event id.
                data.collapse?.invoke(data.calenderEventData.eventId)
            }

            showLess.setOnClickListener {
                holder.flowLayout.removeView(showLess)
                // Index 0 puts "show more" back ahead of the cards, which is where a collapsed
                // bind places it.
                holder.flowLayout.addView(showMore, 0)
                holder.flowLayout.maxRows = EventCardViewHolder.spanCount
                collapse(data, position)
                data.collapse?.invoke(data.calenderEventData.eventId)
            }

            // "Show more" goes in first, ahead of the cards, while "show less" is appended after
            // them below.
            if (!isExpanded(data, position)) {
                holder.flowLayout.addView(showMore)
            }

            holder.thresholdIcon.visibility = View.GONE
            holder.nameView.contentDescription = null

            // Go through every card in the hyper card list, find the ones with this name,
            // and attach a view for it.
            data.torviViaList?.forEach { card ->
                if (card.cardName == categoryName) {
                    val cardView = CalendarEventCardView(context, null)
                    // Any enabled threshold in the category shows the icon. It is hidden before
                    // the loop, so a recycled holder does not keep an icon from an earlier bind.
                    if (card.threshold?.enabled == true) {
                        holder.thresholdIcon.visibility = View.VISIBLE
                        holder.nameView.contentDescription = holder.itemView.context.resources.getString(
                            R.string.scroll_category_text,
                            categoryName,
                            data.torviViaList?.count { it.cardName == categoryName }
                        ) + " " + context.getString(R.string.threshold_enabled)
                    }

                    var headerColor: Int = card.headerColor
                    // A threshold index, when present, replaces the card's own header color.
                    card.threshold?.index?.let { index ->
                        headerColor = index
                    }

                    val headerTitle = card.headerTitle
                    // getValue cannot throw here, since categoryName was taken from this same map.
                    val maxLines = data.cardSetOrder.getValue(categoryName)
                    val eventTitle = data.calenderEventData.title
                    val cardName = categoryName
                    // This local shadows the loop variable card; from here on, card refers to
                    // scanMap.
                    val card = data.scanMapSets

                    // Set the card parameters.
                    cardView.setParams(
                        CalendarEventCardView.Params(
                            strokeColor = headerColor,
                            text = headerTitle,
                            databaseColor = maxLines,
                            eventTitle = eventTitle,
                            databaseName = cardName,
                            scanMap = card
                        )
                    )

                    holder.flowLayout.addView(cardView)
                }
            }

            // Show the "show less" if the card set has been expanded.
            if (isExpanded(data, position)) {
                holder.flowLayout.addView(showLess)
            }
        }
    }

    /**
     * removeAllViews from the holder to recycle its views.
     */
    override fun onViewRecycled(holder: CategoryViewHolder) {
        // Clearing the children stops a rebound holder from stacking new cards on top of old ones.
        // A task still pending in FrameTaskScheduler is skipped once its bind token is cleared.
        holder.itemView.setTag(R.id.flow_layout, null)
        holder.flowLayout.removeAllViews()
        super.onViewRecycled(holder)
    }

    /**
     * Return a view instantiated to hold a list of card category names.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.cal_event_flow_layout_card_name_item,
                parent,
                false
            )
        )
    }

    private fun expand(params: EventCardViewHolder.EventParams, index: Int) {
        // The key joins the event id and position with no separator, so event 1 at position 12 and
        // event 11 at position 2 both give "112".
        params.categoryShowAllSet.add("${params.calenderEventData.eventId}$index")
    }

    private fun isExpanded(params: EventCardViewHolder.EventParams, index: Int) =
        params.categoryShowAllSet.contains("${params.calenderEventData.eventId}$index")

    private fun collapse(params: EventCardViewHolder.EventParams, index: Int) {
        params.categoryShowAllSet.remove("${params.calenderEventData.eventId}$index")
    }

    /**
     * This class holds a view to show category names.
     */
    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder and reused across binds.
         */
        val colorView: View = itemView.findViewById(R.id.category_color)
        val nameView: TextView = itemView.findViewById(R.id.category_name)
        val flowLayout: FlowLayout = itemView.findViewById<FlowLayout>(R.id.flow_layout)
            .apply { setMode(1) }
        val thresholdIcon: ImageView = itemView.findViewById(R.id.iv_threshold_icon_calendar)
    }
}
