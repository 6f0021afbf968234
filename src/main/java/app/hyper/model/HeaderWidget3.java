/*
 * Holds a "header-3" card header with a title, string subtitles, an image string, synonyms and
 * links, read from a JSON string and written back by toJson. The fields come from CardHeader.
 * parseJson fills them and hands synonym reading to CardHeader.parseSynonyms.
 */
package app.hyper.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class HeaderWidget3 extends CardHeader {
    protected String image;
    public HeaderWidget3() {
        super();
        headerType = "header-3";
    }

    /**
     * Unlike the no-arg constructor, this one does not set headerType, which comes only from the
     * JSON "widgetType" key and is "" when that key is absent.
     */
    public HeaderWidget3(String dataJonString) {
        super();
        if (TextUtils.isEmpty(dataJonString)) {
            return;
        }
        try {
            parseJson(new JSONObject(dataJonString));
        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
            return;
        }
    }

    private void parseJson(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() == 0) {
            return;
        }

        // optString turns missing keys into "", so after a successful parse these fields are
        // non-null, and toJson then always writes "image", possibly as "".
        componentId = jsonObject.optString("componentId");
        headerType = jsonObject.optString("widgetType");
        title = jsonObject.optString("title");
        image = jsonObject.optString("image");

        JSONArray subtitlesArr = jsonObject.optJSONArray("subtitles");
        if (subtitlesArr != null && subtitlesArr.length() > 0) {
            // If the array is missing or empty, subtitles is left as CardHeader set it; entries
            // that are not strings are stored as their text form.
            subtitles = new ArrayList<>(subtitlesArr.length());

            for (int i=0; i < subtitlesArr.length(); i++) {
                subtitles.add(subtitlesArr.optString(i));
            }
        }

        super.parseSynonyms(jsonObject);

        JSONArray linksArr = jsonObject.optJSONArray("links");
        // Link entries that are not non-empty objects are skipped.
        if (linksArr != null && linksArr.length() > 0) {
            links = new ArrayList<>(linksArr.length());

            for (int i=0; i < linksArr.length(); i++) {
                JSONObject linkJSON = linksArr.optJSONObject(i);
                if (linkJSON != null && linkJSON.length() > 0) {
                    ActionLink link = new ActionLink(linkJSON);
                    links.add(link);
                }
            }
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("widgetType", headerType);
            jsonObj.put("componentId", componentId);
            jsonObj.put("title", title);
            if (image != null) {
                jsonObj.put("image", image);
            }
            if (subtitles != null) {
                JSONArray itemsJSON = new JSONArray();
                for (String item : subtitles) {
                    itemsJSON.put(item);
                }
                jsonObj.put("subtitles", itemsJSON);
            }
            if (synonyms != null) {
                JSONArray synJSONArray = new JSONArray();
                for (String synonym : synonyms) {
                    synJSONArray.put(synonym);
                }
                jsonObj.put("synonyms", synJSONArray);
            }
            if (links != null && links.size() > 0) {
                JSONArray linksJSONArray = new JSONArray();
                for (ActionLink link : links) {
                    linksJSONArray.put(link.toJson());
                }
                jsonObj.put("links", linksJSONArray);
            }
        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
            jsonObj = null;
        }

        return jsonObj;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
