/*
 * Parses a donut widget from a JSON string into a component id, a visibility flag and a list of
 * label-value pairs taken from "layout". toJson writes the same keys back.
 */
package app.hyper.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

/**
 *
 * A Donut Widget that contains a layout on LabelValuePairs
 */

public class DonutWidget extends WidgetConfig {

    /**
     * Only this constructor presets widgetType to "donut"; the string constructor takes it from
     * the JSON.
     */
    DonutWidget() {
        widgetType = "donut";
    }

    private void parseFields(JSONObject data) {
        if (data == null || data.length() == 0) {
            return;
        }

        // optString and optBoolean give an empty string and false for missing keys, overwriting
        // any earlier values.
        this.componentId = data.optString("componentId");
        this.widgetType = data.optString("widgetType");
        this.show = data.optBoolean("show");

        JSONArray arrLayout = data.optJSONArray("layout");
        // The list is replaced before the loop, so input without layout still ends with an empty,
        // non-null list. Every entry is wrapped, including entries that are not objects.
        this.data = new ArrayList<>();
        if (arrLayout != null && arrLayout.length() > 0) {
            for (int i = 0; i < arrLayout.length(); i++) {
                JSONObject fieldData = arrLayout.optJSONObject(i);
                LabelValuePair f = new LabelValuePair(fieldData);
                this.data.add(f);
            }
        }
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject result = new JSONObject();
            if (widgetType != null)
                result.put("widgetType", widgetType);
            // show is always written. widgetType and componentId are written only when non-null,
            // and layout only when the list has entries.
            result.put("show", show);
            if (componentId != null)
                result.put("componentId", componentId);
            if (this.data != null && this.data.size() > 0) {
                JSONArray layout = new JSONArray();
                for (LabelValuePair field : this.data) {
                    JSONObject fieldData = field.toJson();
                    layout.put(fieldData);
                }
                result.put("layout", layout);
            }

            return result;

        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
        }
        return null;
    }

    public DonutWidget(String dataJonString) {
        // parse the JSON
        if (TextUtils.isEmpty(dataJonString))
            return;
        try {
            JSONObject json = new JSONObject(dataJonString);
            parseFields(json);

        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
        }
    }


}
