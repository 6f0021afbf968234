/*
 * Reads a value-only widget format from JSON, at top level or under "formats", into one text
 * style. toJson writes it back together with the component id and widget type.
 */
package app.hyper.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class ValueFormat extends WidgetFormat {

    public ValueFormat(String dataJonString) {
        if (TextUtils.isEmpty(dataJonString))
            return;
        try {
            JSONObject json = new JSONObject(dataJonString);
            if (json.has("formats"))
                parseValue(json.optJSONObject("formats"));
            else
                parseValue(json);

        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
        }
    }

    private void parseValue(JSONObject data) {
        if (data == null || data.length() == 0) {
            return;
        }

        JSONObject value = data.optJSONObject("value");
        // An empty value object is skipped, so value stays null and toJson leaves the key out.
        if (value != null && value.length() > 0) {
            this.value = new TextStyle(value.toString());
        }
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject data = new JSONObject();
            data.put("componentId", getComponentId());
            data.put("widgetType", getWidgetType());
            if (value != null) {
                JSONObject valueData = value.toJson();
                data.put("value", valueData);
            }
            return data;
        } catch (JSONException e) {
            // A JSONException is logged, and the method returns null rather than partial data.
            HyperLog.error("Error creating JSON");
        }
        return null;
    }

    public TextStyle value;
}
