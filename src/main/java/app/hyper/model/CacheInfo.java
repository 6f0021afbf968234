/*
 * Holds the identifiers of a cached card (server, project and card id) together with a cache id
 * and a last update time taken from a JSON string. The constructor stores the three ids first and
 * then parses the JSON. Empty or unreadable JSON leaves the cache fields null. Setters let callers
 * fill in or change any field afterwards.
 */
package app.hyper.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheInfo {

    private String cacheId;
    private String lastUpdateTime;
    private String projectId;
    private String serverId;
    private String cardId;

    public CacheInfo(){}

    public CacheInfo(String serverId, String projectId, String cardId, String dataJSONString) {

        this.serverId = serverId;
        this.projectId = projectId;
        this.cardId = cardId;

        if(TextUtils.isEmpty(dataJSONString))
            return;

        parseJson(dataJSONString);
    }

    private void parseJson(String jsonString) {
        if(TextUtils.isEmpty(jsonString))
            return;

        JSONObject cacheInfoObj;
        try {
            cacheInfoObj = new JSONObject(jsonString);
        } catch (JSONException e) {
            // Malformed JSON is dropped silently here, with nothing logged, and the cache fields
            // stay null.
            return;
        }

        if (cacheInfoObj.length() == 0)
            return;

        JSONArray cacheInfos = cacheInfoObj.optJSONArray("cacheInfos");
        if (cacheInfos == null)
            return;

        // Each entry overwrites the same two fields, so after the loop they hold the values of the
        // last entry in "cacheInfos". An empty array leaves them null.
        for (int i=0; i<cacheInfos.length(); i++) {
            JSONObject cacheInfo = cacheInfos.optJSONObject(i);

            cacheId = cacheInfo.optString("cacheId");
            lastUpdateTime = cacheInfo.optString("lastUpdateTime");
        }
    }

    public String getCardId() {
        return cardId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getProjectId() {
        return projectId;

    }
    public String getCacheId() {
        return cacheId;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setCacheId(String cacheId) {
        this.cacheId = cacheId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setLastUpdateTime(String modifiedDate) {
        this.lastUpdateTime = modifiedDate;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
