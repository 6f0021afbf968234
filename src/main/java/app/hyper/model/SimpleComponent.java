/*
 * Parses a widget made of main, title and link cell formats from a JSON string, copying main's
 * colors onto title and link. It writes the widget back with the component id and widget type
 * added.
 */
package app.hyper.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class SimpleComponent extends BaseComponent {

    /**
     * Empty text or malformed JSON leaves all three formats null.
     */
    public SimpleComponent(String dataJonString) {
        if (TextUtils.isEmpty(dataJonString)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(dataJonString);
            parseJson(json);
        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
        }
    }

    private void parseJson(JSONObject json) {
        if (json == null || json.length() == 0) {
            return;
        }
        // main
        JSONObject jsonMain = json.optJSONObject("main");
        // Unlike title and link, main is built even from an empty object.
        if (jsonMain != null) {
            main = new CellFormat(jsonMain.toString());
        }
        // title
        JSONObject jsonTitle = json.optJSONObject("title");
        if (jsonTitle != null && jsonTitle.length() > 0) {
            title = new CellFormat(jsonTitle.toString());
            // Title and link take main's background and font color, so main must exist first; a
            // missing "main" leaves their own colors in place.
            if (main != null) {
                title.setBackground(main.getBackground());
                title.setFontColor(main.getFontColor());
            }
        }
        // link
        JSONObject jsonLink = json.optJSONObject("link");
        if (jsonLink != null && jsonLink.length() > 0) {
            // Link follows the same rule as title: it is built only from a non-empty object and
            // takes main's colors when main is present.
            link = new CellFormat(jsonLink.toString());
            if (main != null) {
                link.setBackground(main.getBackground());
                link.setFontColor(main.getFontColor());
            }
        }
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            // Adds widgetType to the keys the base class writes.
            json.put("componentId", getComponentId());
            json.put("widgetType", getWidgetType());
            // Title and link are written with the colors copied from main, so parsing the output
            // again gives the same colors.
            if (main != null) {
                json.put("main", main.toJson());
            }
            if (title != null) {
                json.put("title", title.toJson());
            }
            if (link != null) {
                json.put("link", link.toJson());
            }

            return json;

        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
        }

        return null;
    }
}
