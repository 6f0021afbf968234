/*
 * Holds a name and id pair read from a JSONObject or a JSON string and written back by toJson.
 */
package app.hyper.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class NameIdPair {
    public NameIdPair(JSONObject jsonObject) {
        parseJson(jsonObject);
    }

    public NameIdPair(String dataJonString) {
        if (TextUtils.isEmpty(dataJonString)) {
            return;
        }
        try {
            parseJson(new JSONObject(dataJonString));
        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
            return;
        }
    }

    public String name;
    public String id;

    /**
     * Missing keys become "". Null, empty or unparsable input leaves both fields null, and toJson
     * then leaves them out because put removes a key when its value is null.
     */
    private void parseJson(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() == 0) {
            return;
        }
        name = jsonObject.optString("name");
        id = jsonObject.optString("id");
    }

    public JSONObject toJson() {
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("name", name);
            jsonObj.put("id", id);
        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
            jsonObj = null;
        }

        return jsonObj;
    }
}
