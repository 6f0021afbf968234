/*
 * Treats an entire JSON object as one label-value element pair for a donut widget and writes it
 * back inside a "layout" array. hasItems reports whether that pair was kept.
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
 * A donut widget holding a single element pair
 */
public class SingleDonutWidget extends WidgetDef {

    SingleDonutWidget() {}


    private void validateJson(JSONObject data) {

        // The layout is reset even for null or empty data. The string constructor returns before
        // this on an empty string, leaving layout as it was.
        layout = new ArrayList<> ();
        if( data != null && data.length() > 0){
            ElementPair f = new ElementPair(data);
            // The pair is kept only if at least one of label and value was found; a pair with
            // neither leaves layout empty.
            if( f.label != null || f.value != null)
                layout.add(f);
        }
    }


    @Override
    public JSONObject toJson() {
        try {
            JSONObject result = new JSONObject();
            if (widgetType != null)
                result.put("widgetType", widgetType);

            if (componentId != null)
                result.put("componentId", componentId);
            if (layout != null && layout.size() > 0) {
                JSONArray layoutData = new JSONArray();
                for (ElementPair field : this.layout) {
                    JSONObject fieldData = field.toJson();
                    layoutData.put(fieldData);
                }
                result.put("layout", layoutData);
            }

            return result;

        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
        }
        return null;
    }

    public boolean hasItems() {
        return (layout != null && layout.size() > 0);
    }

    public SingleDonutWidget(String dataJonString) {
        // parse the JSON
        widgetType = "donut";
        if (TextUtils.isEmpty(dataJonString))
            return;
        try {
            JSONObject json = new JSONObject(dataJonString);
            validateJson(json);

        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
        }
    }

}
