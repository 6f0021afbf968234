/*
 * Lists the TorviViaInfo operations that TorviViaDaoImpl provides: an insert, a delete and lookups
 * keyed by projectId and cardId, a full listing, two LiveData observers and a count of rows with
 * turnedOn = 1. In that implementation several setters write a column other than the one their
 * name suggests, for example setFavorite stores downloadAttempted and updateHeaderColor stores
 * progress.
 */
package app.torvivia.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.card.model.CardFormat;
import app.hyper.model.ObjectInfo;

public interface TorviViaDataStore {

    void insertTorviVia(ObjectInfo card);

    void deleteTorviVia(String projectId, String cardId);

    ObjectInfo getTorviVia(String projectId, String cardId);

    List<ObjectInfo> getAllHyperCards();

    void setDownloaded(String projectId, String cardId, boolean downloaded);

    void setFavorite(String projectId, String cardId, boolean fav);

    void setShowFooter(String projectId, String cardId, boolean showFooter);

    void updateRecentViewTime(String projectId, String cardId, Long time);

    LiveData<List<ObjectInfo>> observeAllHyperCards();

    void updateHeaderColor(String projectId, String cardId, int headerColor);

    /**
     * TorviViaDaoImpl binds the first argument as projectId and the last as headerColor.
     */
    void updateCardThreshold(String adapterObjectId, String cardId, int statusLevelLow);
    LiveData<ObjectInfo> observeTorviVia(String projectId, String cardId);

    void updateWidgetDataList(String adapterObjectId, String cardId, List<CardFormat> widgetDataList);

    void updateVersion(String adapterObjectId, String id, int version);

    void updateHeaderTitle(String projectId, String cardId, String title);

    void updateHeader(String projectId, String cardId, boolean collapsed, String headerTitle);

    int getTorviViaCount();
}
