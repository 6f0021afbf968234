package app.hyper.model

import com.ralrerix.android.hypersdk.logging.HyperLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * To represent a text widget
 */
class TextWidget
/**
 * To support JSONObject data
 *
 * @param data JSON data
 */(data: JSONObject) : TypedComponent(data) {

    var valueElements: JSONArray? = null
        private set

    init {
        parseJson(data)
    }

    /**
     * To init and parse the component object
     *
     * @param data JSON data
     */
    override fun parseJson(data: JSONObject?) {
        if (data == null || data.length() == 0) {
            return
        }
        super.parseJson(data)
        // The earlier null check guarantees data is non-null here.
        val value = data!!.optJSONArray("valueElements")
        // An absent or non-array "valueElements" leaves any previous value untouched rather than
        // clearing it.
        if (value != null) {
            valueElements = value
        }
    }

    /**
     * return JSONObject with all the attributes Key/Value
     *
     * @return JSONObject of TextWidget
     */
    override fun toJson(): JSONObject {
        val objRet = super.toJson()
        if (objRet != null) {
            try {
                // A null valueElements makes put remove the key, so the output omits
                // "valueElements" instead of writing null.
                objRet.put("valueElements", valueElements)
            } catch (e: JSONException) {
                HyperLog.error("Error creating JSON")
            }
        }
        return objRet
    }

    override fun getType() : String {
        return "text"
    }
}
