/*
 * Holds metadata for one object, filled from a JSON object plus a server id supplied by the
 * caller. It also carries client-side loading state (turned on, downloaded, load failure,
 * progress) that parsing does not touch. The two-argument constructor stores the server id and
 * then parses; the no-argument one leaves every field at its default. Cache time and last data
 * modification time are private and reached through getters and setters.
 */
package app.hyper.model;

import java.util.List;

import org.apache.commons.lang3.time.FastDateFormat;
import org.json.JSONObject;

import app.card.model.CardFormat;

public class ObjectInfo {

    public String serverId;
    public String name;
    public String objectId;
    public int type;
    public int subtype;
    public int extType;
    public String dateCreated;
    public String dateModified;
    public String version;
    public int acg;
    public int viewMedia;
    public int headerColor;
    public String description;
    /**
     * Turned on by default; parsing never changes turnedOn or downloaded.
     */
    public boolean turnedOn = true;
    public boolean downloaded;
    public String projectId;
    public String loadingFailedErrorMessage = "";
    public List<CardFormat> thresholdDefList;

    public boolean loadingFailed;
    public boolean downloadAttempted;
    public int total;
    public int progress;
    public NameIdPair owner;
    public CertificationInfo certifiedInfo;

    /**
     * Shared formatter for timestamps with milliseconds and a numeric zone offset; FastDateFormat
     * is immutable and thread-safe, unlike SimpleDateFormat.
     */
    public static final FastDateFormat DATE_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    private String cacheUpdatedTime = "";

    /**
     * Boxed, so it stays null until set.
     */
    private Long lastDataModifiedTime;

    public ObjectInfo() {
    }

    private void parseJson(JSONObject json) {
        if (json == null || json.length() == 0) {
            return;
        }

        // Missing keys become empty strings or zero through optString and optInt, overwriting
        // earlier values; owner and certifiedInfo are replaced only when a non-empty object is
        // present.
        name = json.optString("name");
        objectId = json.optString("id");
        type = json.optInt("type");
        subtype = json.optInt("subtype");
        extType = json.optInt("extType");
        dateCreated = json.optString("dateCreated");

        dateModified = json.optString("dateModified");
        version = json.optString("version");

        acg = json.optInt("acg");
        viewMedia = json.optInt("viewMedia");
        description = json.optString("description");
        // owner
        JSONObject jsonOwner = json.optJSONObject("owner");
        if (jsonOwner != null && jsonOwner.length() > 0) {
            owner = new NameIdPair(jsonOwner);
        }
        // certified
        JSONObject jsonCert = json.optJSONObject("certifiedInfo");
        if (jsonCert != null && jsonCert.length() > 0) {
            certifiedInfo = new CertificationInfo(jsonCert);
        }
        // placeholder when no project id is given
        projectId = json.optString("projectId", "fakeProjectId");
    }

    public String getCacheUpdatedTime() {
        return cacheUpdatedTime;
    }

    public Long getLastDataModifiedTime() {
        return lastDataModifiedTime;
    }

    public void setCacheUpdatedTime(String cacheUpdatedTime) {
        this.cacheUpdatedTime = cacheUpdatedTime;
    }

    public void setLastDataModifiedTime(Long lastDataModifiedTime) {
        this.lastDataModifiedTime = lastDataModifiedTime;
    }

    public ObjectInfo(String serverId, JSONObject jsonObject) {
        this.serverId = serverId;
        parseJson(jsonObject);
    }

}
