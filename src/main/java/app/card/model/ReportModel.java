/*
 * Parses one report response JSON into its ids, its definition lists, its paging and a data tree,
 * and then turns the tree into cards. The constructor reads everything at once. If the text is not
 * valid JSON, the error is logged, the ids stay null, the lists stay empty and root stays null.
 * buildCards walks the tree with the parsed thresholds and returns an empty list when there is no
 * tree.
 */
package app.card.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.hyper.model.Card;
import app.hyper.model.Card2;
import app.hyper.model.ObjectInfo;
import com.ralrerix.android.hypersdk.logging.HyperLog;

/**
 * One page of a card's report data: its definition (attributes, metrics, thresholds), paging,
 * instance and cache ids, and the data tree whose leaves become cards.
 */
public class ReportModel {

    private final String serverId;
    private final String projectId;
    /**
     * These ids stay null when the text is not valid JSON, and optString gives an empty string for
     * a missing key.
     */
    private String cardId;
    private String cacheId;
    private String instanceId;
    /**
     * Filled in JSON order and handed to the tree so that it can read its nodes.
     */
    private final List<AttributeDef> attributes = new ArrayList<>();
    private final List<MetricDef> metrics = new ArrayList<>();
    private final List<CardFormat> thresholds = new ArrayList<>();
    /**
     * Created up front, so getPagination never returns null, even when there is no data.
     */
    private final Pagination pagination = new Pagination();
    /**
     * Null unless the response has a data object.
     */
    private CardNode root;

    public ReportModel(String serverId, String projectId, String json) {
        this.serverId = serverId;
        this.projectId = projectId;
        try {
            JSONObject obj = new JSONObject(json);
            cardId = obj.optString("id");
            cacheId = obj.optString("cacheId");
            instanceId = obj.optString("instanceId");
            JSONObject definition = obj.optJSONObject("definition");
            if (definition != null) {
                JSONArray array = definition.optJSONArray("attributes");
                // The array != null test in the loop condition skips a missing key.
                // optJSONObject(i) gives null for an entry that is not an object, and that null
                // goes to the constructor.
                for (int i = 0; array != null && i < array.length(); i++) attributes.add(new AttributeDef(array.optJSONObject(i)));
                array = definition.optJSONArray("metrics");
                for (int i = 0; array != null && i < array.length(); i++) metrics.add(new MetricDef(array.optJSONObject(i)));
                array = definition.optJSONArray("thresholds");
                // Thresholds stay at this level and are passed to the tree only when cards are
                // built.
                for (int i = 0; array != null && i < array.length(); i++) thresholds.add(new CardFormat(array.optJSONObject(i)));
            }
            JSONObject data = obj.optJSONObject("data");
            if (data != null) {
                // Receives null when data has no paging object.
                pagination.readPaging(data.optJSONObject("paging"));
                root = new CardNode();
                // The definition is read first because init needs the attribute and metric lists
                // that it fills.
                root.init(attributes, metrics, data.optJSONObject("root"));
            }
        } catch (JSONException e) {
            // Parsing stops at the first failure; fields read before it keep their values.
            HyperLog.error("Error parsing JSON");
        }
    }

    /**
     * Builds one card per leaf of the data tree; cacheIndex is stored with each card.
     */
    public List<Card> buildCards(ObjectInfo cardInfo, Card2 template, int cacheIndex) {
        ArrayList<Card> cards = new ArrayList<>();
        if (root != null) {
            // Each call passes a new empty map, so nothing in it carries over between calls; the
            // tree adds cards to the list in place.
            root.buildCards(cards, cardInfo, template, new HashMap<String, CardItem>(), cacheIndex, thresholds);
        }
        return cards;
    }

    public String getServerId() {
        return serverId;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCacheId() {
        return cacheId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public List<CardFormat> getThresholds() {
        // Returns the list itself, so changes made by a caller are seen by later buildCards calls.
        return thresholds;
    }

    public Pagination getPagination() {
        return pagination;
    }
}
