/*
 * Models a link that a card header shows, built either from JSON or from four explicit strings,
 * and written back to JSON with its type, url, text and icon type. When the JSON has
 * "urlElements", the link is put together from pieces instead of one url. fromJson first tries a
 * structured form (an object with "dossier" and "filters") and seeds urlElements with the current
 * server's base URL. On any JSONException it falls back to parseUrlElements. Both forms insert the
 * literal tokens `attributeElement` or `attributeElementId` into urlElements, while filters
 * collects the parsed elements alongside them.
 */
package app.hyper.model;

import android.net.Uri;

import com.ralrerix.android.hypersdk.config.MobileConfig;
import com.ralrerix.android.hypersdk.logging.HyperLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionLink {
    /**
     * iconType is set to "link" before parsing so that it survives when the JSON has no "icon"
     * object; for null or empty JSON every other field stays null.
     */
    public ActionLink(JSONObject jsonObject) {
        iconType = "link";
        fromJson(jsonObject);
    }

    String type;
    String url;
    String text;
    String iconType;
    List<TypedComponent> filters;
    List<String> urlElements;

    public ActionLink(String type, String url, String text, String iconType) {
        this.type = type;
        this.url = url;
        this.text = text;
        this.iconType = iconType;
    }

    /**
     * Splits the JSON text of selections around the token and appends the URI-encoded prefix, the
     * raw token, then the encoded suffix, so only the token stays literal. Example: with key
     * "name", the text [{"key":"k","selections":[{"name":"`attributeElement`"}]}] gives the prefix
     * [{"key":"k","selections":[{"name":" and the suffix "}]}]. The token must appear in the text,
     * because index 1 of the split is read.
     */
    private void appendSelection(String key, JSONArray selections){
        String[] selectionSplit;
        if (key.equals("name")){
            selectionSplit = selections.toString().split("`attributeElement`");
            urlElements.add(Uri.encode(selectionSplit[0]));
            urlElements.add("`attributeElement`");
        }
        else{
            selectionSplit = selections.toString().split("`attributeElementId`");
            urlElements.add(Uri.encode(selectionSplit[0]));
            urlElements.add("`attributeElementId`");
        }
        urlElements.add(Uri.encode(selectionSplit[1]));
    }

    private void fromJson(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() == 0) {
            return;
        }
        type = jsonObject.optString("type");
        if(!jsonObject.has("urlElements")){
            // url is read only when there is no "urlElements" key, so a link built from pieces
            // keeps url null.
            url = jsonObject.optString("url");
        }
        text = jsonObject.optString("text");
        JSONObject jsonObject1 = jsonObject.optJSONObject("icon");
        if (jsonObject1 != null) {
            iconType = jsonObject1.optString("type");
        }
        JSONArray arr2 = jsonObject.optJSONArray("urlElements");
        if (arr2 != null){
            urlElements = new ArrayList<>();
            filters = new ArrayList<>();
            try {
                // When the fallback runs, filters is still empty: parseFilters catches its own
                // exceptions, and all the calls that can throw here run before it.
                JSONObject bkJson = arr2.getJSONObject(0);
                urlElements.add(MobileConfig.getInstance().getCurrentServer().getBaseURL());
                urlElements.add(bkJson.getString("dossier"));
                parseFilters(bkJson.getJSONArray("filters"));
            }catch(JSONException e){
                urlElements = new ArrayList<>();
                parseUrlElements(arr2);
            }
        }
    }

    /**
     * Uses only the first filter object. For each selection it writes a copy of the filter with
     * the element value replaced by a token, records the real element in filters, and appends the
     * encoded pieces. "?filters=" is appended before "selections" is read, so it remains even when
     * that key is missing. A JSONException stops the loop and keeps whatever was appended so far.
     */
    private void parseFilters(JSONArray selections){
        try {
            JSONObject selectionsJSON = selections.getJSONObject(0);
            urlElements.add("?filters=");
            JSONArray selectionsObj = selectionsJSON.getJSONArray("selections");
            for (int i=0;i<selectionsObj.length();i++){
                JSONObject selectionObj = selectionsObj.getJSONObject(i);
                // Only the first key of each selection object is looked at; "name" selects
                // `attributeElement` and any other key selects `attributeElementId`.
                String key = selectionObj.keys().next();
                JSONObject selectionJSON = new JSONObject();
                JSONObject newSelection = new JSONObject();
                JSONArray selectionArr = new JSONArray();
                JSONArray selectionsArr = new JSONArray();
                newSelection.put("key", selectionsJSON.getString("key"));
                if (key.equals("name")){
                    selectionJSON.put(key, "`attributeElement`");
                }
                else{
                    selectionJSON.put(key, "`attributeElementId`");
                }
                selectionArr.put(selectionJSON);
                newSelection.put("selections", selectionArr);
                selectionsArr.put(newSelection);
                filters.add(ElementParser.parseElement(selectionObj.getJSONObject(key)));
                appendSelection(key, selectionsArr);
            }
        }catch(JSONException e){

        }
    }

    private void parseUrlElements(JSONArray filtersArr){
        for (int i=0;i<filtersArr.length();i++){
            String filter = filtersArr.optString(i);
            if (filter.length() < 2 || !filter.substring(0,2).contains("{")){
                urlElements.add(filter);
            }else{
                urlElements.add("`attributeElement`");
                JSONObject filterObj = filtersArr.optJSONObject(i);
                if (filterObj != null){
                    filters.add(ElementParser.parseElement(filterObj));
                }
            }
        }
    }

    public String getIconType() {
        return iconType;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public List<TypedComponent> getFilters(){ return filters; }
    public List<String> getUrlElements(){ return urlElements; }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Writes neither filters nor urlElements, so a link rebuilt from this JSON has only a single
     * url. Because org.json's put removes the key for a null value, a null url is left out.
     * Returns null on JSONException.
     */
    public JSONObject toJson() {
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("type", type);
            jsonObj.put("url", url);
            jsonObj.put("text", text);
            JSONObject item2 = new JSONObject();
            item2.put("type", iconType);
            jsonObj.put("icon", item2);
        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
            jsonObj = null;
        }
        return jsonObj;
    }
}
