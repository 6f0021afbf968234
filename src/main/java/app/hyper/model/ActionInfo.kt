/*
 * Copies an action's type, enabled flag and content text array from JSON at construction.
 */
package app.hyper.model

import org.json.JSONArray
import org.json.JSONObject

class ActionInfo (actionObject: JSONObject) {
    val type: String
    val enabled: Boolean
    val text: JSONArray?

    init {
        type = actionObject.optString("type")
        enabled = actionObject.optBoolean("enabled")
        val content = actionObject.optJSONObject("content");
        // Text stays null when content or its text array is missing.
        val textArray = content?.optJSONArray("text");
        text = textArray
    }
}
