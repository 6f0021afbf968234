/*
 * Searches card data for the item a deep link points to. The link's element id becomes an "In"
 * filter, and createCall sends it with the link's card set id, asking for one result from offset
 * zero. setDeepLinkObject has to be called first, because deepLinkObject is lateinit and every
 * getter below reads it.
 */
package app.hyper.request

import app.deeplink.DeepLinkObject
import app.search.ElementReference
import app.search.FilterCondition
import app.search.FilterOperator
import app.search.SearchFilter
import dossier.SessionGate
import javax.inject.Provider
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response

class DeepLinkSearchService(
    private val hyperAPIProvider: Provider<HyperAPI>,
    dossierLoginManager: SessionGate,
) : HyperRequest(dossierLoginManager) {

    private var offset: Int = 0
    private var limit: Int = 1
    private lateinit var deepLinkObject: DeepLinkObject
    /**
     * A null element id becomes an empty string, so the filter is still built.
     */
    private val deepLinkUrl: String
        get() = deepLinkObject.elementId ?: ""

    // Part of the element id after the first ';', or empty when there is none
    private val elementName: String
        get() {
            var name = ""
            val url = deepLinkUrl
            val delimiterPosition = url.indexOf(";")

            // A ';' in the last position also gives empty: "abc;xyz" gives "xyz", while "abc;" and
            // "abc" both give "".
            if ((delimiterPosition != -1) && delimiterPosition != url.length - 1) {
                name = url.substring(delimiterPosition + 1)
            }
            return name
        }

    private fun buildSearchFilter(): SearchFilter {
        val deepLinkElements = ArrayList<ElementReference>()
        // The elements condition holds the whole element id, including any part after ';'. The
        // attribute condition holds only that part.
        deepLinkElements.add(ElementReference(deepLinkUrl))
        val deepLinkDetails = ArrayList<FilterCondition>()
        val filterConditionAttribute =
            FilterCondition(KEY_ATTRIBUTE, elementName)
        val filterConditionElements =
            FilterCondition(KEY_ELEMENTS, elements = deepLinkElements)
        deepLinkDetails.add(filterConditionAttribute)
        deepLinkDetails.add(filterConditionElements)
        val deepLinkOperator = FilterOperator(FILTER_TYPE_IN, deepLinkDetails)
        return SearchFilter(deepLinkOperator)
    }

    fun setDeepLinkObject(deepLinkObject: DeepLinkObject): DeepLinkSearchService {
        this.deepLinkObject = deepLinkObject
        return this
    }

    /**
     * With offset 0 and limit 1, only the first match is requested.
     */
    override fun createCall(sessionID: String): Call<ResponseBody> =
        hyperAPIProvider.get().searchCardData(
            buildHeaders(),
            buildSearchFilter(),
            deepLinkObject.cardSetId,
            offset,
            limit
        )

    override fun parseResponse(response: Response<ResponseBody>): String {
        return parseBody(response)
    }

    companion object {
        private const val KEY_ATTRIBUTE = "attribute"
        private const val KEY_ELEMENTS = "elements"
        private const val FILTER_TYPE_IN = "In"
    }
}
