/*
 * Reads a circle widget's format from JSON, either at top level or nested under "formats". It
 * fills label and value text styles and a circle color, then writes them back as flat JSON. A
 * circle color of 0 counts as unset both when reading and when writing.
 */
package app.hyper.model;

import android.graphics.Color;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class CircleFormat extends WidgetFormat {

    public CircleFormat(String dataJonString) {
        // parse the JSON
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
        if (label != null && label.length() > 0) {
            this.label = new TextStyle(label.toString());
        }

        JSONObject value = data.optJSONObject("value");
        if (value != null && value.length() > 0) {
            this.value = new TextStyle(value.toString());
        }

        // circle may be a number, which is used directly, or an object holding
        // "circle-highlight-color". optInt gives 0 for an object, which sends parsing into the
        // object branch.
        circleColor = data.optInt("circle");
        if (circleColor == 0) {
            JSONObject circleData = data.optJSONObject("circle");
            if (circleData != null && circleData.length() > 0) {
                String colorStr = circleData.optString("circle-highlight-color");
                // A '#' color of exactly seven characters, such as "#FF0000", is parsed with
                // Color.parseColor. Any other '#' string, such as "#FFF", falls back to opaque
                // black. Without '#', the entry is read as an int.
                if (colorStr.startsWith("#")) {
                    if (colorStr.length() == 7)
                        circleColor = Color.parseColor(colorStr);
                    else
                        circleColor = Color.parseColor("#000000");
                } else
                    circleColor = circleData.optInt("circle-highlight-color");
            }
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
            // When non-zero, the color is written as a plain int under circle. Object-form input
            // therefore comes back flat, and on a later parse it is read through optInt.
            if (circleColor != 0) {
                data.put("circle", circleColor);
            }
            return data;
        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
        }
        return null;
    }


    public TextStyle label;
    public TextStyle value;
    public int circleColor;
}
