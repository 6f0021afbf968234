/*
 * Plain string label and value read from and written to a JSON object.
 */
package app.hyper.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class LabelValuePair {
    protected String label;
    protected String value;

    public LabelValuePair() {
    }

    private void populate(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() == 0) {
            return;
        }
        // optString yields "" for a missing key, and that is stored as null, so an absent label
        // and an empty label end up the same.
        String labelStr = jsonObject.optString("label");
        label = labelStr.equals("") ? null : labelStr;
        String valStr = jsonObject.optString("value");
        value = valStr.equals("") ? null : valStr;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public JSONObject toJson() {
        try {
            JSONObject jsonObj = new JSONObject();
            // A null field passed to put removes the key, so an absent label or value stays absent
            // on output.
            jsonObj.put("label", label);
            jsonObj.put("value", value);
            return jsonObj;

        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
            return null;
        }
    }

    public LabelValuePair(JSONObject jsonObject) {
        this.populate(jsonObject);
    }
}
