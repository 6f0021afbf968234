package app.hyper.model

import com.ralrerix.android.hypersdk.logging.HyperLog
import org.json.JSONException
import org.json.JSONObject

class TitledContentWidget
/**
 * To support widgetData
 *
 * @param dataJsonString widget data
 */(dataJsonString: String) :
    BaseComponent() {

    init {
        if (dataJsonString.length > 0) {
            try {
                val objBody = JSONObject(dataJsonString)
                parseRoot(objBody)
            } catch (e: JSONException) {
                HyperLog.error("Error parsing JSON")
            }
        }
    }

    /**
     * To init and parse the JSONObject content
     *
     * @param objBody data
     */
    private fun parseRoot(objBody: JSONObject) {
        if (objBody.length() > 0) {
            parseMain(objBody)
            parseTitle(objBody)
        }
    }

    /**
     * To init and parse the main JSONObject
     *
     * @param objBody data
     */
    private fun parseMain(objBody: JSONObject) {
        val objMain = objBody.optJSONObject("main")
        // An empty "main" object is ignored, leaving main unchanged.
        if (objMain != null && objMain.length() > 0) {
            main = CellFormat(objMain.toString())
        }
    }

    /**
     * To init and parse the title JSONObject
     *
     * @param objBody data
     */
    private fun parseTitle(objBody: JSONObject) {
        val objTitle = objBody.optJSONObject("title")
        if (objTitle != null && objTitle.length() > 0) {
            title = CellFormat(objTitle.toString())
            // the title takes its colors from the main format
            title?.let {
                it.background = main?.background ?: it.background
                it.fontColor = main?.fontColor ?: it.fontColor
            }
        }
    }

    /**
     * return JSONObject with all the attributes Key/Value
     *
     * @return JSONObject
     */
    override fun toJson(): JSONObject? {
        try {
            val objReturn = JSONObject()
            // Nothing in this class sets componentId or widgetType, so they hold whatever the base
            // class defaults are.
            objReturn.put("componentId", componentId)
            objReturn.put("widgetType", widgetType)
            if (main != null) {
                objReturn.put("main", main!!.toJson())
            }
            if (title != null) {
                objReturn.put("title", title!!.toJson())
            }
            return objReturn
        } catch (e: JSONException) {
            HyperLog.error("Error creating JSON")
        }
        return null
    }
}
