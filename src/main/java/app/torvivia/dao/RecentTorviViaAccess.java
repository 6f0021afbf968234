/*
 * Stores recent-view rows and exposes the latest ones, capped by limit, as observable ItemState
 * lists.
 */
package app.torvivia.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.hyper.model.ItemState;
import app.hyper.model.RecentTorviViaData;

public interface RecentTorviViaAccess {

    void deleteAll();

    LiveData<List<ItemState>> getRecentHyperCards(int limit);

    void insertRecentTorviVia(RecentTorviViaData recentTorviViaData);
}
