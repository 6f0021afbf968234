package app.cardlist

import android.content.Context
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
import app.base.BaseListAdapter
import app.base.ItemViewHolder
import format.FormatLoader
import app.header.ExpandableHeaderInterface
import app.hyper.model.Card
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hyper.widget.card.TorviViaView2
import java.util.ArrayList
import java.util.HashMap

/**
 * Adapter over a shared card list that the text filter and the header/name selections overwrite in
 * place; filteredCards keeps the full set used as the source for both.
 */
class CardAdapter(context: Context,
                  cards: List<Card>?,
                  private val formatLoader: FormatLoader,
                  private val iCardWidthCalculator: CardWidthCalculator,
                  private val expandableHeaderInterface: ExpandableHeaderInterface): BaseListAdapter<Card>(context, intArrayOf(R.layout.layout_hyper_card_item)), Filterable {

    private val cards: List<Card>? = cards
    /**
     * Copied once at construction, so later changes to cards never shrink the source list; a null
     * cards list fails this cast.
     */
    private var filteredCards: ArrayList<Card> = ArrayList(cards as MutableCollection<Card>)

    private val filter: Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {

            val filteredList: MutableList<Card>

            // An empty or null constraint restores every card from the full set.
            if (constraint != null && constraint.isNotEmpty()) {

                // make the user text lowercase and trim leading and trailing spaces
                val lowerCaseFilterPattern = constraint.toString().lowercase().trim()

                filteredList = ArrayList()
                // go through the full list of cards, not the displayed ones
                for (card in filteredCards.toList()) {
                    // Matching ignores case, so the lowercasing above only matters for the trim; "
                    // Sales " matches a title containing "sales".
                    if (card.headerTitle.contains(
                            lowerCaseFilterPattern, true
                        )
                    ) {
                        filteredList.add(card)
                    }
                }

            } else {
                filteredList = ArrayList()
                filteredList.addAll(filteredCards)
            }
            val filterResults = FilterResults()
            filterResults.values = filteredList

            return filterResults
        }

        // Results replace the contents of cards in place, which requires cards to be an ArrayList
        // at runtime.
        @Suppress("UNCHECKED_CAST")
        override fun publishResults(cs: CharSequence?, filterResults: FilterResults?) {
            (this@CardAdapter.cards as ArrayList<Card>?)?.clear()
            (this@CardAdapter.cards as ArrayList<Card>?)?.addAll(filterResults?.values as List<Card>)
            notifyDataSetChanged()
        }
    }

    /**
     * Every item gets the same width, whatever position it is at.
     */
    override fun bindItem(holder: ItemViewHolder?, items: MutableList<Card>?, position: Int, itemType: Int) {
        if (cards == null || holder == null)
            return


        // Resize the card's width
        val params = LinearLayout.LayoutParams(
                iCardWidthCalculator.calculateCardWidth(50, 360),
                LinearLayout.LayoutParams.MATCH_PARENT)
        holder.itemView.layoutParams = params


        val card = cards

        holder.itemView.findViewById<TorviViaView2>(R.id.hyper_card).iCardWidthCalculator = iCardWidthCalculator
        holder.itemView.findViewById<TorviViaView2>(R.id.hyper_card).expandableHeaderInterface = expandableHeaderInterface
        holder.itemView.findViewById<TorviViaView2>(R.id.hyper_card).iFormatLoader = formatLoader
        // The card is read from the adapter's own list, not from the items argument.
        holder.itemView.findViewById<TorviViaView2>(R.id.hyper_card).bindCard(card[position])


    }

    /**
     * Get the Card object based on index, or null if the index is out of range
     *
     * @param index card index
     */
    fun getCard(index: Int): Card? {
        // Negative indexes are not caught here and reach get() on the list.
        return if (index >= itemCount) null else cards?.get(index)
    }

    /**
     * Gets the card index based on the header and card name or null if not found
     *
     * @param name     Header title
     * @param database Card name
     * @return card index
     */
    fun findCardIndex(name: String, database: String): Int? {
        // Both title and name comparisons ignore case; the first match in current display order
        // wins, so the index refers to the shown list.
        var idx = 0

        if (cards != null) {
            for (card in cards) {
                if (card.headerTitle.lowercase() == name.lowercase()
                    && card.cardName.lowercase() == database.lowercase()
                )
                    return idx
                idx++
            }
        }
        return null
    }


    override fun onViewRecycled(holder: ItemViewHolder) {
        holder.itemView.invalidate()
        super.onViewRecycled(holder)
    }

    /**
     * Update cards given new card name and header selections in the card list page
     *
     * @param cardNamesSelection     cardNameSelection if key value not false, show
     * @param headerNamesSelection header name selections
     */
    fun updateCards(cardNamesSelection: HashMap<String, Boolean>?, headerNamesSelection: HashMap<String, Boolean>?, tmpFilteredListOfCardsForHeader: HashMap<String, ArrayList<Card>>?) {
        if (cardNamesSelection == null || headerNamesSelection == null || tmpFilteredListOfCardsForHeader == null)
            return

        // Both selections are built from the full set, not from the currently shown cards.
        val selectedByName = selectByNames(cardNamesSelection)
        val selectedByHeader = selectByHeaders(tmpFilteredListOfCardsForHeader, headerNamesSelection)

        (cards as ArrayList<Card>?)?.clear()
        // traverse the cards to keep the ones that are selected from header section as well
        if (selectedByHeader.size <= selectedByName.size) {
            (cards as ArrayList<Card>?)?.addAll(intersectCards(selectedByHeader, selectedByName).distinctBy { it.rowId })
        } else {
            (cards as ArrayList<Card>?)?.addAll(intersectCards(selectedByName, selectedByHeader).distinctBy { it.rowId })
        }

        notifyDataSetChanged()
    }


    /**
     * Intersect 2 lists of cards by header title and card name
     *
     * @param smallCards small list of cardName
     * @param bigCards     big list of cardName
     * @return list of cardName
     */
    private fun intersectCards(smallCards: List<Card>, bigCards: List<Card>): List<Card> {
        val oardFilteredHeaderLsit = ArrayList<Card>()
        for (smallCard in smallCards) {
            for (bigCard in bigCards) {
                if (smallCard.headerTitle ==
                        bigCard.headerTitle
                    && smallCard.cardName == bigCard.cardName
                )
                    oardFilteredHeaderLsit.add(smallCard)
            }
        }

        return oardFilteredHeaderLsit.toList()
    }


    /**
     * If no header is deselected, every card is returned; otherwise cards of each selected header
     * are appended from the per-header lists.
     */
    private fun selectByHeaders(tmpFilteredListOfCardsForHeader: HashMap<String, ArrayList<Card>>, headerNamesSelection: HashMap<String, Boolean>): MutableList<Card> {
        var smallerList = ArrayList<Card>()

        // check if there are any false values in the header selections
        if (!headerNamesSelection.values.contains(false)) {
            smallerList = filteredCards
        } else {
            for (k in headerNamesSelection.keys) {
                val t = k.lowercase()

                // Lookups use the lowercased key, so a selection key with uppercase letters only
                // matches if that lowercased key is also present in both maps.
                if (headerNamesSelection[t] == true && tmpFilteredListOfCardsForHeader.containsKey(t)) {
                    smallerList.addAll(tmpFilteredListOfCardsForHeader.getValue(t))
                }
            }
        }
        return smallerList
    }

    /**
     * Get the selected cardName
     *
     * @param cardNamesSelection selection state by card name
     */
    private fun selectByNames(cardNamesSelection: HashMap<String, Boolean>): List<Card> {
        val selectedCardList: MutableList<Card>

        // shortcut in case every card name is selected
        if (!cardNamesSelection.values.contains(false)) {
            // Returns the full set itself rather than a copy.
            selectedCardList = filteredCards
        } else {
            selectedCardList = ArrayList()

            for (card in filteredCards) {
                val cardNameTolower = card.cardName.lowercase()
                // A name missing from the map counts as not selected.
                if (cardNamesSelection[cardNameTolower] == true) {
                    selectedCardList.add(card)
                }
            }
        }

        return selectedCardList
    }

    override fun getItemCount() = cards?.size ?: 0

    override fun getViewType(position: Int): Int {
        return 0
    }

    override fun getFilter(): Filter {
        return filter
    }
}
