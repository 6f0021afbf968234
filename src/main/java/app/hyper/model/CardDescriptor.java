/*
 * Describes a card layout with a primary title element, subtitles, action links, attribute
 * synonyms and a widget type, and writes them back out as JSON. parseSynonyms builds the synonym
 * list from a JSON array. It reads primaryElement, so primaryElement must be set before the call
 * for the version-1 fallback to find anything. toJson writes only the parts that are present.
 */
package app.hyper.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class CardDescriptor {

    public TypedComponent primaryElement;
    public String componentId;
    public ArrayList<AttributeItem> synonyms;
    public ArrayList<ActionLink> links;
    public ArrayList<TypedComponent> subtitles;
    public String widgetType;

    /**
     * Only this constructor assigns componentId, using a random UUID string; the string-parsing
     * constructor leaves it unset.
     */
    CardDescriptor() {

        //  generate a random id for this layout
        componentId = UUID.randomUUID().toString();
    }

    private void validate(JSONObject data) {
        if (data == null || data.length() == 0) {
            return;
        }
    }
    public String getComponentId() {
        return componentId;
    }
    /**
     * Reads only the first element of data, and only when it is a non-empty object. In that case
     * synonyms is replaced by a new list; otherwise it keeps its previous value. aVersion must be
     * non-null whenever that object has no primaryKey.
     */
    public void parseSynonyms(JSONArray data , String aVersion) {
        if (data == null || data.length() <= 0) {
            return;
        }
        JSONObject obj = data.optJSONObject(0);
        if( obj != null && obj.length() > 0) {
            synonyms = new ArrayList<>();
            JSONArray extraKeys = obj.optJSONArray("extraKeys");
            JSONObject primaryData = obj.optJSONObject("primaryKey");
            // A primaryKey object is added only when its raw "form" string is non-empty. This is
            // checked on the JSON before an AttributeItem is built.
            if (primaryData != null) {
                boolean valid = !TextUtils.isEmpty(primaryData.optString("form"));
                if (valid) {
                    AttributeItem item = new AttributeItem(primaryData);
                    synonyms.add(item);
                }
            } else if (aVersion.equals("1") || aVersion.equals("")) {
                //  for v1, primary element was an attribute form with attributeId and formId
                if (primaryElement != null && primaryElement.type.equals("AttributeElement")) {
                    // The v1 fallback reuses primaryElement itself. primaryElement.type must be
                    // non-null, and primaryElement must be an AttributeItem with non-empty formId
                    // and attributeId. For aVersion "2" with no primaryKey, neither path runs and
                    // only extraKeys contribute.
                    if (primaryElement instanceof AttributeItem) {
                        String formId = ((AttributeItem) primaryElement).formId;
                        String attributeId = ((AttributeItem) primaryElement).attributeId;
                        boolean valid = !TextUtils.isEmpty(formId) && !TextUtils.isEmpty(attributeId);
                        if (valid) {
                            synonyms.add((AttributeItem) primaryElement);
                        }
                    }
                }
            }
            // Each extraKeys entry that is a non-empty object becomes an AttributeItem, kept only
            // if both formId and attributeId are non-empty. This loop runs after the primary
            // paths, so a primary synonym, when found, comes first in the list.
            for (int j = 0; extraKeys != null && j < extraKeys.length(); j = j + 1) {
                JSONObject arrData = extraKeys.optJSONObject(j);
                if (arrData != null && arrData.length() > 0) {
                    AttributeItem item = new AttributeItem(arrData);
                    boolean valid = !TextUtils.isEmpty(item.formId) && !TextUtils.isEmpty(item.attributeId);
                    if (valid) {
                        synonyms.add(item);
                    }
                }
            }
        }


    }

    /**
     * Each list is written only when non-null and non-empty. A JSONException is logged, and null
     * is returned instead of a partial object.
     */
    public  JSONObject toJson() {
        try {
            JSONObject result = new JSONObject();
            if (primaryElement != null) {
                JSONObject titleData = primaryElement.toJson();
                result.put("title", titleData);
            }
            result.put("componentId", componentId);
            if (links != null && links.size() > 0) {
                JSONArray linksData = new JSONArray();
                for (ActionLink link : links) {
                    JSONObject linkData = link.toJson();
                    linksData.put(linkData);
                }
                result.put("links", linksData);
            }

            if (subtitles != null && subtitles.size() > 0) {
                JSONArray subtitlesData = new JSONArray();
                for (TypedComponent subtitle : subtitles) {
                    JSONObject subtitleData = subtitle.toJson();
                    subtitlesData.put(subtitleData);
                }
                result.put("subtitles", subtitlesData);
            }

            if (synonyms != null && synonyms.size() > 0) {
                JSONArray synonymsData = new JSONArray();
                for (AttributeItem synonym : synonyms) {
                    JSONObject synonymData = synonym.toJson();
                    synonymsData.put(synonymData);
                }
                result.put("synonyms", synonymsData);
            }

            result.put("widgetType", widgetType);

            return result;

        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
        }
        return null;
    }
    public CardDescriptor(String dataJonString) {
        // parse the JSON
        if (TextUtils.isEmpty(dataJonString))
            return;
        try {
            JSONObject json = new JSONObject(dataJonString);
            validate(json);

        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
        }
    }


}
