/*
 * Layout definition for a horizontal list, built in one of two ways. The package-private
 * constructor reads only a unit count from JSON and sets the type to "h-list". The public
 * constructor instead walks the "units" array and hands each unit to WidgetParser, passing the
 * caller's widget and format lists through. toJson writes the type, the size and any layout
 * entries.
 */
package app.hyper.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

class HorizontalListLayout extends WidgetDef {

    private int size;

    /**
     * For example, {"units":[{},{},{}]} gives size 3, while {"size":5} with no "units" gives 5. A
     * malformed string logs an error and leaves size at 0.
     */
    HorizontalListLayout(String dataJonString) {

        widgetType = "h-list";

        if(TextUtils.isEmpty(dataJonString))
            return;

        try {
            JSONObject jsonObject = new JSONObject(dataJonString);
            JSONArray arrayOfUnits = jsonObject.optJSONArray("units");
            // Size counts units; without "units" (a stored template) it is the stored "size".
            size = arrayOfUnits != null ? arrayOfUnits.length() : jsonObject.optInt("size");

        }
        catch (JSONException ex) {
            HyperLog.error("Error parsing JSON");
        }
    }

    public HorizontalListLayout(String dataJonString, List<WidgetDef> widgetList, List<WidgetFormat> formatList) {

        if(TextUtils.isEmpty(dataJonString))
            return;

        try {
            JSONObject jsonObject = new JSONObject(dataJonString);
            parseJson(jsonObject, widgetList, formatList);
        }
        catch (JSONException ex) {
            HyperLog.error("Error parsing JSON");
        }
    }

    public void parseJson(JSONObject jsonObject, List<WidgetDef> widgetList, List<WidgetFormat> formatList) {

        if(jsonObject == null || jsonObject.length() == 0)
            return;

        JSONArray arrayOfUnits = jsonObject.optJSONArray("units");

        // The layout list is replaced on each parse, so earlier entries are discarded even when
        // "units" is missing or empty.
        layout = new ArrayList<>();

        if(arrayOfUnits != null && arrayOfUnits.length() > 0) {

            for(int i=0;i<arrayOfUnits.length();i++) {

                JSONObject item = arrayOfUnits.optJSONObject(i);

                // A non-object unit is null here and is skipped.
                if(item == null)
                    continue;

                // A unit with no "widget" key passes an empty widget type on unchanged.
                String widgetType = item.optString("widget");

                WidgetParser parser = new WidgetParser();
                parser.parseWidgets(widgetType, item.toString(), widgetList, formatList);
            }
        }
    }



    @Override
    public JSONObject toJson() {

        try {

            JSONObject jsonObject = new JSONObject();

            if(widgetType != null)
                jsonObject.put("widgetType", widgetType);

            // Size is written even when 0, so a stored template always carries it for the "size"
            // fallback in the package-private constructor.
            jsonObject.put("size", size);

            if(componentId != null)
                jsonObject.put("componentId", componentId);

            if(layout != null && layout.size() > 0) {

                JSONArray jsonArray = new JSONArray();

                for(ElementPair elementPair : layout) {
                    jsonArray.put(elementPair.toJson());
                }

                jsonObject.put("layout", jsonArray);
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

    public boolean isSupported() {
        return true;
    }
}
