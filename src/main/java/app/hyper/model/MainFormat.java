/*
 * Reads a main widget's format from JSON, at top level or under "formats". It fills label and
 * value text styles and the main layout spacing, then writes them back with toJson.
 */
package app.hyper.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class MainFormat extends WidgetFormat {


    public MainFormat(String dataJonString) {
        if (TextUtils.isEmpty(dataJonString))
            return;
        try {
            JSONObject json = new JSONObject(dataJonString);
            if (json.has("formats"))
                parseFields(json.optJSONObject("formats"));
            else
                parseFields(json);

        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
        }
    }

    private void parseFields(JSONObject data) {
        if (data == null || data.length() == 0) {
            return;
        }

        JSONObject label = data.optJSONObject("label");
        // The fallback to "subtitle" happens only when "label" is missing or not an object. An
        // empty "label" object blocks it and leaves label unset.
        if (label == null) {
            label = data.optJSONObject("subtitle");
        }
        if (label != null && label.length() > 0) {
            this.label = new TextStyle(label.toString());
        }

        JSONObject value = data.optJSONObject("value");
        // In the same way, "title" stands in for "value". Because toJson writes the keys label and
        // value, input given as subtitle and title is written back under those names.
        if (value == null) {
            value = data.optJSONObject("title");
        }
        if (value != null && value.length() > 0) {
            this.value = new TextStyle(value.toString());
        }

        // The spacing is stored only when the object is non-empty, and it is read through getMain.
        JSONObject valueData = data.optJSONObject("main");
        if (valueData != null && valueData.length() > 0) {
            this.main = new LayoutSpacing(valueData);
        }
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject data = new JSONObject();
            data.put("componentId", getComponentId());
            data.put("widgetType", getWidgetType());
            if (label != null) {
                JSONObject labelData = label.toJson();
                data.put("label", labelData);
            }
            if (value != null) {
                JSONObject valueData = value.toJson();
                data.put("value", valueData);
            }
            if (main != null) {
                JSONObject valueData = main.toJson();
                data.put("main", valueData);
            }
            return data;
        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
        }
        return null;
    }


    public TextStyle label;
    public TextStyle value;

    public LayoutSpacing getMain() {
        return main;
    }

    private LayoutSpacing main;

}
