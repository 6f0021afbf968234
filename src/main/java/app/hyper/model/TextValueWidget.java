/*
 * Parses a text widget that shows either a fixed string from the first entry of "valueElements" or
 * a single parsed value element, and writes it back with toJson. usesValueElements records which
 * form was read, and hasContent checks whichever form applies.
 */
package app.hyper.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

/**
 * Shows text data. Can be given either a value_element (source = valueElements) or
 * just a simple value
 */

public class TextValueWidget extends WidgetDef {

    /**
     * Starts empty, so hasContent can call isEmpty without a null check.
     */
    public  String valueText="";
    public boolean usesValueElements = false;

    TextValueWidget() {
    }


    private void validateJson(JSONObject data) {

        if (data == null || data.length() == 0) {
            return;
        }
        // Only a source of exactly "valueElements" takes the fixed-text path. Any other source, or
        // no source, reads "value" as an element, so both else branches do the same work.
        if( data.has("source"))   {
            final String source = data.optString("source");
            if( source.equals("valueElements") ){
                usesValueElements = true;
                JSONArray valueElementsArray = data.optJSONArray("valueElements");
                // Only the first entry is read. Its "value" comes through optString, which gives
                // an empty string when the key is missing. layout is not touched on this path.
                if (valueElementsArray != null && valueElementsArray.length() > 0) {
                    JSONObject valueElementJson = valueElementsArray.optJSONObject(0);
                    valueText=valueElementJson.optString("value");
                }
            } else {
                JSONObject valueData = data.optJSONObject("value");
                // layout is replaced even when value is missing or empty, leaving an empty list.
                layout = new ArrayList<> ();
                if (valueData != null && valueData.length() > 0) {
                    TypedComponent value = ElementParser.parseElement(valueData);
                    // The pair gets the parsed value and an explicit null label.
                    ElementPair f = new ElementPair();
                    f.setValue(value);
                    f.setLabel(null);
                    layout.add(f);
                }
            }
        } else {
            JSONObject valueData = data.optJSONObject("value");
            layout = new ArrayList<> ();
            if (valueData != null && valueData.length() > 0) {
                TypedComponent value = ElementParser.parseElement(valueData);
                ElementPair f = new ElementPair();
                f.setValue(value);
                f.setLabel(null);
                layout.add(f);
            }
        }


    }

    public boolean hasContent() {
        // For {"source":"valueElements","valueElements":[{"value":"42"}]}, valueText is "42" and
        // this returns true. With "value":"" it returns false unless layout has entries.
        return (layout != null && layout.size() > 0) || ((usesValueElements) && ( !valueText.isEmpty() ) );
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
            // A fixed text is kept as the one value element it was read from.
            if (usesValueElements)
                result.put("source", "valueElements").put("valueElements", new JSONArray().put(new JSONObject().put("value", valueText)));

            return result;

        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
        }
        return null;
    }

    public TextValueWidget(String dataJonString) {
        // parse the JSON
        widgetType = "text";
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
