/*
 * Wraps a single certified flag, read from a JSONObject or a JSON string and written back under
 * the same key. The flag is false unless the input holds a true "certified" value, so null, empty
 * or malformed input leaves it false.
 */
package app.hyper.model;

import android.text.TextUtils;

import com.ralrerix.android.hypersdk.logging.HyperLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationInfo {

    public boolean certified;

    public CertificationInfo(JSONObject jsonObject) {

        parseJson(jsonObject);
    }

    public CertificationInfo(String dataJonString) {

        if(TextUtils.isEmpty(dataJonString))
            return;

        try {
            JSONObject jsonObject = new JSONObject(dataJonString);
            parseJson(jsonObject);
        }
        catch(JSONException ex) {
            HyperLog.error("Error parsing JSON");
        }

    }

    private void parseJson(JSONObject jsonObject) {

        if(jsonObject == null || jsonObject.length() == 0)
            return;

        certified = jsonObject.optBoolean("certified");

    }

    public JSONObject toJson() {

        try {

            JSONObject jsonObject = new JSONObject();

            // Written even when false, so the output always carries the key.
            jsonObject.put("certified", certified);

            return jsonObject;
        }
        catch(JSONException ex){
            HyperLog.error("Error creating JSON");
        }

        return null;
    }
}
