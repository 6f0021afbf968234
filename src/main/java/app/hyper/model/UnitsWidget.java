/*
 * Unit-list widget model with two construction paths. A JSON string alone yields only a size. The
 * variant that also takes shared widget and format lists walks each "units" entry through a new
 * WidgetParser. toJson writes the type, size, component id and any layout pairs.
 */
package app.hyper.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

class UnitsWidget extends WidgetDef {

    private int size;

    /**
     * widgetType is set only by this constructor; the three-argument one leaves it at the
     * inherited value.
     */
    UnitsWidget(String dataJonString) {
        widgetType = "v-list";
        if (TextUtils.isEmpty(dataJonString)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(dataJonString);
            // Without "units" (a stored template) the size is the stored "size".
            JSONArray units = jsonObject.optJSONArray("units");
            size = units != null ? units.length() : jsonObject.optInt("size");

        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
        }
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject jsonObj = new JSONObject();
            if (widgetType != null) {
                jsonObj.put("widgetType", widgetType);
            }
            jsonObj.put("size", size);
            if (componentId != null) {
                jsonObj.put("componentId", componentId);
            }
            // layout is written only when it holds pairs.
            if (layout != null && layout.size() > 0) {
                JSONArray pairArray = new JSONArray();
                for (ElementPair pair : layout) {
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

    public int getSize() {
        return size;
    }

    /**
     * layout is reset to an empty list first. Each unit entry must be a JSON object. Its "widget"
     * string and its full JSON text go to parseWidgets, together with the caller's widgets and
     * formats lists, in array order.
     */
    public void populate(JSONObject jsonObject, List<WidgetDef> widgets, List<WidgetFormat> formats) {
        if (jsonObject == null || jsonObject.length() == 0) {
            return;
        }
        JSONArray unitArray = jsonObject.optJSONArray("units");

        layout = new ArrayList<>();
        if (unitArray != null && unitArray.length() > 0) {
            for (int i = 0; i < unitArray.length(); i++) {
                JSONObject thisObj = unitArray.optJSONObject(i);
                String ref = thisObj.optString("widget");
                // A fresh parser is made per unit, so no parser state carries over from one unit
                // to the next.
                WidgetParser parser = new WidgetParser();
                parser.parseWidgets(ref, thisObj.toString(), widgets, formats);
            }
        }
    }

    /**
     * Does not set size, so getSize returns 0 after this path.
     */
    public UnitsWidget(String dataJonString, List<WidgetDef> widgets, List<WidgetFormat> formats) {
        if (TextUtils.isEmpty(dataJonString)) {
            return;
        }
        try {
            this.populate(new JSONObject(dataJonString), widgets, formats);
        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
        }
    }

    /**
     * Always true, regardless of the parsed content.
     */
    public boolean isValid() {
        return true;
    }
}
