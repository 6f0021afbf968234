/*
 * A null or empty string leaves the id and name empty, so isValid is false. updateFrom overwrites
 * both fields, and a missing key gives an empty string.
 */
package app.deeplink

import org.json.JSONObject

/**
 * The signed-in user as the server's session check returns it (id and name).
 */
class ServerInfo(json: String?) {
    var userId: String = ""
        private set
    var userName: String = ""
        private set

    init {
        if (!json.isNullOrEmpty()) {
            updateFrom(JSONObject(json))
        }
    }

    fun isValid() = userId.isNotEmpty()

    fun updateFrom(json: JSONObject) {
        userId = json.optString("id")
        userName = json.optString("name")
    }
}
