package app.hyper.model

import com.ralrerix.android.hypersdk.logging.HyperLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class HeaderWidget4 : CardHeader {
    /**
     * Only this no-argument constructor sets headerType to "header-4". The string constructor
     * takes it from the JSON "widgetType" instead, which becomes "" when that key is absent.
     */
    constructor() {
        headerType = "header-4"
    }

    /**
     * To support synonym header
     *
     * @param headerDataString String data
     */
    constructor(headerDataString: String) {
        if (headerDataString.length > 0) {
            try {
                val header = JSONObject(headerDataString)
                parseHeader(header)
            } catch (e: JSONException) {
                HyperLog.error("Error parsing JSON")
            }
        }
    }

    /**
     * return the Synonyms list in Json
     *
     * @return JSONArray
     */
    private fun synonymsToJson(): JSONArray {
        val arr = JSONArray()
        for (synonym in synonyms) {
            arr.put(synonym)
        }
        return arr
    }

    /**
     * To init and parse the header object
     *
     * @param header data
     */
    private fun parseHeader(header: JSONObject?) {
        if (header == null || header.length() == 0) {
            return
        }
        // A missing key yields "" rather than null.
        componentId = header.optString("componentId")
        headerType = header.optString("widgetType")
        title = header.optString("title")
        super.parseSynonyms(header)
    }

    /**
     * toJson
     * return JSONObject with all the header synonyms/fields where key/value included
     *
     * @return JSONObject
     */
    override fun toJson(): JSONObject? {
        try {
            val objReturn = JSONObject()
            objReturn.put("widgetType", headerType)
            objReturn.put("componentId", componentId)
            objReturn.put("title", title)
            // When the synonyms are serialized, each entry goes into the JSONArray as the object
            // itself, not through its toJson.
            if (synonyms != null) {
                objReturn.put("synonyms", synonymsToJson())
            }
            return objReturn
        } catch (e: JSONException) {
            HyperLog.error("Error creating JSON")
        }
        return null
    }
}
