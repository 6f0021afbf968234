package app.hyper.model

import org.json.JSONObject

class ColumnSpacing {
    var width = 0

        private set
    /**
     * spacingType is parsed and read through templateType; this class does not serialize it.
     */
    private var spacingType = 0

    fun templateType() = spacingType

    constructor(objColumnSpacing: JSONObject?) {
        objColumnSpacing?.let {
            width = objColumnSpacing.optInt("mstr-width", 0)
            spacingType = objColumnSpacing.optInt("mstr-spacing-type", 0)
        }
    }

    companion object
}
