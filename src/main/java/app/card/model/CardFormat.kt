package app.card.model

import android.graphics.Color
import org.json.JSONObject

class CardFormat(jsonObject: JSONObject) : BaseDef(jsonObject) {

    val backgroundColor: Int?
    val fontColor: Int?
    val lineWeight: Int?
    val lineColor: Int?

    init {
        // A missing "format" object leaves every field null.
        backgroundColor = parseColor(jsonObject.optJSONObject("format")?.optString("background-color"))

        fontColor = parseColor(jsonObject.optJSONObject("format")?.optString("font-color"))
        // optInt gives 0 when "line-weight" is absent but "format" exists.
        lineWeight = jsonObject.optJSONObject("format")?.optInt("line-weight")
        lineColor = parseColor(jsonObject.optJSONObject("format")?.optString("line-color"))

    }

    /** Parses a color string specified as "#rgb", "#rgba", "#rrggbb", or "#aarrggbb" */
    private fun parseColor(str: String?): Int? {
        // optString returns an empty string for a missing key, which falls to the null branch.
        if (str == null) return null
        // Any other length gives null
        return when (str.length) {
            4 -> // "#rgb"
                Color.parseColor("#" + str[1] + str[1] + str[2] + str[2] + str[3] + str[3])
            // "#1234" becomes "#44112233", moving alpha to the front as Color.parseColor expects.
            5 -> // "#rgba", reordered to "#aarrggbb"
                Color.parseColor("#" + str[4] + str[4] + str[1] + str[1] + str[2] + str[2] + str[3] + str[3])
            7, 9 -> // "#rrggbb or #aarrggbb"
                Color.parseColor(str)
            else -> null
        }
    }

    companion object
}
