package app.hyper.model

import android.text.TextUtils
import com.ralrerix.android.hypersdk.logging.HyperLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ImageWidget
/**
 * To support widgetData
 *
 * @param dataJsonString widget data
 */(dataJsonString: String) : WidgetDef() {
    /**
     * Image source
     */
    lateinit var src: String

    /**
     * Image alt name
     */
    lateinit var alt: String

    /**
     * Image target
     */
    lateinit var target: String

    /**
     * Image formats
     */
    lateinit var formats: JSONObject

    /**
     * Image tooltip
     */
    lateinit var tooltip: String

    // Only these three fields become layout items; alt and formats are kept on the widget but
    // never added to the layout.
    private val trackedKeys: List<String> = listOf("src", "target", "tooltip")

    /**
     * storing the image layout by index/key.
     */
    val itemsByKey: MutableMap<String, ElementPair> = LinkedHashMap()

    /**
     * Returns whether the widget has content or not
     */
    val hasContent: Boolean
        get() = (this::src.isInitialized && src != "[]") ||
            (this::target.isInitialized && target != "[]") ||
            (this::alt.isInitialized && alt != "[]") ||
            (this::tooltip.isInitialized && tooltip.isNotEmpty() && tooltip != "[]")

    init {
        widgetType = "image"
        if (!TextUtils.isEmpty(dataJsonString)) {
            try {
                val objBody = JSONObject(dataJsonString)
                // Any missing required key ("src", "alt", "target" or "formats") throws
                // JSONException here. Parsing stops there, leaving later lateinit fields unset.
                validateJson(objBody)
            } catch (e: JSONException) {
                HyperLog.error("Error parsing JSON")
            }
        }
    }

    /**
     * To init, validate and assign attribute values
     *
     * @param objBody data
     */
    private fun validateJson(objBody: JSONObject) {
        // Layout is reset before the empty check, so an empty object still leaves an empty layout
        // list.
        layout = ArrayList()
        if (objBody.length() > 0) {
            val header = JSONObject()
            header.put("type", "image")
            parseSrc(objBody)
            parseAlt(objBody)
            parseTarget(objBody)
            parseFormats(objBody)
            parseTooltip(objBody)
            for (key in trackedKeys) {
                when (key) {
                    "src" -> addLayoutItems(src, key)
                    "target" -> addLayoutItems(target, key)
                    "tooltip" -> addLayoutItems(tooltip, key)
                }
            }
        }
    }

    private fun addLayoutItems(json: String, key: String) {
        try {
            val array = JSONArray(json)
            val sz = array.length()
            // A single-element array is stored under the bare key, e.g. "src" to {"src": {...}}.
            if (sz == 1) {
                val layoutObj = array.optJSONObject(0)
                if (layoutObj != null) {
                    val objItem = JSONObject()
                    objItem.put(key, layoutObj)
                    val item = ElementPair(objItem)
                    itemsByKey[key] = item
                    layout.add(item)
                }
            } else {
                if (array.length() > 1) {
                    for (i in 0 until array.length()) {
                        try {
                            val layoutArray = array.optJSONObject(i)
                            if (layoutArray != null) {
                                val objItem = JSONObject()
                                objItem.put(key, layoutArray)
                                val item = ElementPair(objItem)
                                // With several elements, the first object keeps the bare key and
                                // later ones get the index appended. For example, a three-item src
                                // array gives "src", "src1" and "src2", and there is never a
                                // "src0".
                                if (itemsByKey.containsKey(key)) {
                                    itemsByKey["$key$i"] = item
                                } else {
                                    itemsByKey[key] = item
                                }
                                layout.add(item)
                            }
                        } catch (e: JSONException) {
                            HyperLog.error("Error parsing JSON")
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            // values that are not a JSON array add no layout items
        }
    }

    /**
     * To init and assign alt attribute values
     *
     * @param _obj data
     */
    private fun parseAlt(_obj: JSONObject) {
        // getString throws if "alt" is absent. The conditional yields strAlt either way.
        val strAlt = _obj.getString("alt")
        alt = if (strAlt.length > 0) strAlt else ""
    }

    /**
     * To init and assign formats attribute JsonObject
     *
     * @param _obj data
     */
    private fun parseFormats(_obj: JSONObject) {
        val objFormats = _obj.getJSONObject("formats")
        formats = objFormats
    }

    /**
     * To init and assign src attribute values
     *
     * @param _obj data
     */
    private fun parseSrc(_obj: JSONObject) {
        val strSrc = _obj.getString("src")
        src = strSrc
    }

    /**
     * To init and assign target attribute values
     *
     * @param _obj data
     */
    private fun parseTarget(_obj: JSONObject) {
        val strTarget = _obj.getString("target")
        target = strTarget
    }

    /**
     * To init and assign tooltip attribute values
     *
     * @param _obj data
     */
    private fun parseTooltip(_obj: JSONObject) {
        // Unlike the other fields, tooltip is optional; optString returns "" when it is absent.
        tooltip = _obj.optString("tooltip")
    }

    /**
     * return JSONObject with all the attributes Key/Value
     *
     * @return JSONObject
     */
    override fun toJson(): JSONObject? {
        try {
            val objReturn = JSONObject()
            // src, alt, target, formats and tooltip are lateinit, so only those that were
            // assigned during parsing are written.
            if (widgetType != null) objReturn.put("widgetType", widgetType)
            if (componentId != null) objReturn.put("componentId", componentId)
            if (this::src.isInitialized) objReturn.put("src", src)
            if (this::alt.isInitialized) objReturn.put("alt", alt)
            if (this::target.isInitialized) objReturn.put("target", target)
            if (this::formats.isInitialized) objReturn.put("formats", formats)
            if (this::tooltip.isInitialized) objReturn.put("tooltip", tooltip)
            layout?.let { layout ->
                if (layout.isNotEmpty()) {
                    val layoutArray = JSONArray()
                    // Every layout item is merged into a single object, so the "layout" array
                    // always holds exactly one element.
                    val items = JSONObject()
                    for (item in layout) {
                        if (itemsByKey.containsValue(item)) {
                            for ((key, value) in itemsByKey) {
                                if (value == item) {
                                    items.put(key, item.toJson())
                                }
                            }
                        }
                    }
                    layoutArray.put(items)
                    objReturn.put("layout", layoutArray)
                }
            }
            return objReturn
        } catch (e: JSONException) {
            HyperLog.error("Error creating JSON")
        }
        return null
    }
}
