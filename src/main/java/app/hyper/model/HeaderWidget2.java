/*
 * Header model with a title, an optional image, plain-string subtitles, synonyms and at most one
 * action link, read from a JSON string and written back by toJson. The JSON constructor parses
 * through populate and the base class's parseSynonyms. The no-argument constructor only presets
 * the header type.
 */
package app.hyper.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class HeaderWidget2 extends CardHeader {

    protected String image;

    public HeaderWidget2() {
        headerType = "header-2";
    }

    /**
     * Missing string keys become empty strings via optString, not null. The header type comes only
     * from "widgetType" here, because the JSON constructor does not run the no-argument one.
     */
    private void populate(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() == 0) {
            return;
        }

        componentId = jsonObject.optString("componentId");
        headerType = jsonObject.optString("widgetType");
        title = jsonObject.optString("title");
        image = jsonObject.optString("image");

        // Non-string entries are converted to text by optString. subtitles is left untouched when
        // the array is missing or empty.
        JSONArray subtitleArray = jsonObject.optJSONArray("subtitles");
        if (subtitleArray != null && subtitleArray.length() > 0) {
            subtitles = new ArrayList<>(subtitleArray.length());
            for (int i = 0; i < subtitleArray.length(); i++) {
                String str = subtitleArray.optString(i);
                subtitles.add(str);
            }
        }

        super.parseSynonyms(jsonObject);

        // A single "link" object wins over the "links" array, and only the first array entry is
        // taken, so at most one ActionLink is kept. A link object with no keys is ignored.
        JSONObject linkObj = jsonObject.optJSONObject("link");
        if (linkObj == null) {
            JSONArray linkArray = jsonObject.optJSONArray("links");
            if (linkArray != null && linkArray.length() > 0) {
                linkObj = linkArray.optJSONObject(0);
            }
        }
        if (linkObj != null && linkObj.length() > 0) {
            links = new ArrayList<>();
            ActionLink link = new ActionLink(linkObj);
            links.add(link);
        }
    }

    @Override
    public JSONObject toJson() {

        try {
            JSONObject jsonObj = new JSONObject();

            // widgetType, componentId and title are written unconditionally. Subtitles and
            // synonyms are written whenever their lists exist, even if empty, but links only when
            // non-empty. The "links" key written here is the array form that populate reads back.
            jsonObj.put("widgetType", headerType);
            jsonObj.put("componentId", componentId);
            jsonObj.put("title", title);
            if (image != null) {
                jsonObj.put("image", image);
            }
            if (subtitles != null) {
                JSONArray subtitleArray = new JSONArray();
                for (String str : subtitles) {
                    subtitleArray.put(str);
                }
                jsonObj.put("subtitles", subtitleArray);
            }

            if (synonyms != null) {
                JSONArray synonymArray = new JSONArray();
                for (String str : synonyms) {
                    synonymArray.put(str);
                }
                jsonObj.put("synonyms", synonymArray);
            }

            if (links != null && links.size() > 0) {
                JSONArray linksArray = new JSONArray();
                for (ActionLink link : links) {
                    linksArray.put(link.toJson());
                }
                jsonObj.put("links", linksArray);
            }

            return jsonObj;

        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
            return null;
        }
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public HeaderWidget2(String dataJonString) {
        if (TextUtils.isEmpty(dataJonString)) {
            return;
        }
        try {
            this.populate(new JSONObject(dataJonString));
        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
        }
    }
}
