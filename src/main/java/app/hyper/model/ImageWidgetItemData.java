/*
 * Holds an image widget's target JSON, its alt text and the value chosen for it on a card. It
 * extends the base widget JSON with the alt text.
 */
package app.hyper.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

/**
 * Data of an image widget: the widget's target JSON (its filters and selections), its alt text
 * (the template's JSON array, kept with the card) and the value selected for it on one card.
 */
public class ImageWidgetItemData extends WidgetConfig {

    private String json;
    private String alt;
    private String selectedValue;

    ImageWidgetItemData(String json, String alt) {
        widgetType = "image";
        this.json = json;
        this.alt = alt;
    }

    public String getJson() {
        return json;
    }

    public String getAlt() {
        return alt;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = super.toJson();
        try {
            // A null base result is returned unchanged. Otherwise "alt" is added under the same
            // key that WidgetDataFactory.storedImage reads back, and selectedValue is not written.
            if (result != null) result.put("alt", alt);
        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
        }
        return result;
    }
}
