/*
 * Parses a widget with main, title, subtitles and link cell formats from a JSON string and writes
 * it back. parseJson reads main first, falling back to a "header" key, because every other format
 * takes its background and font color from it. toJson always uses the "main" key, so a "header"
 * input comes back as "main".
 */
package app.hyper.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class SubtitledComponent extends BaseComponent {

    /**
     * A single cell format for all subtitles, not a list; exposed read-only through getSubtitles.
     */
    private CellFormat subtitles;

    /**
     * Empty text or malformed JSON leaves every format null.
     */
    public SubtitledComponent(String dataJonString) {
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
        // The "header" key is used only when "main" is absent or not an object.
        if (jsonMain == null) {
            jsonMain = json.optJSONObject("header");
        }
        // An empty main object is ignored here, so the color copying below is skipped.
        if (jsonMain != null && jsonMain.length() > 0) {
            main = new CellFormat(jsonMain.toString());
        }
        // title
        JSONObject jsonTitle = json.optJSONObject("title");
        if (jsonTitle != null && jsonTitle.length() > 0) {
            // Title, subtitles and link copy background and font color from main, so main must be
            // parsed first; if main is absent or empty the colors are not copied.
            title = new CellFormat(jsonTitle.toString());
            if (main != null) {
                title.setBackground(main.getBackground());
                title.setFontColor(main.getFontColor());
            }
        }
        // subtitles
        JSONObject jsonSubtitles = json.optJSONObject("subtitles");
        // Subtitles are a single object, not an array; an empty object leaves the field null.
        if (jsonSubtitles != null && jsonSubtitles.length() > 0) {
            subtitles = new CellFormat(jsonSubtitles.toString());
            if (main != null) {
                subtitles.setBackground(main.getBackground());
                subtitles.setFontColor(main.getFontColor());
            }
        }
        // link
        JSONObject jsonLink = json.optJSONObject("link");
        if (jsonLink != null && jsonLink.length() > 0) {
            link = new CellFormat(jsonLink.toString());
            if (main != null) {
                link.setBackground(main.getBackground());
                link.setFontColor(main.getFontColor());
            }
        }
    }

    public CellFormat getSubtitles() {
        return subtitles;
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("componentId", getComponentId());
            json.put("widgetType", getWidgetType());
            if (main != null) {
                json.put("main", main.toJson());
            }
            if (title != null) {
                json.put("title", title.toJson());
            }
            if (link != null) {
                json.put("link", link.toJson());
            }
            // Written last, after link, and only when subtitles were parsed.
            if (subtitles != null) {
                json.put("subtitles", subtitles.toJson());
            }

            return json;

        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
        }

        return null;
    }
}
