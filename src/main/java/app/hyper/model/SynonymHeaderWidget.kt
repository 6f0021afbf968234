package app.hyper.model

import android.text.TextUtils
import com.ralrerix.android.hypersdk.logging.HyperLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * To represent a header/synonym header
 */
class SynonymHeaderWidget
/**
 * To support synonym header
 *
 * @param dataJsonString String data
 */(dataJsonString: String) :
    CardDescriptor() {

    init {
        widgetType = "header-4"
        if (dataJsonString.isNotEmpty()) {
            try {
                val body = JSONObject(dataJsonString)
                validate(body)
            } catch (e: JSONException) {
                HyperLog.error("Error parsing JSON")
            }
        }
    }

    /**
     * To support parsing string and return JSONObject for validation
     *
     * @param body data
     */
    private fun validate(body: JSONObject) {
        if (body.length() > 0) {
            var titleObject = body.optJSONObject("title")
            // The title object may be null when it is absent, and that null is handed straight to
            // parseElement.
            primaryElement = ElementParser.parseElement(titleObject)
            parseSynonyms(body)
        }
    }

    /**
     * To init and parse the synonyms array
     *
     * @param body data
     */
    private fun parseSynonyms(body: JSONObject) {
        val synonymsArray = body.optJSONArray("synonyms")
        if (synonymsArray != null && synonymsArray.length() > 0) {
            // Synonyms are replaced only when a non-empty array is present; otherwise any earlier
            // list is kept.
            synonyms = ArrayList(synonymsArray.length())
            val count = synonymsArray.length()
            for (i in 0 until count) {
                parseSynonym(synonymsArray, i)
            }
        }
    }

    /**
     * To init and parse a Synonym item, keeping it only with attribute and form ids
     *
     * @param synonymsArray data
     * @param index item index
     */
    private fun parseSynonym(synonymsArray: JSONArray, index: Int) {
        val item = synonymsArray.optJSONObject(index)
        if (item != null && item.length() > 0) {
            val value = AttributeItem(item)
            // Entries lacking either an attribute id or a form id are dropped, so the list may end
            // up shorter than the array or even empty.
            if (!TextUtils.isEmpty(value.attributeId) && !TextUtils.isEmpty(value.formId)) {
                synonyms!!.add(value)
            }
        }
    }

    /**
     * return JSONObject with all the attributes Key/Value
     *
     * @return JSONObject of Synonym Header
     */
    override fun toJson(): JSONObject? {
        try {
            val objReturn = JSONObject()
            primaryElement?.let {
                objReturn.put("title", it.toJson())
            }
            synonyms?.let { array ->
                if (array.isNotEmpty()) {
                    val arr = JSONArray()
                    for (item in array) {
                        arr.put(item!!.toJson())
                    }
                    objReturn.put("synonyms", arr)
                }
            }
            objReturn.put("componentId", componentId)
            objReturn.put("widgetType", widgetType)
            return objReturn
        } catch (e: JSONException) {
            HyperLog.error("Error creating JSON")
        }
        return null
    }
}
