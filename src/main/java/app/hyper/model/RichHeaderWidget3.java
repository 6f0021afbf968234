/*
 * Holds a "header-3" card descriptor whose title, subtitles and image are typed elements parsed by
 * ElementParser rather than plain strings, together with attribute synonyms and links. The
 * constructor sets widgetType and then validate fills the CardDescriptor fields from the JSON.
 * toJson writes back only the parts that are present, plus componentId and widgetType. componentId
 * is not read from the JSON here.
 */
package app.hyper.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class RichHeaderWidget3 extends CardDescriptor {
    public TypedComponent image;

    public RichHeaderWidget3(String dataJonString) {
        // Set before the empty check, so empty or invalid input still gets "header-3"; unlike
        // HeaderWidget3, this type never reads the widget type from the JSON.
        widgetType = "header-3";
        if (TextUtils.isEmpty(dataJonString)) {
            return;
        }
        try {
            JSONObject dataJsonObj = new JSONObject(dataJonString);
            validate(dataJsonObj);
        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
            return;
        }
    }

    private void validate(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() == 0) {
            return;
        }

        // title
        JSONObject titleJSON = jsonObject.optJSONObject("title");
        // The title object is passed to ElementParser even when it is missing.
        primaryElement = ElementParser.parseElement(titleJSON);

        // subtitle
        JSONArray subJSON = jsonObject.optJSONArray("subtitles");

        if (subJSON != null && subJSON.length() > 0) {
            subtitles = new ArrayList<>(subJSON.length());

            for (int i = 0; i < subJSON.length(); i++) {
                JSONObject itemJSON = subJSON.optJSONObject(i);
                // Subtitle entries for which ElementParser returns null are dropped.
                TypedComponent item = ElementParser.parseElement(itemJSON);
                if (item != null) {
                    subtitles.add(item);
                }
            }
        }

        JSONArray synonymsJSON = jsonObject.optJSONArray("synonyms");
        if (synonymsJSON != null && synonymsJSON.length() > 0) {
            // The list is created before filtering, so it may end up empty; toJson then leaves
            // "synonyms" out because it checks the size.
            synonyms = new ArrayList<>(synonymsJSON.length());

            for (int i = 0; i < synonymsJSON.length(); i++) {
                JSONObject synmJSON = synonymsJSON.optJSONObject(i);
                if (synmJSON != null && synmJSON.length() > 0) {
                    AttributeItem synonym = new AttributeItem(synmJSON);
                    // A synonym is kept only when both attributeId and formId are non-empty.
                    if (!TextUtils.isEmpty(synonym.attributeId) && !TextUtils.isEmpty(synonym.formId)) { // filter out empty ones
                        synonyms.add(synonym);
                    }
                }
            }
        }

        // image
        JSONObject imageJSON = jsonObject.optJSONObject("image");
        image = ElementParser.parseElement(imageJSON);

        // links
        JSONArray linksArr = jsonObject.optJSONArray("links");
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
            if (primaryElement != null) {
                jsonObj.put("title", primaryElement.toJson());
            }
            if (links != null && links.size() > 0) {
                JSONArray linksJSONArray = new JSONArray();
                for (ActionLink link : links) {
                    linksJSONArray.put(link.toJson());
                }
                jsonObj.put("links", linksJSONArray);
            }
            if (image != null) {
                jsonObj.put("image", image.toJson());
            }
            if (subtitles != null && subtitles.size() > 0) {
                JSONArray subtitlesJSONArray = new JSONArray();
                for (TypedComponent item : subtitles) {
                    subtitlesJSONArray.put(item.toJson());
                }
                jsonObj.put("subtitles", subtitlesJSONArray);
            }

            // synonyms
            if (synonyms != null && synonyms.size() > 0) {
                JSONArray synonymsJSONArray = new JSONArray();
                for (AttributeItem item : synonyms) {
                    synonymsJSONArray.put(item.toJson());
                }
                jsonObj.put("synonyms", synonymsJSONArray);
            }
            jsonObj.put("componentId", componentId);
            jsonObj.put("widgetType", widgetType);
        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
            jsonObj = null;
        }

        return jsonObj;
    }
}
