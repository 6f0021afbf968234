/*
 * Holds one card's ids, widgets, footer and header, and turns the header into flat strings for
 * card filtering. setHeader copies the header's trimmed title and tab-joined subtitles and
 * synonyms into headerTitle, headerSubtitles and headerSynonyms. equals and hashCode compare only
 * those three strings plus rowId, so two cards with different card ids can still be equal.
 */
package app.hyper.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Card {

    private int headerColor;
    private int rowId;
    /**
     * Stays null until setRandomId is called; no constructor assigns it.
     */
    private String randomId = null;

    public SelectionState threshold;
    //  member variables
    public String email;
    public String serverId;
    public String projectId;
    public String cardId;
    public String cardName;
    public String objectIds;
    public String elementId;

    //  for card filter
    public String headerTitle;
    /**
     * These fields and headerTitle are written by setHeader from header. Assigning them directly
     * leaves them out of step with header, yet they still decide equals and hashCode.
     */
    public String headerSubtitles;
    public String headerSynonyms;

    public List<WidgetConfig> footer;
    public boolean enabled = true;
    public boolean footerShown;
    public boolean collapsed = false;
    public DynamicValues dynamicValues;
    public long timestamp;
    public String version;
    public int cacheId;
    public List<WidgetConfig> widgets;
    public CardHeader header;


    public Card(String serverId,String projectId,String cardId,String cardName) {
        this.serverId = serverId;
        this.projectId = projectId;
        this.cardId = cardId;
        this.cardName = cardName;
    }

    //  placeholder ids until real values are set
    public Card() {
        // Only these five ids get placeholder text; cardName, email and the other fields stay at
        // their defaults.
        this.serverId = "empty_server_id";
        this.projectId = "empty_project_id";
        this.cardId = "empty_card_id";
        this.objectIds = "empty_object_ids";
        this.elementId = "empty_element_id";
    }


    /**
     * Returns null for a null or empty list. Otherwise it trims each non-null entry and appends it
     * with a tab after it, skipping nulls. For [" red", null, "blue "] the result is red and blue,
     * each followed by a tab, so the string ends in a tab. A list holding only nulls gives an
     * empty string, not null.
     */
    private String joinKeywords(ArrayList<String> aStrings) {
        if (aStrings == null || aStrings.size() == 0)
            return null;
        StringBuilder sb = new StringBuilder();
        for (String color : aStrings) {
            if (color != null) {
                sb.append(color.trim());
                sb.append("\t");
            }
        }
        return sb.toString();
    }

    public void setVersion(String aVersion) {
        version = aVersion;
    }

    public void setWidgets(ArrayList<WidgetConfig> data) {
        widgets = data;
    }

    public void setRowId(int id) {
        rowId = id;
    }

    public String getCardId() {
        return cardId;
    }

    public SelectionState getThreshold() {
        return threshold;
    }

    public String getElementId() {
        return elementId;
    }

    public List<WidgetConfig> getFooter() {
        return footer;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Card card = (Card) o;
        // Equality ignores cardId, serverId and every other field. Calling setRowId or setHeader
        // on a card held in a hash-based collection changes its hash.
        return rowId == card.rowId &&
                Objects.equals(headerTitle, card.headerTitle) &&
                Objects.equals(headerSubtitles, card.headerSubtitles) &&
                Objects.equals(headerSynonyms, card.headerSynonyms);
    }

    public CardHeader getHeader() {
        return header;
    }

    public int getHeaderColor() {
        return headerColor;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    @Override
    public int hashCode() {
        return Objects.hash(rowId, headerTitle, headerSubtitles, headerSynonyms);
    }

    public String getProjectId() {
        return projectId;
    }

    public String getRandomId() {
        return randomId;
    }

    public String getServerId() {
        return serverId;
    }

    public List<WidgetConfig> getWidgets() {
        return widgets;
    }

    public int getRowId() {
        return rowId;
    }

    public boolean isFooterShown() {
        return footerShown;
    }

    public void setCacheId(int value) {
        cacheId = value;
    }

    public void setThreshold(SelectionState value) {
        threshold = value;
    }

    public void setDynamicValues(DynamicValues value) {
        dynamicValues = value;
    }

    public void setElementId(String value) {
        elementId = value;
    }

    public void setEmail(String value) {
        email = value;
    }

    public void setFooter(List<WidgetConfig> value) {
        footer = value;
    }

    /**
    Set header and then extract header values to be used later for card filtering
     */
    public void setHeader(CardHeader aHeader) {
        header = aHeader;
        // A non-null header must have a non-null title, because trim is called on it. A null
        // header clears all three derived strings.
        headerTitle = (aHeader == null) ? null : aHeader.title.trim();
        // Subtitles and synonyms go through joinKeywords, so each becomes tab-separated text, or
        // null when the header's list is null or empty.
        headerSubtitles = (aHeader == null) ? null : joinKeywords(aHeader.subtitles);
        headerSynonyms = (aHeader == null) ? null : joinKeywords(aHeader.synonyms);
    }

    public void setHeaderColor(int value) {
        headerColor = value;
    }

    public void setObjectIds(String value) {
        objectIds = value;
    }

    public void setRandomId(String value) {
        randomId = value;
    }

    public void setFooterShown(boolean value) {
        footerShown = value;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }
}
