/*
 * Section style made of four formats (main, title, subtitles and links), each parsed from its JSON
 * sub-object. main is parsed first so its colours can be pushed onto the others. toJson writes
 * each present format back under the key it was read from.
 */
package app.hyper.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class SectionWidget extends BaseComponent {

    /**
     * Declared as CellFormat but assigned a FontStyle, so toJson runs FontStyle's override and
     * includes the divider colour.
     */
    private CellFormat subtitles;

    public SectionWidget(String dataJonString) {
        if (TextUtils.isEmpty(dataJonString)) {
            return;
        }
        try {
            this.populate(new JSONObject(dataJonString));
        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
        }
    }

    private void populate(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() == 0) {
            return;
        }

        // Unlike the other three formats, main is built even from an empty object.
        JSONObject dataObj = jsonObject.optJSONObject("main");
        if (dataObj != null) {
            main = new CellFormat(dataObj.toString());
        }

        dataObj = jsonObject.optJSONObject("title");
        if (dataObj != null && dataObj.length() > 0) {
            title = new CellFormat(dataObj.toString());
            // Colours are copied only when "main" is present.
            if (main != null) {
                // main's colours replace any that the title parsed, even when main's values are 0.
                title.setBackground(main.getBackground());
                title.setFontColor(main.getFontColor());
            }
        }

        dataObj = jsonObject.optJSONObject("subtitles");
        if (dataObj != null && dataObj.length() > 0) {
            subtitles = new FontStyle(dataObj.toString());
            if (main != null) {
                subtitles.setBackground(main.getBackground());
                subtitles.setFontColor(main.getFontColor());
            }
        }

        dataObj = jsonObject.optJSONObject("links");
        if (dataObj != null && dataObj.length() > 0) {
            link = new CellFormat(dataObj.toString());
            if (main != null) {
                // Links take only main's font colour; their background stays as parsed.
                link.setFontColor(main.getFontColor());
            }
        }
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject jsonObj = new JSONObject();

            jsonObj.put("componentId", getComponentId());

            jsonObj.put("widgetType", getWidgetType());

            if (main != null) {
                jsonObj.put("main", main.toJson());
            }

            if (title != null) {
                jsonObj.put("title", title.toJson());
            }

            if (link != null) {
                jsonObj.put("links", link.toJson());
            }

            if (subtitles != null) {
                jsonObj.put("subtitles", subtitles.toJson());
            }

            return jsonObj;

        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
            return null;
        }
    }

    public CellFormat getSubtitles() {
        return subtitles;
    }
}
