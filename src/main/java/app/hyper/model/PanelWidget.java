/*
 * Configuration for a panel widget: component id, widget type, show flag, title, and a footer of
 * label-value pairs. These are parsed from a JSON string and written back under the same keys. The
 * package-private constructor only sets the type to "panel", for callers that fill in the rest
 * afterwards, and setTitle can change the title at any time.
 */
package app.hyper.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class PanelWidget extends WidgetConfig {
    private String title;

    PanelWidget() {
        widgetType = "panel";
    }

    public PanelWidget(String dataJonString) {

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
        title = jsonObject.optString("title");
        JSONArray arrayOfPairs = jsonObject.optJSONArray("footer");

        // Recreated on each parse, so the footer is empty rather than null when the key is
        // missing, and toJson then omits it.
        data = new ArrayList<LabelValuePair>();


        if(arrayOfPairs != null && arrayOfPairs.length() > 0) {

            for(int i=0;i<arrayOfPairs.length();i++) {

                // Non-object entries come back null but are still wrapped and added, keeping one
                // footer entry per array slot.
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

            jsonObject.put("show", show);
            // Unlike the type and component id, the title is put without a null check. A title
            // parsed from JSON is at least an empty string, so the key is then always present.
            jsonObject.put("title", title);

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
