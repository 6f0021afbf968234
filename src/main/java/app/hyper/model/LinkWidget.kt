package app.hyper.model

import com.ralrerix.android.hypersdk.logging.HyperLog
import org.json.JSONException
import org.json.JSONObject

class LinkWidget: WidgetFormat {
    lateinit var value: TextStyle
    lateinit var src: String
    lateinit var target: String
    lateinit var alt: String
    lateinit var formats: String
    lateinit var tooltip: String

    /**
     * To support widgetData
     *
     * @param dataJsonString widget data
     */
    constructor(dataJsonString: String) {
        try {
            // An empty string also fails JSONObject parsing, so it is only logged and leaves every
            // lateinit field unset.
            parseJson(JSONObject(dataJsonString))
        } catch (e: JSONException) {
            HyperLog.error("Error parsing JSON")
        }
    }

    /**
     * To init and parse attributes
     *
     * @param objBody data
     */
    fun parseJson(objBody: JSONObject) {
        if (objBody.length() == 0) {
            return
        }
        // Only "value" and "tooltip" are optional. A missing "src", "target", "alt" or "formats"
        // throws, aborting the parse and leaving the later fields uninitialized.
        parseValue(objBody)
        parseSrc(objBody)
        parseTarget(objBody)
        parseAlt(objBody)
        parseFormats(objBody)
        parseTooltip(objBody)
    }

    /**
     * To init and assign alt attribute values
     *
     * @param _obj data
     */
    private fun parseAlt(_obj: JSONObject) {
        val strAlt = _obj.getString("alt")
        alt = if (strAlt.length > 0) strAlt else ""
    }

    /**
     * To init and assign formats attribute values
     *
     * @param _obj data
     */
    private fun parseFormats(_obj: JSONObject) {
        // getString converts a nested formats object to its JSON text, so formats is stored as a
        // string, not an object.
        val strFormats: String = _obj.getString("formats")
        formats = if (strFormats.length > 0) strFormats else ""
    }

    /**
     * To init and assign src attribute values
     *
     * @param _obj data
     */
    private fun parseSrc(_obj: JSONObject) {
        val strSrc: String = _obj.getString("src")
        src = if (strSrc.length > 0) strSrc else ""
    }

    /**
     * To init and assign target attribute values
     *
     * @param _obj data
     */
    private fun parseTarget(_obj: JSONObject) {
        val strTarget: String = _obj.getString("target")
        target = if (strTarget.length > 0) strTarget else ""
    }

    /**
     * To init and assign tooltip attribute values
     *
     * @param _obj data
     */
    private fun parseTooltip(_obj: JSONObject) {
        tooltip = _obj.optString("tooltip")
        // The reassignment keeps the same value, since optString already yields "" when the key is
        // missing.
        tooltip = if (tooltip.length > 0) tooltip else ""
    }

    /**
     * To init and assign value attribute values
     *
     * @param objBody data
     */
    private fun parseValue(objBody: JSONObject) {
        val objValue: JSONObject? = objBody.optJSONObject("value")
        // If value is absent or empty it stays uninitialized. It is not serialized by toJson.
        if (objValue != null && objValue!!.length() > 0) {
            value = TextStyle(objValue.toString())
        }
    }

    /**
     * returns the link widget attributes in JSON
     *
     * @return JSONObject of Link widget
     */
    override fun toJson(): JSONObject? {
        // Throws rather than returning null if any lateinit field was never parsed.
        try {
            val objReturn = JSONObject()
            objReturn.put("componentId", componentId)
            objReturn.put("widgetType", widgetType)
            objReturn.put("src", src)
            objReturn.put("target", target)
            objReturn.put("alt", alt)
            objReturn.put("formats", formats)
            objReturn.put("tooltip", tooltip)

            return objReturn
        } catch (e: JSONException) {
            HyperLog.error("Error creating JSON")
        }
        return null
    }
}
