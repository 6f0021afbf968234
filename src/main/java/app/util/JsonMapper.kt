/*
 * Wraps one Gson instance shared app-wide through getInstance. Gson keeps no per-call state, so
 * reuse across threads works.
 */
package app.util

import com.google.gson.Gson

/**
 * The app's shared JSON mapper (Gson) for its settings objects.
 */
class JsonMapper private constructor(private val gson: Gson) {
    fun <T> fromJson(json: String?, type: Class<T>): T = gson.fromJson(json, type)

    fun toJson(value: Any?): String = gson.toJson(value)

    companion object {
        private val instance = JsonMapper(Gson())

        @JvmStatic
        fun getInstance() = instance
    }
}
