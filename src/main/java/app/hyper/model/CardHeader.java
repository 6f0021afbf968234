/*
 * Holds a card header's title, subtitles, synonyms, links, component id and type. Card.setHeader
 * reads its title, subtitles and synonyms to build filter strings.
 */
package app.hyper.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardHeader {

    protected String componentId;
    protected String title;
    protected ArrayList<String> subtitles;
    protected ArrayList<String> synonyms;
    protected ArrayList<ActionLink> links;
    protected String headerType;

    public String getComponentId() {
        return componentId;
    }

    public ArrayList<ActionLink> getLinks() {
        return links;
    }

    public ArrayList<String> getSubtitles() {
        return subtitles;
    }

    public ArrayList<String> getSynonyms() {
        return synonyms;
    }

    public String getTitle() {
        return title;
    }

    public String getHeaderType() {
        return headerType;
    }

    /**
     * data must be non-null. The synonyms list is replaced only when the "synonyms" array exists
     * and is non-empty; otherwise the previous list stays. Entries are read with optString, so
     * non-string entries are stored as their text form.
     */
    public void parseSynonyms(JSONObject data) {
        JSONArray synonymsArray = data.optJSONArray("synonyms");
        if ( synonymsArray != null && synonymsArray.length() > 0) {
            synonyms = new ArrayList<>(synonymsArray.length());
            for( int j = 0 ; j < synonymsArray.length() ; j = j + 1) {
                String s = synonymsArray.optString(j);
                synonyms.add(s);
            }
        }

    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public void setLinks(ArrayList<ActionLink> links) {
        this.links = links;
    }

    public void setSubtitles(ArrayList<String> subtitles) {
        this.subtitles = subtitles;
    }

    public void setSynonyms(ArrayList<String> synonyms) {
        this.synonyms = synonyms;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public JSONObject toJson() {
        throw null;
    }
}
