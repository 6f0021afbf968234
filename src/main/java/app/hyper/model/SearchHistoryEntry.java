/*
 * An immutable search history record with public final fields. ThresholdDao.insert stores it, and
 * observeRecent reads back the texts for one server id.
 */
package app.hyper.model;

/**
 * One row of SearchHistoryData: a search text, its server and when it was searched.
 */
public class SearchHistoryEntry {

    public final String searchText;
    public final String serverId;
    public final long timeStamp;

    public SearchHistoryEntry(String searchText, String serverId, long timeStamp) {
        this.searchText = searchText;
        this.serverId = serverId;
        this.timeStamp = timeStamp;
    }
}
