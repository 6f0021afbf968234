/*
 * Reads a value-pair-list widget from a JSON string into the inherited layout list and writes it
 * back. Input comes from a "values" array of pair objects, and output goes under "layout";
 * validateJson reads no other key.
 */
package app.hyper.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class ValuePairListWidget extends WidgetDef {

    ValuePairListWidget() {
    }


    private void validateJson(JSONObject json) {
        if (json == null || json.length() == 0) {
            return;
        }
        // layout
        JSONArray arrLayout = json.optJSONArray("values");
        if (arrLayout != null && arrLayout.length() > 0) {
            layout = new ArrayList<>();
            for (int i = 0; i < arrLayout.length(); i++) {
                JSONObject jsonItem = arrLayout.optJSONObject(i);
                if (jsonItem != null && jsonItem.length() > 0) {
                    ElementPair item = new ElementPair(jsonItem);
                    layout.add(item);
                } else {
                    // Empty or non-object entries keep their position as null, so layout indices
                    // match the input array.
                    layout.add(null);
                }
            }
        }
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            if (widgetType != null) {
                json.put("widgetType", widgetType);
            }
            if (componentId != null) {
                json.put("componentId", componentId);
            }
            if (layout != null && layout.size() > 0) {
                JSONArray array = new JSONArray();
                for (ElementPair item : layout) {
                    // Null placeholders are dropped on output, so a written layout can be shorter
                    // than the parsed one: values [A, {}, B] are written as layout [A, B].
                    if (item != null) {
                        array.put(item.toJson());
                    }
                }
                json.put("layout", array);
            }
            return json;

        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
        }

        return null;
    }

    /**
     * True when at least one entry exists, counting null placeholders.
     */
    public boolean hasLayout() {
        return (layout != null && layout.size() > 0);
    }

    public ValuePairListWidget(String dataJonString) {
        // The type is set before the empty check, so every widget built from a string has it.
        this.widgetType = "value-pair-list";
        if (TextUtils.isEmpty(dataJonString)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(dataJonString);
            validateJson(json);

        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
        }

    }
}
