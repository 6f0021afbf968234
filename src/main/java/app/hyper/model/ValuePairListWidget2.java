/*
 * Value-pair list widget model: a show flag and rows of LabelValuePair read from the "layout"
 * array of a JSON string. toJson writes them back under the same keys.
 */
package app.hyper.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class ValuePairListWidget2 extends WidgetConfig {

    /**
     * The package-private default sets the type. The JSON constructor does not run it, so there
     * the type comes from "widgetType" and is empty when absent.
     */
    ValuePairListWidget2() {
        widgetType = "value-pair-list";
    }

    private void populate(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() == 0) {
            return;
        }
        componentId = jsonObject.optString("componentId");
        widgetType = jsonObject.optString("widgetType");
        show = jsonObject.optBoolean("show");
        JSONArray pairArray = jsonObject.optJSONArray("layout");

        // A new list replaces data on each populate. A non-object row becomes an empty
        // LabelValuePair, so positions line up with the array.
        data = new ArrayList<>();
        if (pairArray != null && pairArray.length() > 0) {
            for (int i = 0; i < pairArray.length(); i++) {
                JSONObject pairObj = pairArray.optJSONObject(i);
                LabelValuePair thisPair = new LabelValuePair(pairObj);
                data.add(thisPair);
            }
        }
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject jsonObj = new JSONObject();
            if (widgetType != null) {
                jsonObj.put("widgetType", widgetType);
            }
            // show is always written; layout only when it is non-empty.
            jsonObj.put("show", show);
            if (componentId != null) {
                jsonObj.put("componentId", componentId);
            }
            if (data != null && data.size() > 0) {
                JSONArray pairArray = new JSONArray();
                for (LabelValuePair pair : data) {
                    pairArray.put(pair.toJson());
                }
                jsonObj.put("layout", pairArray);
            }

            return jsonObj;

        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
            return null;
        }
    }

    /**
     * Empty input leaves all fields at their defaults; malformed JSON is logged and leaves them
     * unchanged.
     */
    public ValuePairListWidget2(String dataJonString) {
        if (TextUtils.isEmpty(dataJonString)) {
            return;
        }
        try {
            this.populate(new JSONObject(dataJonString));
        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
        }
    }

}
