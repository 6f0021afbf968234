/*
 * Header card whose title, subtitles and image are typed elements built by ElementParser, with
 * attribute synonyms and at most one action link. The constructor fixes widgetType to "header-2"
 * and parses through validate, which fills the inherited CardDescriptor fields. toJson writes them
 * back under the keys validate reads, so its output can be parsed again.
 */
package app.hyper.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class RichHeaderWidget2 extends CardDescriptor {

    public TypedComponent image;

    public RichHeaderWidget2(String dataJonString) {
        // The type is set before the empty check, so even an empty or unparsable string leaves it
        // as "header-2". validate never reads "widgetType" from the JSON.
        widgetType = "header-2";
        if (TextUtils.isEmpty(dataJonString)) {
            return;
        }
        try {
            this.validate(new JSONObject(dataJonString));
        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
        }
    }

    private void validate(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() == 0) {
            return;
        }

        // parseElement returns null for a missing title, so primaryElement may be null, and toJson
        // then omits it.
        primaryElement = ElementParser.parseElement(jsonObject.optJSONObject("title"));
        JSONArray subtitleArray = jsonObject.optJSONArray("subtitles");
        if (subtitleArray != null && subtitleArray.length() > 0) {
            subtitles = new ArrayList<>(subtitleArray.length());
            for (int i = 0; i < subtitleArray.length(); i++) {
                // Entries that are not objects, or whose type ElementParser does not know, are
                // skipped. subtitles can therefore be shorter than the array, or empty.
                JSONObject subObj = subtitleArray.optJSONObject(i);
                TypedComponent tc = ElementParser.parseElement(subObj);
                if (tc != null) {
                    subtitles.add(tc);
                }
            }
        }

        JSONArray synonymArray = jsonObject.optJSONArray("synonyms");
        if (synonymArray != null && synonymArray.length() > 0) {
            synonyms = new ArrayList<>(synonymArray.length());
            for (int i = 0; i < synonymArray.length(); i++) {
                JSONObject synonymObj = synonymArray.optJSONObject(i);
                // A synonym is kept only when both its attributeId and formId are non-empty. For
                // example, an entry with an attribute id but no form id is dropped.
                if (synonymObj != null && synonymObj.length() > 0) {
                    AttributeItem synonym = new AttributeItem(synonymObj);
                    if (!TextUtils.isEmpty(synonym.attributeId) && !TextUtils.isEmpty(synonym.formId)) {
                        synonyms.add(synonym);
                    }
                }
            }
        }

        image = ElementParser.parseElement(jsonObject.optJSONObject("image"));

        // "link" wins; otherwise the first "links" entry is used, so there is at most one link.
        JSONObject linkObj = jsonObject.optJSONObject("link");
        if (linkObj == null) {
            JSONArray linkArray = jsonObject.optJSONArray("links");
            if (linkArray != null && linkArray.length() > 0) {
                linkObj = linkArray.optJSONObject(0);
            }
        }
        if (linkObj != null && linkObj.length() > 0) {
            links = new ArrayList<>(linkObj.length());
            ActionLink link = new ActionLink(linkObj);
            links.add(link);
        }

    }


    @Override
    public JSONObject toJson() {
        try {
            JSONObject jsonObj = new JSONObject();
            if (primaryElement != null) {
                jsonObj.put("title", primaryElement.toJson());
            }
            if (links != null && links.size() > 0) {
                JSONArray linksArray = new JSONArray();
                for (ActionLink link : links) {
                    linksArray.put(link.toJson());
                }
                jsonObj.put("links", linksArray);
            }
            if (image != null) {
                jsonObj.put("image", image.toJson());
            }
            if (subtitles != null && subtitles.size() > 0) {
                JSONArray subtitlesArray = new JSONArray();
                for (TypedComponent subtitle : subtitles) {
                    subtitlesArray.put(subtitle.toJson());
                }
                jsonObj.put("subtitles", subtitlesArray);
            }
            if (synonyms != null && synonyms.size() > 0) {
                JSONArray synonymArray = new JSONArray();
                for (AttributeItem synonym : synonyms) {
                    synonymArray.put(synonym.toJson());
                }
                jsonObj.put("synonyms", synonymArray);
            }
            // validate never sets componentId, so this writes whatever the inherited field holds.
            jsonObj.put("componentId", componentId);
            jsonObj.put("widgetType", widgetType);

            return jsonObj;

        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
            return null;
        }
    }
}
