/*
 * Layout definition for a panel, built in one of two ways. The package-private constructor reads
 * just a title and sets the type to "panel". The public one reads the "content" object and hands
 * it, with its "widget" type, to WidgetParser together with the caller's widget and format lists.
 * toJson writes the type, component id, title and any layout entries, and hasTitle lets callers
 * test for a non-empty title.
 */
package app.hyper.model;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class PanelLayout extends WidgetDef {

    private String title;

    PanelLayout(String dataJonString) {

        widgetType = "panel";

        if(TextUtils.isEmpty(dataJonString))
            return;

        try {
            JSONObject jsonObject = new JSONObject(dataJonString);
            // A missing title yields an empty string, which hasTitle reports as no title while
            // toJson still writes it.
            title = jsonObject.optString("title");

        }
        catch (JSONException ex) {
            HyperLog.error("Error parsing JSON");
        }
    }

    public PanelLayout(String dataJonString, List<WidgetDef> widgetList, List<WidgetFormat> formatList) {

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

    /**
     * Only the single "content" object is parsed, with no array of units, and this method does not
     * touch the layout list.
     */
    public void parseJson(JSONObject jsonObject, List<WidgetDef> widgetList, List<WidgetFormat> formatList) {
        if(jsonObject == null || jsonObject.length() == 0)
            return;

        // Without a "content" object there is no widget to parse.
        JSONObject contentObject = jsonObject.optJSONObject("content");
        if(contentObject == null)
            return;

        String widgetType = contentObject.optString("widget");
        WidgetParser parser = new WidgetParser();
        parser.parseWidgets(widgetType, contentObject.toString(), widgetList, formatList);
    }

    @Override
    public JSONObject toJson() {

        try {

            JSONObject jsonObject = new JSONObject();

            if(widgetType != null)
                jsonObject.put("widgetType", widgetType);

            if(componentId != null)
                jsonObject.put("componentId", componentId);

            if(title != null)
                jsonObject.put("title", title);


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

    public String getTitle() {
        return title;
    }

    public boolean hasTitle() {
        // Null and empty titles both count as missing.
        return !TextUtils.isEmpty(title);
    }

}
