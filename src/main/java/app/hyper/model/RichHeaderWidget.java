/*
 * Builds a header widget whose title and subtitles are typed elements rather than plain text. The
 * constructor sets the "header-1" type, parses the string and passes the object to validate.
 * validate fills the inherited primary element, subtitles, synonyms and one link. toJson writes
 * these back together with componentId and widgetType, neither of which validate reads.
 */
package app.hyper.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class RichHeaderWidget extends CardDescriptor {

    public RichHeaderWidget(String dataJonString) {
        // Set before the empty check, so even a widget built from empty text has a type.
        this.widgetType = "header-1";
        if (TextUtils.isEmpty(dataJonString)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(dataJonString);
            validate(json);
        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
        }
    }

    private void validate(JSONObject json) {
        if (json == null || json.length() == 0) {
            return;
        }
        // title
        JSONObject jsonTitle = json.optJSONObject("title");
        // Called even when "title" is missing; toJson omits "title" whenever primaryElement is
        // null.
        primaryElement = ElementParser.parseElement(jsonTitle);
        // subtitles
        JSONArray arrSubts = json.optJSONArray("subtitles");
        if (arrSubts != null && arrSubts.length() > 0) {
            subtitles = new ArrayList<>(arrSubts.length());
            for (int i = 0; i < arrSubts.length(); i++) {
                TypedComponent item = ElementParser.parseElement(arrSubts.optJSONObject(i));
                // Entries the parser returns as null are skipped, so subtitles can be shorter than
                // the input array.
                if (item != null) {
                    subtitles.add(item);
                }
            }
        }
        // synonyms
        JSONArray arrSyns = json.optJSONArray("synonyms");
        if (arrSyns != null && arrSyns.length() > 0) {
            synonyms = new ArrayList<>(arrSyns.length());
            for (int i = 0; i < arrSyns.length(); i++) {
                JSONObject jsonSyn = arrSyns.optJSONObject(i);
                if (jsonSyn != null && jsonSyn.length() > 0) {
                    AttributeItem item = new AttributeItem(jsonSyn);
                    // A synonym is kept only when both its attribute id and its form id are
                    // non-empty; other entries are dropped without a log.
                    if (!TextUtils.isEmpty(item.attributeId) && !TextUtils.isEmpty(item.formId)) {
                        synonyms.add(item);
                    }
                }
            }
        }

        // link
        JSONObject jsonLink = json.optJSONObject("link");
        // Same precedence as the plain header: a "link" object comes first, otherwise only the
        // first element of "links" is used.
        if (jsonLink == null) {
            JSONArray arr = json.optJSONArray("links");
            if (arr != null && arr.length() > 0) {
                jsonLink = arr.optJSONObject(0);
            }
        }
        if (jsonLink != null && jsonLink.length() > 0) {
            links = new ArrayList<>();
            links.add(new ActionLink(jsonLink));
        }

    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            if (primaryElement != null) {
                json.put("title", primaryElement.toJson());
            }

            if (links != null && links.size() > 0) {
                JSONArray arrLinks = new JSONArray();
                for (ActionLink link : links) {
                    arrLinks.put(link.toJson());
                }
                json.put("links", arrLinks);
            }
            // subtitles
            if (subtitles != null && subtitles.size() > 0) {
                JSONArray arrSubts = new JSONArray();
                for (TypedComponent subt : subtitles) {
                    arrSubts.put(subt.toJson());
                }
                json.put("subtitles", arrSubts);
            }
            // synonyms
            if (synonyms != null && synonyms.size() > 0) {
                JSONArray arrSyns = new JSONArray();
                for (AttributeItem syn : synonyms) {
                    arrSyns.put(syn.toJson());
                }
                json.put("synonyms", arrSyns);
            }
            // These two are written last and are not set by validate: widgetType comes from the
            // constructor, and componentId from whatever set the inherited field.
            json.put("componentId", componentId);
            json.put("widgetType", widgetType);

            return json;

        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
        }

        return null;
    }
}
