/*
 * Parses an error body once, in the constructor; the getters and build only return the stored
 * results.
 */
package dossier;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a server error body ({"code", "message", "iServerCode"}) into its error code, status code
 * and message; a body that is not JSON is kept as the message.
 */
public class ErrorMessageBuilder {

    private String errorCode = "";
    private String statusCode = "";
    private String message;

    public ErrorMessageBuilder(Context context, String errorBody) {
        message = errorBody;
        // A null body leaves both codes empty and the message null.
        if (errorBody == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(errorBody);
            // optString gives an empty string for a missing key. Example:
            // {"code":"E1","message":"Bad"} yields code E1, an empty status code and the message
            // Bad.
            errorCode = json.optString("code");
            statusCode = json.optString("iServerCode");
            message = json.optString("message", errorBody);
        } catch (JSONException e) {
            // not a JSON body: the text itself is the message
        }
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the same value as getMessage.
     */
    public String build() {
        return message;
    }
}
