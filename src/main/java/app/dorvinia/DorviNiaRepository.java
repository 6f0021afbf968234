/*
 * A static facade over per-server card, calendar, search and cache storage. Every method turns its
 * server id into a database through getDatabase, takes one DAO from it and forwards the call, so
 * no state lives in this class. A few methods chain several steps. saveCardTemplate saves the
 * template and then pushes its header background through updateCardColor. storeReportData builds
 * card rows from a report and saves them only when the ids match. updateCardDownloadState sets the
 * downloaded flag and then records the cache entry and its hash. deleteCard runs six removals in
 * sequence. saveCardInfo and saveCardTemplate read the server id from the object they are given.
 */
package app.dorvinia;

import app.card.model.CardFormat;
import app.card.model.ReportModel;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.ralrerix.android.hypersdk.cache.database.DorviNiaDataBase;
import com.ralrerix.android.hypersdk.logging.HyperLog;

import java.util.List;

import app.torvivia.dao.CalendarEventDao;
import app.torvivia.dao.CardCacheDao;
import app.torvivia.dao.CardDao;
import app.torvivia.dao.CardDataDao;
import app.torvivia.dao.TorviViaDataStore;
import app.torvivia.dao.TorviViaFormatDao;
import app.torvivia.dao.TorviViaTemplateDao;
import app.torvivia.dao.RecentTorviViaAccess;
import app.torvivia.dao.TemplateDao;
import app.torvivia.dao.ThresholdDao;

import app.hyper.model.CacheInfo;
import app.hyper.model.CalendarEvent;
import app.hyper.model.DateEventMap;
import app.hyper.model.RecentTorviViaData;
import app.hyper.model.SearchHistoryEntry;
import app.hyper.model.Card;
import app.hyper.model.CardRow;
import app.hyper.model.WidgetFormatHolder;
import app.hyper.model.ItemState;
import app.hyper.model.BaseComponent;
import app.hyper.model.ObjectInfo;
import app.hyper.model.Card2;

import app.util.TextUtilsKt;

import perf.PerfTracker;

import androidx.sqlite.db.SupportSQLiteQuery;

public class DorviNiaRepository  {

    /**
     * serverId only selects the database instance, and the lookup keys are projectId and cardId.
     */
    public static CacheInfo getCardCache(Context context, String serverId, String projectId, String cardId) {
        CardCacheDao cardCacheDao = getCardCacheDao(context, serverId);
        return cardCacheDao.find(projectId, cardId);
    }

    /**
     * The save, search and delete methods below call this each time rather than holding a DAO, so
     * the database is resolved again on every call.
     */
    public static CardDao getCardDao(Context context, String serverId) {
        DorviNiaDataBase db = getDatabase(context, serverId);
        return db.getCardDao();
    }

    /**
     * Backs saveCardFormat, getCardFormats and observeCardFormats.
     */
    public static TorviViaFormatDao getCardFormatDao(Context context, String serverId) {
        DorviNiaDataBase db = getDatabase(context, serverId);
        return db.getTorviViaFormatDao();
    }

    /**
     * Used by clearCardDownloads and removeCardDownload.
     */
    public static CardDataDao getCardDownloadDao(Context context, String serverId) {
        DorviNiaDataBase db = getDatabase(context, serverId);
        return db.getCardDataDao();
    }


    /**
     * A synchronous single lookup; observeCardInfo offers the same record as LiveData.
     */
    public static ObjectInfo getCardInfo (Context context, String serverID, String projectId, String cardId) {
        TorviViaDataStore torviViaInfoDao = getCardInfoDao(context, serverID);
        return torviViaInfoDao.getTorviVia(projectId, cardId);
    }

    /**
     * The per-card update methods such as updateCardFailure, updateCardTotal and
     * updateCardThresholds write through this store.
     */
    public static TorviViaDataStore getCardInfoDao(Context context, String serverId) {
        DorviNiaDataBase db = getDatabase(context, serverId);
        return db.getTorviViaDataStore();
    }


    public static List<ObjectInfo> getAllCardInfos(Context context, String serverID) {
        TorviViaDataStore torviViaInfoDao = getCardInfoDao(context, serverID);
        return torviViaInfoDao.getAllHyperCards();
    }

    /**
     * Returns LiveData from the store, so callers observe changes instead of calling getCardInfo
     * again.
     */
    public static LiveData<ObjectInfo> observeCardInfo(Context context, String serverID, String projectId, String cardId) {
        TorviViaDataStore torviViaInfoDao = getCardInfoDao(context, serverID);
        return torviViaInfoDao.observeTorviVia(projectId, cardId);
    }


    public static LiveData<List<ObjectInfo>> observeCardInfos(Context context, String serverID) {
        TorviViaDataStore torviViaInfoDao = getCardInfoDao(context, serverID);
        return torviViaInfoDao.observeAllHyperCards();
    }

    /**
     * Reads through the same private accessor that saveCardTemplate and deleteCardTemplate use.
     */
    public static Card2 getCardTemplate(Context context, String serverID, String projectId, String cardId) {
        TorviViaTemplateDao torviViaTemplateDao = getTemplateDao(context, serverID);
        return torviViaTemplateDao.getTemplate(projectId, cardId);
    }

    /**
     * This is private, unlike the other DAO accessors, so template access from outside goes
     * through getCardTemplate, saveCardTemplate and deleteCardTemplate.
     */
    private static TorviViaTemplateDao getTemplateDao(Context context, String serverId) {
        DorviNiaDataBase db = getDatabase(context, serverId);
        return db.getTorviViaTemplateDao();
    }

    public static CalendarEvent getCalendarEvent(Context context, String serverId, int eventId) {
        return getCalendarEventDao(context, serverId).getEvent(eventId);
    }

    /**
     * This is the single place where a server id becomes a database. Every DAO accessor calls it,
     * so changing how a database is chosen touches only this line.
     */
    private static DorviNiaDataBase getDatabase(Context context, String serverId) {
        return DorviNiaDataBase.getInstance(context, serverId);
    }

    public static RecentTorviViaAccess getRecentCardDao(Context context, String serverId) {
        DorviNiaDataBase db = getDatabase(context, serverId);
        return db.getRecentTorviViaAccess();
    }

    public static DateEventMap getRecurringCalendarEvent(Context context, String serverId, String eventDate) {
        return getRecurringEventDao(context, serverId).findByDate(eventDate);
    }

    public static TemplateDao getRecurringEventDao(Context context, String serverId) {
        DorviNiaDataBase db = getDatabase(context, serverId);
        return db.getTemplateDao();
    }


    /**
     * The search history store, used by recordSearch, observeRecentSearches, deleteSearch and
     * clearSearchHistory.
     */
    public static ThresholdDao getSearchDao(Context context, String serverId) {
        DorviNiaDataBase db = getDatabase(context, serverId);
        return db.getThresholdDao();
    }

    /**
     * componentIds is passed through without any check, unlike saveCards, which returns early on
     * an empty list.
     */
    public static List<WidgetFormatHolder> getCardFormats(Context context, String serverId, List<String> componentIds) {
        TorviViaFormatDao formatDao = getCardFormatDao(context, serverId);
        return formatDao.findByComponentIds(componentIds);
    }

    /**
     * Stamps each access with System.currentTimeMillis at call time; _id and source go into the
     * record unchanged.
     */
    public static void saveRecentCard(Context context, String serverId, int _id, int source) {
        RecentTorviViaData eventLog = new RecentTorviViaData(
                _id,
                source,
                System.currentTimeMillis()
        );

        getRecentCardDao(context, serverId).insertRecentTorviVia(eventLog);

    }

    public static void saveRecurringEvent(Context context, String serverId, DateEventMap recurringCalendarEventData) {
        getRecurringEventDao(context, serverId).insert(recurringCalendarEventData);
    }


    /**
     * No trimming or pattern conversion happens here: the text is saved as typed, together with
     * the server id and the current time.
     */
    public static void recordSearch(Context context, String serverId, String searchInput) {
        SearchHistoryEntry search = new SearchHistoryEntry(
                searchInput,
                serverId,
                System.currentTimeMillis()
        );

        getSearchDao(context, serverId).insert(search);

    }

    public static List<CalendarEvent> getCalendarEvents(Context context, String serverId, String selectedDate) {
        CalendarEventDao eventDao = getCalendarEventDao(context, serverId);
        return eventDao.getEventsByDate(selectedDate);
    }

    public static List<Integer> getCalendarIds(Context context, String serverId) {
        return getCalendarEventDao(context, serverId).getAllEventIds();

    }


    /**
     * Returns null, not an empty list, when the DAO throws IllegalStateException; the error is
     * logged. Other exceptions propagate to the caller.
     */
    public static List<Card> searchCards(Context context, String serverId, String pattern) {
        List<Card> cards = null;
        try {
            CardDao cardDao = getCardDao(context, serverId);
            cards = cardDao.findHeader(pattern);
        } catch (IllegalStateException e) {
            HyperLog.error("Loading cards for calendar event failed: " + e);
        }
        return cards;
    }

    public static List<String> getEventTitles(Context context, String serverId, List<Integer> enabledCalendarIds) {
        CalendarEventDao calendarEventDao = getCalendarEventDao(context, serverId);
        return calendarEventDao.getDatesForCalendars(enabledCalendarIds);
    }

    /**
     * serverId is used twice: once to pick the database and once as a query argument, matching the
     * server id that recordSearch stores with each entry.
     */
    public static LiveData<List<String>> observeRecentSearches(Context context, String serverId, int limit) {
        ThresholdDao thresholdDao = getSearchDao(context, serverId);
        return thresholdDao.observeRecent(serverId, limit);
    }


    public static void saveCalendarEvent(Context context, String serverId, CalendarEvent calendarEventData) {
        // Null events are dropped here and never reach the DAO.
        if (calendarEventData == null) {
            return;
        }

        CalendarEventDao calendarEventDao = getCalendarEventDao(context, serverId);
        calendarEventDao.insertEvent(calendarEventData);
    }

    public static CalendarEventDao getCalendarEventDao(Context context, String serverId) {
        DorviNiaDataBase db = getDatabase(context, serverId);
        return db.getCalendarEventDao();
    }


    public static CardCacheDao getCardCacheDao(Context context, String serverId) {
        DorviNiaDataBase db = getDatabase(context, serverId);
        return db.getCardCacheDao();
    }

    /**
     * The caller supplies the whole query; this method adds nothing beyond choosing the database.
     */
    public static List<Card> getCardsByQuery(Context context, String serverId, SupportSQLiteQuery query) {
        CardDao cardDao = getCardDao(context, serverId);
        return cardDao.rawQuery(query);
    }


    public static void saveCardCache(Context context, String serverId, CacheInfo cardCacheEntity) {
        CardCacheDao cardCacheDao = getCardCacheDao(context, serverId);
        cardCacheDao.insert(cardCacheEntity);
    }

    public static List<Card> getCardsByIds(Context context, String serverId, List<Integer> ids) {
        CardDao cardDao = getCardDao(context, serverId);
        return cardDao.findByIdList(ids);
    }

    public static void saveCards(Context context, String serverId, List<Card> cardDataList) {

        // Null or empty lists return before any database lookup.
        if (cardDataList == null || cardDataList.size() == 0) {
            return;
        }
        CardDao cardDao = getCardDao(context, serverId);
        cardDao.insertAll(cardDataList);
    }


    public static int getCardCount(Context context, String serverId) {
        TorviViaDataStore infoDao = getCardInfoDao(context, serverId);
        return infoDao.getTorviViaCount();
    }

    public static void saveCardInfo(Context context, ObjectInfo cardInfo) {

        if (cardInfo == null) {
            return;
        }

        // The database is chosen from cardInfo.serverId rather than a parameter, so the object
        // must carry its server id.
        TorviViaDataStore infoDao = getCardInfoDao(context, cardInfo.serverId);
        infoDao.insertTorviVia(cardInfo);
    }

    /**
     * Removes card rows through deleteAll, with no project or card id to narrow it.
     */
    public static void clearCards(Context context, String serverId) {
        CardDao cardDao = getCardDao(context, serverId);
        cardDao.deleteAll();
    }

    public static void saveCardTemplate(Context context, Card2 cardTemplate) {
        if (cardTemplate == null) {
            return;
        }

        // The server id comes from the template itself, as in saveCardInfo.
        TorviViaTemplateDao templateDao = getTemplateDao(context, cardTemplate.serverId);
        templateDao.insertTemplate(cardTemplate);

        BaseComponent header = cardTemplate.headerWidget;

        // The color step needs both a header and its main part; if either is null, only the
        // template is saved.
        boolean hasThreshold = header != null && header.main != null;
        if (!hasThreshold) {
            return;
        }

        // The same server, project and card ids from the template key the info-store update.
        updateCardColor(context,
                cardTemplate.serverId,
                cardTemplate.projectId,
                cardTemplate.id,
                header.main.getBackground() );

    }


    /**
     * Puts the card's info back to a header color of 0, a version of 0 and not downloaded. These
     * are three separate DAO calls, and each one resolves the store again.
     */
    public static void resetCardState(Context context,
                                      String serverId,
                                      String projectId,
                                      String cardId) {

        getCardInfoDao(context, serverId).updateHeaderColor(projectId, cardId, 0);
        getCardInfoDao(context, serverId).updateVersion(projectId, cardId, 0);
        getCardInfoDao(context, serverId).setDownloaded(projectId, cardId, false);
    }

    public static void saveCardFormat(Context context, String serverId, WidgetFormatHolder torviViaFormat) {
        // A null format returns before any database lookup.
        if (torviViaFormat  == null ) {
            return;
        }
        TorviViaFormatDao formatDao = getCardFormatDao(context, serverId);
        formatDao.insert(torviViaFormat);
    }


    /**
     * Picks one of three card queries: findByFilter for UPC-A scans, findByPair for other scans
     * and findByKeys for typed text.
     */
    public static List<Card> searchCardsByText(Context context,
                                               String serverId,
                                               String searchPattern,
                                               boolean isScannerSearch,
                                               String barcodeType) {

        // A null pattern is treated as empty so that the string calls below cannot fail on it.
        if (searchPattern == null) {
            searchPattern = "";
        }

        CardDao cardDao = getCardDao(context, serverId);
        List<Card> cards;

        if (isScannerSearch) {
            String param1 = searchPattern.isEmpty() ? "" : TextUtilsKt.toSearchPattern(searchPattern);
            // barcodeType is read only on scanner searches and must then be non-null. The match is
            // exact and case-sensitive.
            if ( barcodeType.equals("UPC-A") ) {
                // UPC-A codes are also looked up with a leading zero
                String param2 = searchPattern.toLowerCase().trim();
                // For the input " 12345 ", param2 is "12345" and param4 is "012345", and param3
                // prefixes param1 the same way. With empty input, param3 and param4 are both "0",
                // not empty.
                String param3 = "0" + param1;
                String param4 = "0" + searchPattern.toLowerCase().trim();
                cards = cardDao.findByFilter(param1, param2, param3, param4);

            } else {
                String param2 = searchPattern.toLowerCase().trim();
                cards = cardDao.findByPair(param1, param2);
            }

        } else {
            // Empty input yields three empty keys. Otherwise param1 is the trimmed lowercase text,
            // param3 is its search-pattern form and param2 is that form prefixed with ^.
            String param1 = searchPattern.isEmpty() ? "" : searchPattern.toLowerCase().trim();
            String param2 = searchPattern.isEmpty() ? "" : "^" + TextUtilsKt.toSearchPattern(searchPattern);
            String param3 = searchPattern.isEmpty() ? "" : TextUtilsKt.toSearchPattern(searchPattern);
            cards = cardDao.findByKeys(param1, param2, param3);
        }

        return cards;
    }


    public static void storeReportData(Context context,
                                       ObjectInfo cardInfo,
                                       Card2 cardTemplate,
                                       ReportModel reportModel) {

        // Nothing is stored unless both a template and a report are given. cardInfo may still be
        // null here; it is only passed on to buildCards.
        if ( (cardTemplate == null) || (reportModel == null) ) {
            return;
        }


        // The report must name the same card, server and project as the template. TextUtils.equals
        // is used, so two nulls count as equal.
        if ( ! (TextUtils.equals(cardTemplate.id, reportModel.getCardId())
                && TextUtils.equals(cardTemplate.serverId, reportModel.getServerId())
                && TextUtils.equals(cardTemplate.projectId, reportModel.getProjectId())
        )) {
            return;
        }


        // The cache id hash is stored with each batch; updateCardDownloadState keeps only rows with it.
        int reportHashCode = reportModel.getCacheId().hashCode();

        List<Card> cards = reportModel.buildCards(cardInfo, cardTemplate, reportHashCode);
        // A null or empty result from buildCards counts as zero items; the count is still logged,
        // but the save is skipped.
        int itemCount = cards != null ? cards.size() : 0;
        // The perf section wraps the save and is ended and flushed even when there were no items.
        PerfTracker.getInstance().startSection("storeData");
        PerfTracker.getInstance().logEvent("storeData", "item count: " + itemCount);
        if (itemCount > 0) {
            saveCards(context,  cardTemplate.serverId, cards);
        }
        PerfTracker.getInstance().endSection("storeData");
        PerfTracker.getInstance().flush();
    }


    public static List<CardRow> searchCardInfos(Context context,
                                                String serverId,
                                                String searchPattern) {
        if (searchPattern == null) {
            searchPattern = "";
        }

        // Unlike the typed-text path of searchCardsByText, an empty pattern still goes through
        // toSearchPattern here instead of becoming "" directly.
        String pattern = TextUtilsKt.toSearchPattern(searchPattern);
        CardDao cardDao = getCardDao(context, serverId);
        return cardDao.getHeaderList(pattern);
    }

    public static void clearCardCache(Context context, String serverId) {
        getCardCacheDao(context, serverId).clear();
    }


    public static List<CardRow> searchCardSummaries(Context context,
                                                    String serverId,
                                                    String searchPattern) {
        if (searchPattern == null) {
            searchPattern = "";
        }

        // The same null-to-empty and pattern conversion as searchCardInfos; only the DAO query
        // differs.
        searchPattern = TextUtilsKt.toSearchPattern(searchPattern);
        CardDao cardDao = getCardDao(context, serverId);
        return cardDao.getSynonymHeaders(searchPattern);
    }

    /**
     * The server id goes to the query as well as selecting the database, so only this server's
     * entries are targeted.
     */
    public static void clearSearchHistory(Context context, String serverId) {
        getSearchDao(context, serverId).deleteAllForServer(serverId);
    }

    public static List<CardRow> searchCardsByName(Context context,
                                                  String serverId,
                                                  String searchPattern) {

        if (searchPattern == null) {
            searchPattern = "";
        }

        // The same null-to-empty and pattern conversion as searchCardInfos, with getHeaders as the
        // query.
        searchPattern = TextUtilsKt.toSearchPattern(searchPattern);
        CardDao cardDao = getCardDao(context, serverId);
        return cardDao.getHeaders(searchPattern);
    }

    /**
     * Passes both the server id and the card id to the DAO, whereas removeCardDownload deletes by
     * card id alone.
     */
    public static void clearCardDownloads(Context context, String serverId, String cardId) {
        CardDataDao cardDownloadDao = getCardDownloadDao(context, serverId);
        cardDownloadDao.updateCardData(serverId, cardId);
    }

    public static List<Card> getCardsByEventId(Context context, String serverId, int id, boolean matchExactly) {
        return getCardDao(context, serverId).findByType(id);
    }

    /**
     * No project id is taken; the DAO call is keyed on cardId only.
     */
    public static void deleteCardCache(Context context, String serverId, String cardId) {
        getCardCacheDao(context, serverId).deleteByCardId(cardId);
    }

    /**
     * Writes the time string as given, with no parsing; updateCardDownloadState feeds it the cache
     * entry's last update time.
     */
    public static void updateCardModifiedTime(Context context,
                                              String serverId,
                                              String projectId,
                                              String cardId,
                                              String updatedTime) {

        getCardInfoDao(context, serverId).updateHeaderTitle(projectId, cardId, updatedTime);
    }

    public static void deleteCardData(Context context, String serverId, String projectId, String cardId) {
        getCardDao(context, serverId).updateByPair(projectId, cardId);
    }

    /**
     * Writes to the same header-color field that resetCardState sets back to 0.
     */
    public static void updateCardProgress(Context context,
                                          String serverId,
                                          String projectId,
                                          String cardId,
                                          int progress) {

        getCardInfoDao(context, serverId).updateHeaderColor(projectId, cardId, progress);

    }

    public static void removeCardDownload(Context context, String serverId, String cardId) {
        CardDataDao downloadDao = getCardDownloadDao(context, serverId);
        downloadDao.deleteCardData(cardId);
    }

    /**
     * objectsId is passed as an extra key alongside the project and card ids.
     */
    public static void updateCardFavorite(Context context,
                                          String serverId,
                                          String projectId,
                                          String  cardId,
                                          String objectsId,
                                          boolean favorite) {

        getCardDao(context, serverId).updateFlag(projectId, cardId, objectsId, favorite);
    }

    public static void deleteCardInfo(Context context, String serverID, String projectId, String cardID) {
        TorviViaDataStore infoDao = getCardInfoDao(context, serverID);
        infoDao.deleteTorviVia(projectId, cardID);
    }

    public static void updateCardObjects(Context context,
                                         String serverId,
                                         String projectId,
                                         String cardId,
                                         String objectsId,
                                         String randomId) {
        getCardDao(context, serverId).updateByKeys(projectId, cardId, objectsId, randomId);
    }

    public static void deleteCardTemplate(Context context, String serverID, String projectId, String cardId) {
        TorviViaTemplateDao templateDao = getTemplateDao(context, serverID);
        templateDao.deleteTemplate(projectId, cardId);
    }

    public static void updateCardDownloadAttempt(Context context,
                                                 String serverId,
                                                 String projectId,
                                                 String cardId,
                                                 boolean downloadAttempted) {
      getCardInfoDao(context, serverId).setFavorite(projectId, cardId, downloadAttempted);
    }

    /**
     * A null list is ignored, but an empty list still reaches the DAO.
     */
    public static void deleteCalendarEvents(Context context, String serverId, List<Integer> eventIds) {
        if (eventIds == null) {
            return;
        }
        CalendarEventDao eventDao = getCalendarEventDao(context, serverId);
        eventDao.deleteEvents(eventIds);
    }

    /**
     * Also called by saveCardTemplate with the header's main background.
     */
    public static void updateCardColor(Context context,
                                       String serverId,
                                       String projectId,
                                       String cardId,
                                       int color) {
        getCardInfoDao(context, serverId).updateCardThreshold(projectId, cardId, color);
    }


    /**
     * Removes the card's info, template, cache entry, card rows and download record, each through
     * its own DAO call in this order, so a failure partway leaves the earlier deletions in place.
     * The search-history step clears all of this server's searches, not only those tied to this
     * card.
     */
    public static void deleteCard(Context context, String serverId, String projectId, String cardId) {
        deleteCardInfo(context, serverId, projectId, cardId);
        deleteCardTemplate(context, serverId, projectId, cardId);
        deleteCardCache(context, serverId, cardId);
        deleteCardData(context, serverId, projectId, cardId);
        clearSearchHistory(context, serverId);
        removeCardDownload(context, serverId, cardId);
    }


    public static void setCardTurnedOn(Context context, String serverId, String projectId, String cardId, boolean turnedOn) {
        getCardInfoDao(context, serverId).setShowFooter(projectId, cardId, turnedOn);
    }

    /**
     * updateCardDownloadState passes the hash of the cache id string here, the same hash that
     * storeReportData hands to buildCards.
     */
    public static void updateCardCacheId(Context context, String serverId, String projectId, String cardId, int cacheId) {
        getCardDao(context, serverId).updateIndex(projectId, cardId, cacheId);
    }

    public static void updateCardFailure(Context context,
                                         String serverId,
                                         String projectId,
                                         String cardId,
                                         boolean isFailed,
                                         String failureMessage) {

        // The failure flag and the message are written together in one DAO call.
        getCardInfoDao(context, serverId).updateHeader(projectId, cardId, isFailed, failureMessage);
    }

    public static void clearRecentCards(Context context, String serverId) {
        getRecentCardDao(context, serverId).deleteAll();
    }

    public static void updateCardLastModified(Context context,
                                              String serverId,
                                              String projectId,
                                              String cardId,
                                              Long lastDataModifiedTime) {
        // The time is a boxed Long, so a null value is forwarded to the DAO as is.
        getCardInfoDao(context, serverId).updateRecentViewTime(projectId, cardId, lastDataModifiedTime);
    }

    public static void deleteSearch(Context context, String serverId, String searchText) {
        // As in clearSearchHistory, the server id both picks the database and goes to the query,
        // here together with the text to remove.
        getSearchDao(context, serverId).delete(serverId, searchText);
    }

    /**
     * The turned-on flag always follows downloaded; the cache steps run only for a download with a
     * cache entry that has a non-empty cache id.
     */
    public static void updateCardDownloadState(Context context,
                                               String serverId,
                                               String projectId,
                                               String cardId,
                                               boolean downloaded,
                                               CacheInfo cardCacheEntity) {
        getCardInfoDao(context, serverId).setDownloaded(projectId, cardId, downloaded);

        // For example, downloaded=true with a null entry only sets the flag, and downloaded=false
        // skips the cache steps even when a full entry is given.
        if (downloaded && cardCacheEntity != null && !TextUtils.isEmpty(cardCacheEntity.getCacheId())) {
            // The time is written first, then the entry is saved, then its hash is stored for the
            // card.
            updateCardModifiedTime(context, serverId, projectId, cardId, cardCacheEntity.getLastUpdateTime());
            saveCardCache(context, serverId, cardCacheEntity);
            // Rows stored with another cache id than this one are stale and get deleted.
            updateCardCacheId(context, serverId, projectId, cardId, cardCacheEntity.getCacheId().hashCode());
        }
    }

    /**
     * Takes no arguments, so nothing here narrows the call to one server before clearInstances
     * runs.
     */
    public static void clearDatabase() {
        DorviNiaDataBase.clearInstances();
    }

    public static void updateCardThresholds(Context context, String serverId, String projectId, String cardId, List<CardFormat> thresholdDefList) {
        TorviViaDataStore infoDao = getCardInfoDao(context, serverId);
        // The list is handed to updateWidgetDataList exactly as given.
        infoDao.updateWidgetDataList(projectId, cardId, thresholdDefList);
    }


    public static LiveData<List<ItemState>> observeCardActivity(Context context, String serverId, int limit) {
        RecentTorviViaAccess accessDao = getRecentCardDao(context, serverId);
        // limit is forwarded unchanged to the DAO query.
        return accessDao.getRecentHyperCards(limit);
    }

    public static void updateCardTotal(Context context, String serverId, String projectId, String cardId, int total) {

        TorviViaDataStore infoDao = getCardInfoDao(context, serverId);
        // Writes the same version field that resetCardState sets back to 0.
        infoDao.updateVersion(projectId, cardId, total);
    }


    public static List<DateEventMap> getRecurringEvents(Context context, String serverId) {
        return getRecurringEventDao(context, serverId).getAll();
    }

    public static LiveData<List<WidgetFormatHolder>> observeCardFormats(Context context, String serverId) {
        return getCardFormatDao(context, serverId).observeTorviViaFormats();

    }


}
