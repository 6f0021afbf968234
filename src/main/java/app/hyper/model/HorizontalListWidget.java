/*
 * Configuration for a horizontal list widget: component id, widget type, show flag, size, and a
 * footer of label-value pairs. It parses these from a JSON string and writes them back under the
 * same keys, so a written widget parses back to the same values. The package-private constructor
 * only sets the type to "h-list", for callers that fill in the rest afterwards.
 */
package app.hyper.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class HorizontalListWidget extends WidgetConfig {

    private int size;

    HorizontalListWidget() {
        widgetType = "h-list";
    }

    public HorizontalListWidget(String dataJonString) {

        if(TextUtils.isEmpty(dataJonString))
            return;

        try {

            JSONObject jsonObject = new JSONObject(dataJonString);

            parseJson(jsonObject);
        }
        catch (JSONException ex) {
            HyperLog.error("Error parsing JSON");
        }
    }

    private void parseJson(JSONObject jsonObject) {

        if(jsonObject == null || jsonObject.length() == 0)
            return;

        componentId = jsonObject.optString("componentId");
        widgetType = jsonObject.optString("widgetType");
        show = jsonObject.optBoolean("show");
        size = jsonObject.optInt("size");

        JSONArray arrayOfPairs = jsonObject.optJSONArray("footer");

        // The footer list is recreated on every parse. It is empty rather than null when "footer"
        // is missing, and toJson then omits the key.
        data = new ArrayList<LabelValuePair>();


        if(arrayOfPairs != null && arrayOfPairs.length() > 0) {

            for(int i=0;i<arrayOfPairs.length();i++) {

                // A non-object entry yields null here but is still wrapped and added, so the
                // footer keeps one entry per array slot.
                JSONObject dataJSON = arrayOfPairs.optJSONObject(i);

                LabelValuePair labelValuePair = new LabelValuePair(dataJSON);

                data.add(labelValuePair);
            }
        }
    }

    @Override
    public JSONObject toJson() {

        try {

            JSONObject jsonObject = new JSONObject();

            if(widgetType != null)
                jsonObject.put("widgetType", widgetType);

            // Show and size are written unconditionally, defaulting to false and 0.
            jsonObject.put("show", show);
            jsonObject.put("size", size);

            if(componentId != null)
                jsonObject.put("componentId", componentId);

            if(data != null && data.size() > 0) {

                JSONArray jsonArray = new JSONArray();

                for(LabelValuePair valuePair : data) {
                    jsonArray.put(valuePair.toJson());
                }

                jsonObject.put("footer", jsonArray);
            }

            return jsonObject;
        }
        catch(JSONException ex){
            HyperLog.error("Error creating JSON");
        }

        return null;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
