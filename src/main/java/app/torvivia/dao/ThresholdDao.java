/*
 * Stores search history rows and observes the recent texts of one server, up to limit. Deletes
 * work per server, or per server and text.
 */
package app.torvivia.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.hyper.model.SearchHistoryEntry;

/**
 * SearchHistoryData: the texts searched on each server.
 */
public interface ThresholdDao {

    void insert(SearchHistoryEntry entry);

    LiveData<List<String>> observeRecent(String serverId, int limit);

    void deleteAllForServer(String serverId);

    void delete(String serverId, String searchText);
}
