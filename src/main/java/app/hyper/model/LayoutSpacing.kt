/*
 * Holds top and bottom margins and a row gap read from JSON, each defaulting to 0, and writes all
 * three back under the same keys.
 */
package app.hyper.model

import org.json.JSONObject

class LayoutSpacing {
    var marginBottom = 0

        private set
    var marginTop = 0

        private set
    private var rowGap = 0

    /**
     * A null object leaves all three values at 0.
     */
    constructor(objLayoutSpacing: JSONObject?) {
        objLayoutSpacing?.let {
            marginTop = objLayoutSpacing.optInt("mstr-margin-top", 0)
            marginBottom = objLayoutSpacing.optInt("mstr-margin-bottom", 0)
            rowGap = objLayoutSpacing.optInt("mstr-row-gap", 0)
        }
    }

    fun toJson(): JSONObject {
        val objLayoutSpacing = JSONObject()
        objLayoutSpacing.put("mstr-margin-top", marginTop)
        objLayoutSpacing.put("mstr-margin-bottom", marginBottom)
        objLayoutSpacing.put("mstr-row-gap", rowGap)
        return objLayoutSpacing
    }

    companion object
}
