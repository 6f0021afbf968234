/*
 * Builds a header widget from a JSON string and writes it back to JSON. The string constructor
 * parses the text and passes the object to parseJson, which fills the inherited type, id, title,
 * subtitles, synonyms and one link. toJson writes the same data back, except that a lone "link"
 * object comes out inside a "links" array.
 */
package app.hyper.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class HeaderWidget extends CardHeader {

    public HeaderWidget() {
        headerType = "header-1";
    }

    private void parseJson(JSONObject json) {
        if (json == null || json.length() == 0) {
            return;
        }
        componentId = json.optString("componentId");
        // A missing widgetType yields an empty string here, not the "header-1" default of the
        // no-argument constructor.
        headerType = json.optString("widgetType");
        title = json.optString("title");
        // subtitles
        JSONArray arrSubtitles = json.optJSONArray("subtitles");
        if (arrSubtitles != null && arrSubtitles.length() > 0) {
            // Subtitles keep their inherited value when the array is absent or empty; each entry
            // is read with optString, so non-string entries become their string form.
            subtitles = new ArrayList<>(arrSubtitles.length());
            for (int i = 0; i < arrSubtitles.length(); i++) {
                subtitles.add(arrSubtitles.optString(i));
            }
        }
        // synonyms
        super.parseSynonyms(json);
        // link
        JSONObject jsonLink = json.optJSONObject("link");
        // A single "link" object wins; otherwise only the first element of a "links" array is
        // used, and any further links are dropped.
        if (jsonLink == null) {
            JSONArray arr = json.optJSONArray("links");
            if (arr != null && arr.length() > 0) {
                jsonLink = arr.optJSONObject(0);
            }
        }
        // links is replaced, not appended to, and holds one ActionLink at most.
        if (jsonLink != null && jsonLink.length() > 0) {
            links = new ArrayList<>();
            links.add(new ActionLink(jsonLink));
        }
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("widgetType", headerType);
            json.put("componentId", componentId);
            json.put("title", title);
            // subtitles
            if (subtitles != null) {
                JSONArray subts = new JSONArray();
                for (String s : subtitles) {
                    subts.put(s);
                }
                json.put("subtitles", subts);
            }
            // synonyms
            if (synonyms != null) {
                JSONArray syns = new JSONArray();
                for (String s : synonyms) {
                    syns.put(s);
                }
                json.put("synonyms", syns);
            }
            // links
            if (links != null && links.size() > 0) {
                JSONArray arrLinks = new JSONArray();
                for (ActionLink link : links) {
                    arrLinks.put(link.toJson());
                }
                json.put("links", arrLinks);
            }

            return json;

        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
        }
        return null;
    }

    /**
     * Empty or null text leaves every field at its inherited default; malformed JSON is logged and
     * also leaves the fields unset.
     */
    public HeaderWidget(String headerDataString) {
        if (TextUtils.isEmpty(headerDataString)) {
            return;
        }

        try {
            JSONObject jsonHeader = new JSONObject(headerDataString);
            parseJson(jsonHeader);
        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
        }

    }
}
