/*
 * Format of a widget that carries a text label, parsed into a TextStyle from a JSON string.
 * Formats may arrive wrapped in a "formats" object or at the top level. The label may come from a
 * "label" or a "title" object, and toJson writes it back only as "label".
 */
package app.hyper.model;

import android.text.TextUtils;

import com.ralrerix.android.hypersdk.logging.HyperLog;

import org.json.JSONException;
import org.json.JSONObject;

public class LabeledWidgetFormat extends WidgetFormat {

    public TextStyle label;

    public LabeledWidgetFormat(String dataJonString) {

        if(TextUtils.isEmpty(dataJonString))
            return;

        try {

            JSONObject jsonObject = new JSONObject(dataJonString);

            // When "formats" exists but is not an object, optJSONObject returns null and parseJson
            // returns at once, so the label stays null. The top level is not tried in that case.
            if(jsonObject.has("formats")) {
                JSONObject formatsJson = jsonObject.optJSONObject("formats");
                parseJson(formatsJson);
            }
            else
                parseJson(jsonObject);

        }
        catch (JSONException ex) {
            HyperLog.error("Error parsing JSON");
        }
    }

    private void parseJson(JSONObject jsonObject) {

        if(jsonObject == null || jsonObject.length() == 0)
            return;

        JSONObject labelObject = jsonObject.optJSONObject("label");
        if(labelObject == null)
            labelObject = jsonObject.optJSONObject("title");      // fall back to title when there is no label

        // An empty label object is ignored too, leaving the label null.
        if(labelObject != null && labelObject.length() > 0)
            label = new TextStyle(labelObject.toString());
    }

    @Override
    public JSONObject toJson() {

        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("componentId", getComponentId());
            jsonObject.put("widgetType", getWidgetType());

            if(label != null)
                jsonObject.put("label", label.toJson());

            return jsonObject;
        }
        catch(JSONException ex){
            HyperLog.error("Error creating JSON");
        }

        return null;
    }

}
