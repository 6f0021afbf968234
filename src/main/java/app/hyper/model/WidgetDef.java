/*
 * Base definition of a widget: a component id, a widget type and a layout of ElementPair entries,
 * convertible to and from JSON. Widgets built in code get a random componentId, while the JSON
 * constructor takes whatever id is stored.
 */
package app.hyper.model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class WidgetDef {
    String componentId;
    String widgetType;
    List<ElementPair> layout;

    public WidgetDef() {
        // A random UUID gives each widget built in code its own componentId, which formats can
        // then use to refer to it.
        componentId = UUID.randomUUID().toString();
    }

    /**
     * Reads componentId, widgetType and layout back from the JSON that toJson writes.
     */
    public WidgetDef(JSONObject jsonObject) {
        validateJson(jsonObject);
    }

    /**
     * Null or empty input leaves every field null, including componentId, since no UUID is
     * generated on this path. Missing keys become "". An empty "layout" array gives an empty list,
     * which toJson then leaves out, so [] does not survive a round trip.
     */
    private  void validateJson(JSONObject jsonObject) {
        if (jsonObject != null && jsonObject.length() != 0) {
            componentId = jsonObject.optString("componentId");
            widgetType = jsonObject.optString("widgetType");
            JSONArray items = jsonObject.optJSONArray("layout");
            if (items != null) {
                layout = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    // optJSONObject gives null for an entry that is not an object, and that null
                    // is passed to ElementPair as it is.
                    layout.add(new ElementPair(items.optJSONObject(i)));
                }
            }
        }
    }

    public String getComponentId(){ return componentId; }
    public List<ElementPair> getLayout(){ return layout; }
    public String getWidgetType() { return widgetType; }

    public void setLayout(List<ElementPair> torviViaLayoutItemDefs) {
        this.layout = torviViaLayoutItemDefs;
    }

    public void setWidgetType(String raw) {
        widgetType = raw;
    }

    /**
     * Null fields and an empty layout are left out. Returns null on JSONException.
     */
    public JSONObject toJson() {
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject();
            if (widgetType != null) jsonObj.put("widgetType", widgetType);
            if (componentId != null) jsonObj.put("componentId", componentId);
            if (layout != null && layout.size() > 0) {
                JSONArray itemsJSON = new JSONArray();
                for (ElementPair layoutItem : layout) {
                    itemsJSON.put(layoutItem.toJson());
                }
                jsonObj.put("layout", itemsJSON);
            }
        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
            jsonObj = null;
        }

        return jsonObj;
    }
}
