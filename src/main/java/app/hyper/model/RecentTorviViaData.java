/*
 * An immutable record of one recently viewed row: its row id, the source it was opened from and
 * the view time, all set once in the constructor. RecentTorviViaAccess.insertRecentTorviVia stores
 * it.
 */
package app.hyper.model;

/**
 * One row of RecentTorviViaData: the TorviViaData row id, where it was viewed from, and when.
 */
public class RecentTorviViaData {

    private final int rowId;
    private final int source;
    private final long lastViewedTimestamp;

    public RecentTorviViaData(int rowId, int source, long lastViewedTimestamp) {
        this.rowId = rowId;
        this.source = source;
        this.lastViewedTimestamp = lastViewedTimestamp;
    }

    public int getRowId() {
        return rowId;
    }

    public int getSource() {
        return source;
    }

    public long getLastViewedTimestamp() {
        return lastViewedTimestamp;
    }
}
