/*
 * Turns exceptions from network calls into ErrorModal values. mapThrowable picks a case by
 * exception type. For HTTP errors other than 401, it passes the response's error body to
 * parseErrorBody, which parses that body as JSON.
 */
package app.error

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.stream.MalformedJsonException
import com.ralrerix.android.hypersdk.logging.HyperLog
import okhttp3.ResponseBody
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLPeerUnverifiedException

class ErrorUtil(private val gson: Gson) {
    /**
     * Reads the body to a string, parses it as a JSON object and returns it re-serialised as the
     * message, with code 400 and BAD_RESPONSE. Any exception while reading or parsing gives
     * NOT_DEFINED with null message and code.
     */
    private fun parseErrorBody(body: ResponseBody?): ErrorModal {
        return try {
            val errorString = body?.string()
            HyperLog.debug("getHttpError() called with error: $errorString")
            val errorBody = Gson().fromJson(errorString, JsonObject::class.java)
            ErrorModal(errorBody.toString(), 400, ErrorStatus.BAD_RESPONSE)
        } catch (e: Throwable) {
            ErrorModal(ErrorStatus.NOT_DEFINED)
        }

    }


    /**
     * Branches are tested top to bottom. SocketTimeoutException, SSLPeerUnverifiedException and
     * MalformedJsonException are all subclasses of IOException, so they must stay above the
     * IOException case to keep their own status.
     */
    fun mapThrowable(e: Throwable): ErrorModal {
        return when (e) {
            is HttpException -> {
                when {
                    // A 401 yields UNAUTHORIZED with null message and code; a 500, for example,
                    // goes to parseErrorBody instead.
                    e.code() == 401 -> {
                        ErrorModal(ErrorStatus.UNAUTHORIZED)
                    }
                    else -> {
                        parseErrorBody(e.response()?.errorBody())
                    }
                }
            }
            is MalformedJsonException -> {
                ErrorModal("Unexpected HTML response from server.", 0, ErrorStatus.PROXY)
            }
            is SocketTimeoutException -> {
                ErrorModal("TIME OUT!!", 0, ErrorStatus.TIMEOUT)
            }
            is SSLPeerUnverifiedException -> {
                ErrorModal("INVALID CERTIFICATE", 0, ErrorStatus.CERTIFICATE_PINNING_ERROR)
            }
            is IOException -> {
                ErrorModal("CHECK CONNECTION", 0, ErrorStatus.NO_CONNECTION)

            }
            is UnknownHostException -> {
                ErrorModal("CHECK CONNECTION", 0, ErrorStatus.NO_CONNECTION)
            }

            else -> {
                ErrorModal("UNKNOWN", 0, ErrorStatus.BAD_RESPONSE)
            }
        }
    }

}
