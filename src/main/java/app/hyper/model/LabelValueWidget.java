/*
 * Parses a label/value widget from a JSON string into two text styles and writes it back. The
 * constructor accepts either a wrapper with a "formats" object or the format object itself.
 * parseJson accepts "label"/"value" or the alternate "left"/"right" keys, while toJson always
 * writes "label"/"value".
 */
package app.hyper.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class LabelValueWidget extends WidgetFormat {

    public TextStyle label;
    public TextStyle value;

    public LabelValueWidget(String dataJonString) {
        if (TextUtils.isEmpty(dataJonString)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(dataJonString);

            // Only the presence of "formats" is checked; if it is not an object, optJSONObject
            // yields null and parseJson returns without setting anything.
            if (json.has("formats")) {
                parseJson(json.optJSONObject("formats"));

            } else {
                parseJson(json);
            }

        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
        }
    }

    private void parseJson(JSONObject json) {
        if (json == null || json.length() == 0) {
            return;
        }
        // label
        JSONObject jsonLabel = json.optJSONObject("label");
        if (jsonLabel == null) {
            jsonLabel = json.optJSONObject("left");
        }
        // An empty object counts as absent and leaves the field null; the style is built from the
        // object's text.
        if (jsonLabel != null && jsonLabel.length() > 0) {
            label = new TextStyle(jsonLabel.toString());
        }
        // value
        JSONObject jsonValue = json.optJSONObject("value");
        if (jsonValue == null) {
            jsonValue = json.optJSONObject("right");
        }
        if (jsonValue != null && jsonValue.length() > 0) {
            value = new TextStyle(jsonValue.toString());
        }
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("componentId", getComponentId());
            json.put("widgetType", getWidgetType());
            if (label != null) {
                json.put("label", label.toJson());
            }
            if (value != null) {
                json.put("value", value.toJson());
            }

            return json;

        } catch (JSONException e) {
            // On failure the caller receives null instead of a partial object.
            HyperLog.error("Error creating JSON");
        }
        return null;
    }
}
