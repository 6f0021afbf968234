/*
 * Binds one calendar event into a card. It shows the start time or an all-day label, the title,
 * and a vertical list of category cards through CategoryCardAdapter. Tapping the card toggles an
 * expandable section. Collapsed state lives in the isCollapsedEvent id set owned by EventParams:
 * bind reads it back through updateExpansion, and onClick flips it and reports the id. A long
 * press shows a tooltip at the last ACTION_DOWN point, which the touch listener records and
 * dismisses on the next ACTION_UP or ACTION_CANCEL.
 */
package app.calendar.events

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.hyper.model.CalendarEvent
import app.hyper.model.Card
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hyper.widget.IconFontTextView
import hyper.tooltip.TooltipPopup
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TreeMap
import net.cachapa.expandablelayout.ExpandableLayout

class EventCardViewHolder(private val view: View) : View.OnClickListener {
    companion object {

        /**
         * Expansion fractions given to setExpansion: 0 is fully collapsed and 1 is fully open.
         */
        private const val collapsedExpansion = 0.0F
        private const val expandedExpansion = 1.0F

        val spanCount :Int get() = 2
        val maxLimit :Int get() = Int.MAX_VALUE
    }

    /**
     * X at index 0 and y at index 1 of the last ACTION_DOWN, in card coordinates, used as the
     * tooltip anchor.
     */
    private var touchPosition = IntArray(2)
    private val timeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    /**
     * True while the tooltip popup is showing; it says nothing about the expandable layout.
     */
    private var expanded = false
    private var params: EventParams? = null

    private val cardLayout : ConstraintLayout
    private val expandableLayout: ExpandableLayout
    private val timeText: TextView
    private val collapseIcon: IconFontTextView
    private val titleText: TextView
    private val cardsRecycler : RecyclerView

    init {
        cardLayout = view.findViewById(R.id.cl_event)
        expandableLayout = view.findViewById(R.id.expandable_layout)
        timeText = view.findViewById(R.id.event_time)
        collapseIcon = view.findViewById(R.id.event_collapse)
        titleText = view.findViewById(R.id.event_title)
        cardsRecycler = view.findViewById(R.id.cards_holder)
        // Duration in milliseconds until bind replaces it with params.duration.
        expandableLayout.setDuration(500)
    }

    private val contextMenu = TooltipPopup(view)

    override fun onClick(v: View) {
        expandableLayout.toggle()

        // Reads the state after the toggle, so the label matches what the section is changing to.
        if (expandableLayout.isExpanded) {
            collapseIcon.text = view.context.getString(R.string.collapse)
        } else {
            collapseIcon.text = view.context.getString(R.string.expand)
        }

        // With null params only the view toggles. An id in the set means collapsed: for event 42
        // missing from the set, a tap adds "42", so the next bind shows it collapsed.
        params?.let {
            if (it.isCollapsedEvent.contains(it.calenderEventData.eventId.toString())) {
                it.isCollapsedEvent.remove(it.calenderEventData.eventId.toString())
            } else {
                it.isCollapsedEvent.add(it.calenderEventData.eventId.toString())
            }

            // Runs after the set is updated, so the callback sees the new state.
            it.collapse?.invoke(it.calenderEventData.eventId)
        }
    }

    private fun updateExpansion(params: EventParams) {

            // Restores the stored state from the shared set so reused views don't keep the
            // previous event's expansion.
            expandableLayout.setExpansion(
                if (params.isCollapsedEvent.contains(params.calenderEventData.eventId.toString())) {
                    collapsedExpansion
                } else {
                    expandedExpansion
                }
            )


        expandableLayout.visibility = View.VISIBLE
        expandableLayout.setDuration(params.duration)

        if (expandableLayout.isExpanded) {
            collapseIcon.text = view.context.getString(R.string.collapse)
        } else {
            collapseIcon.text = view.context.getString(R.string.expand)
        }

    }

    /**
     * Only ACTION_DOWN is kept, and the float coordinates are truncated to whole pixels.
     */
    private fun recordTouchPosition(event: MotionEvent) {
        if (event.action == MotionEvent.ACTION_DOWN) {
            touchPosition[0] = event.x.toInt()
            touchPosition[1] = event.y.toInt()
        }
    }

    private fun setMenuVisible(visible: Boolean) {
        expanded = visible
        if (visible) {
            contextMenu.show(titleText.text.toString(), touchPosition[0], touchPosition[1])
        } else {
            contextMenu.dismiss()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bind(params :EventParams?) {
        this.params = params
        params?.let {
            updateExpansion(it)

            // Equal start and end mark an all-day event; otherwise the start shows as 24-hour
            // time, such as 09:05.
            if (it.calenderEventData.startTime == it.calenderEventData.endTime) {
                timeText.text = view.context.getString(R.string.HYPER_ALL_DAY)
            } else {
                timeText.text = timeFormat.format(it.calenderEventData.startTime)
            }

            // Listeners are assigned again on every bind and replace those of the previous event.
            cardLayout.setOnClickListener(this@EventCardViewHolder)
            titleText.text = it.calenderEventData.title

            cardLayout.setOnLongClickListener {
                setMenuVisible(true)
                return@setOnLongClickListener true
            }

            // Forwards each event to the card's own handler first, so click and long-press
            // detection still run. It then records the point and consumes the event. The long
            // press fires after ACTION_DOWN, so the anchor is already stored by then.
            cardLayout.setOnTouchListener { _, motionEvent ->
                cardLayout.onTouchEvent(motionEvent)
                recordTouchPosition(motionEvent)
                if (motionEvent.action == MotionEvent.ACTION_UP ||  motionEvent.action == MotionEvent.ACTION_CANCEL ) {
                    if (expanded) {
                        setMenuVisible(false)
                    }
                }
                return@setOnTouchListener true
            }

            // A new adapter gets the whole params on every bind.
            val cardAdapter = CategoryCardAdapter(view.context)
            cardAdapter.data = it
            cardsRecycler.layoutManager =
                LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
            cardsRecycler.adapter = cardAdapter
        }
    }

    class EventParams (
        val isCollapsedEvent: HashSet<String>,
        val duration: Int,
        val collapse: ((Int) -> Unit)?,
        val calenderEventData: CalendarEvent,
        val torviViaList: List<Card>?,
        val categoryShowAllSet :HashSet<String>
    ) {
        /**
         * Card names compare case-insensitively, so "Work" and "work" share one entry and
         * iteration is alphabetical ignoring case. The value is a headerColor.
         */
        val cardSetOrder = TreeMap<String, Int>(Comparator { s1, s2 ->
            s1.lowercase(Locale.ROOT).compareTo(s2.lowercase(Locale.ROOT))
        })
        /**
         * Keyed by exact card name, unlike cardSetOrder, so names differing only in case get
         * separate lists.
         */
        val cardSetGroups = HashMap<String, ArrayList<String>>()
        val scanMapSets = HashMap<String, MutableSet<Int>?>()

        init {
            torviViaList?.let {
                for (card in it) {
                    val title = card.cardName
                    // The first card with a name sets its color; a later "Work" card with another
                    // color is ignored.
                    if (!cardSetOrder.containsKey(title)) {
                        cardSetOrder[title] = card.headerColor
                    }
                    // Header titles are appended in list order, and duplicates are kept.
                    if (!cardSetGroups.containsKey(title)) {
                        val list = ArrayList<String>()
                        list.add(card.headerTitle)
                        cardSetGroups[title] = list
                    } else {
                        cardSetGroups[title]?.add(card.headerTitle)
                    }
                }
            }

            // Each value is copied into a new HashSet, so changing these sets leaves the event
            // data as it was.
            calenderEventData.scanMap.entries.forEach {
                scanMapSets[it.key] = HashSet(it.value)
            }
        }

        /**
         * Compares only constructor values; the derived maps follow from them. isCollapsedEvent is
         * mutated by onClick, so equality between two instances can change over time.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EventParams) return false

            if (isCollapsedEvent != other.isCollapsedEvent) return false
            if (duration != other.duration) return false
            if (collapse != other.collapse) return false
            if (calenderEventData != other.calenderEventData) return false
            if (torviViaList != other.torviViaList) return false
            if (categoryShowAllSet != other.categoryShowAllSet) return false

            return true
        }

        /**
         * Combines the same fields as equals with multiplier 31, so equal objects hash alike.
         */
        override fun hashCode(): Int {
            var result = isCollapsedEvent.hashCode()
            result = 31 * result + duration
            result = 31 * result + (collapse?.hashCode() ?: 0)
            result = 31 * result + calenderEventData.hashCode()
            result = 31 * result + (torviViaList?.hashCode() ?: 0)
            result = 31 * result + categoryShowAllSet.hashCode()
            return result
        }

        override fun toString(): String {
            return "Params(isCollapsedEvent=$isCollapsedEvent, duration=$duration, collapse=$collapse, calenderEventData=$calenderEventData, torviViaList=$torviViaList, categoryShowAllSet=$categoryShowAllSet)"
        }
    }
}
