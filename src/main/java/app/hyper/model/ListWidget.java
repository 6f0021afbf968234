/*
 * List widget model holding a size, a show flag and footer rows as LabelValuePair objects. It is
 * read from a JSON string and written back by toJson under the same keys.
 */
package app.hyper.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class ListWidget extends WidgetConfig {

    private int size;

    /**
     * Package-private. The JSON constructor does not call it, so there widgetType comes from the
     * JSON.
     */
    ListWidget() {
        widgetType = "v-list";
    }

    private void populate(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() == 0) {
            return;
        }
        componentId = jsonObject.optString("componentId");
        widgetType = jsonObject.optString("widgetType");
        // optBoolean and optInt default to false and 0 when the keys are missing.
        show = jsonObject.optBoolean("show");
        size = jsonObject.optInt("size");
        JSONArray pairArray = jsonObject.optJSONArray("footer");

        // data is replaced with a fresh list on each populate, even when "footer" is absent.
        data = new ArrayList<>();
        if (pairArray != null && pairArray.length() > 0) {
            for (int i = 0; i < pairArray.length(); i++) {
                // A non-object entry yields null, which LabelValuePair turns into an empty pair,
                // so the list length still matches the array.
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
            // size and show are always written. footer is written only when there is at least one
            // row, so an empty list drops the key.
            jsonObj.put("size", size);
            jsonObj.put("show", show);
            if (componentId != null) {
                jsonObj.put("componentId", componentId);
            }
            if (data != null && data.size() > 0) {
                JSONArray pairArray = new JSONArray();
                for (LabelValuePair pair : data) {
                    pairArray.put(pair.toJson());
                }
                jsonObj.put("footer", pairArray);
            }

            return jsonObj;

        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
            return null;
        }
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public ListWidget(String dataJonString) {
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
