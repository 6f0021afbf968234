/*
 * Holds a widget's component id, widget type, visibility flag and label-value data, and serializes
 * them with toJson. widgetType has no setter here, so only code in the same package can assign it.
 */
package app.hyper.model;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class WidgetConfig {
    String componentId;
    String widgetType;
    List<LabelValuePair> data;
    boolean show;

    public String getComponentId(){ return componentId; }
    public List<LabelValuePair> getData(){ return data; }
    public boolean isShow() {
        return show;
    }

    public String getWidgetType() {
        return widgetType;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public void setData(List<LabelValuePair> torviViaLayoutItemDataList) {
        this.data = torviViaLayoutItemDataList;
    }

    public void setShow(boolean b) {
        show = b;
    }

    /**
     * "show" is always written and "data" only when non-empty; a null componentId or widgetType is
     * left out because put removes a key whose value is null. Returns null on JSONException.
     */
    public JSONObject toJson() {
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("show", show);
            jsonObj.put("componentId", componentId);
            jsonObj.put("widgetType", widgetType);

            if (data != null && data.size() > 0) {
                JSONArray itemsJSON = new JSONArray();
                for (LabelValuePair itemData : data) {
                    itemsJSON.put(itemData.toJson());
                }
                jsonObj.put("data", itemsJSON);
            }
        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
            jsonObj = null;
        }

        return jsonObj;
    }
}
