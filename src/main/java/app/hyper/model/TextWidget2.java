/*
 * Parses a text widget from a JSON string into a component id, a visibility flag and label-value
 * pairs read from "footer". toJson writes them back under the same keys.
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
 * A Text Widget that contains a list of label-value pairs
 */
public class TextWidget2 extends WidgetConfig {


    /**
     * Only this constructor presets widgetType to "text". The string constructor takes it from the
     * JSON and gets an empty string if the key is missing.
     */
    TextWidget2() {
        widgetType = "text";
    }

    private void parseFields(JSONObject data) {
        if (data == null || data.length() == 0) {
            return;
        }

        componentId = data.optString("componentId");
        widgetType = data.optString("widgetType");
        // Missing keys overwrite with defaults: an empty string for componentId and widgetType,
        // and false for show.
        show = data.optBoolean("show");

        JSONArray arrFooter = data.optJSONArray("footer");
        // The list is replaced before reading, so input without footer ends with an empty list.
        // Each entry is wrapped in a LabelValuePair whether or not it is an object.
        this.data = new ArrayList<>();
        if (arrFooter != null && arrFooter.length() > 0) {
            for (int i = 0; i < arrFooter.length(); i++) {
                JSONObject fieldData = arrFooter.optJSONObject(i);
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
            // show is always written; footer is written only when the list has entries.
            result.put("show", show);
            if (componentId != null)
                result.put("componentId", componentId);
            if (this.data != null && this.data.size() > 0) {
                JSONArray footerData = new JSONArray();
                for (LabelValuePair field : this.data) {
                    JSONObject fieldData = field.toJson();
                    footerData.put(fieldData);
                }
                result.put("footer", footerData);
            }

            return result;

        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
        }
        return null;
    }

    public TextWidget2(String dataJonString) {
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
