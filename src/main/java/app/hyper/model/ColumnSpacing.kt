package app.hyper.model

import org.json.JSONObject

class ColumnSpacing {
    var width = 0

        private set
    /**
     * spacingType is parsed but has no accessor and no serialization in this class.
     */
    private var spacingType = 0

    constructor(objColumnSpacing: JSONObject?) {
        objColumnSpacing?.let {
            width = objColumnSpacing.optInt("mstr-width", 0)
            spacingType = objColumnSpacing.optInt("mstr-spacing-type", 0)
        }
    }

    companion object
}
