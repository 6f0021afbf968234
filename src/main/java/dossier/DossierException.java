/*
 * An IOException that carries the details of a failed server call: the raw message, an optional
 * project, status and error codes, and a server message taken from a JSON body. Each constructor
 * fills a different subset of these fields. The string constructor parses the message as JSON, the
 * throwable constructor copies the cause's message and error code, and the full constructor
 * extracts only the "message" key.
 */
package dossier;

import android.text.TextUtils;

import com.ralrerix.android.hypersdk.config.MobileServerSettings;
import com.ralrerix.android.hypersdk.logging.HyperLog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import config.ProjectConfig;

public class DossierException extends IOException {
    public ProjectConfig project;
    public int errorCode;
    public int statusCode;
    public String message;
    public String serverMessage;

    /**
     * Returns null for null, empty or non-JSON text and for text without "message"; for example
     * {"message":"denied"} gives "denied". The contains check skips JSON parsing for bodies that
     * cannot hold the key.
     */
    public static String extractMessage(String responseMessage) {
        if (responseMessage != null && !responseMessage.isEmpty()) {
            String extracted;
            if (responseMessage.contains("message")) {
                try {
                    JSONObject json = new JSONObject(responseMessage);
                    extracted = json.getString("message");
                } catch (JSONException e) {
                    return null;
                }
                return extracted;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Valid JSON sets statusCode from "status" (0 if absent) and serverMessage from "message" (""
     * if absent); text that is not JSON becomes the server message unchanged.
     */
    private void parseMessage() {
        if (TextUtils.isEmpty(this.message)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(this.message);
            this.statusCode = jsonObject.optInt("status");
            this.serverMessage = jsonObject.optString("message", "");
        } catch (JSONException e) {
            this.serverMessage = this.message;
            HyperLog.error("Error parsing JSON");
        }
    }

    public DossierException(String message) {
        super(message);
        this.message = message;
        this.parseMessage();
    }

    public DossierException(Throwable e) {
        super(e);
        if (e != null) {
            this.message = e.getMessage();
            // Only the error code is copied from a wrapped DossierException; its status, project
            // and server message are not.
            if (e instanceof DossierException) {
                DossierException dossierException = (DossierException) e;
                this.errorCode = dossierException.errorCode;
            }

        }
    }

    public DossierException(ProjectConfig project, MobileServerSettings server, int statusCode, int errorCode, String errorMessage) {
        this.project = project;
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.message = errorMessage;
        this.serverMessage = extractMessage(errorMessage);
    }
}
