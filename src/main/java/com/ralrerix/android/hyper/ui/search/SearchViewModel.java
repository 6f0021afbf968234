/*
 * Supplies the search screen's data, reading and writing through CalendarDao and, for recent
 * cards, CardDao, with most queries scoped to the active server's base URL. Search history lives
 * in two places, an in-memory newest-first list and repository rows. addSearchHistory and
 * removeSearchHistory update both, while clearSearchHistory touches only the list and
 * deleteCardHistory only the repository. Card ids can be collected by search mode and the cards
 * then fetched in a chosen order via loadCardsByIds. getCardStatusData returns null until
 * loadCardStatus has run.
 */
package com.ralrerix.android.hyper.ui.search;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.base.DossierSessionViewModel;
import app.calendar.CalendarDao;
import app.calendar.CardDao;
import app.deeplink.DeepLinkObject;
import app.hyper.model.Card;
import app.hyper.model.Card2;
import app.hyper.model.CardRow;
import app.hyper.model.ObjectInfo;
import app.hyper.model.WidgetFormatHolder;
import app.hyper.request.GetServerStatusService;
import app.hyper.request.SessionAuthService;
import app.util.MainThreadDispatcher;

import com.ralrerix.android.hypersdk.logging.HyperLog;

import dossier.CurrentServerSettings;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * VIEW MODEL FOR SEARCH FUNCTIONALITY This component handles all data operations related to search
 * functionality, including: - Retrieving card data and search history - Managing the search
 * history - Handling card status tracking
 */
public class SearchViewModel extends DossierSessionViewModel {
  /**
   * Newest-first in-memory history, capped at 20 entries by addSearchHistory; null until it is set
   * or the first entry is added.
   */
  private List<String> historyList;
  private CardDao cardService; // Repository for card data management
  private CalendarDao repository; // Repository for database operations
  /**
   * Starts as "NO_TYPE" and is only stored and returned here.
   */
  private String searchType = "NO_TYPE"; // Current search type filter

  // LiveData objects for observable search data
  private LiveData<ObjectInfo> cardStatusData = null;
  private LiveData<ObjectInfo> statusData = null;

  public SearchViewModel(
      Application application,
      CalendarDao calendarDao,
      CardDao cardDao,
      GetServerStatusService serverStatusUseCase,
      SessionAuthService sessionExpireUseCase) {
    super(application, serverStatusUseCase, sessionExpireUseCase);
    repository = calendarDao;
    cardService = cardDao;
  }

  /**
   * Saves a history entry through the repository's recordSearch, keyed by the current server's
   * base URL.
   */
  private void insertSearchHistoryRemote(String entryId) {
    repository.recordSearch(CurrentServerSettings.getActiveServer().getBaseURL(), entryId);
  }

  /**
   * Builds SQL that returns the rows in the order of the given ids, e.g. [7, 3] gives "... _id IN
   * (7, 3) ORDER BY CASE TorviViaData._id WHEN 7 THEN 0 WHEN 3 THEN 1 END".
   */
  private String buildCardOrderQuery(List<Integer> cardIds) {
    // The ids are written into the SQL text itself rather than bound as arguments, which
    // createQueryParam relies on.
    String orderedIds = "SELECT * FROM TorviViaData WHERE _id IN (";
    String orderClause = "ORDER BY CASE TorviViaData._id ";

    int index = 0;
    for (int cardId : cardIds) {
      orderedIds = orderedIds.concat(cardId + ", ");
      orderClause = orderClause.concat(" WHEN " + cardId + " THEN " + (index++)) + " ";
    }

    // Drops the ", " left after the last id and closes the list, so for [7, 3] the IN part becomes
    // "(7, 3) ".
    orderedIds = orderedIds.substring(0, orderedIds.length() - 2).concat(") ");
    return orderedIds.concat(orderClause.concat("END"));
  }

  public String getSearchType() {
    return searchType;
  }

  private void deleteAllCardHistory() {
    repository.clearSearchHistory(CurrentServerSettings.getActiveServer().getBaseURL());
  }

  public List<String> getSearchHistory() {
    return historyList;
  }

  /**
   * Removes a history entry through the repository's deleteSearch call.
   */
  private void deleteSearchHistoryRemote(String queryText) {
    repository.deleteSearch(CurrentServerSettings.getActiveServer().getBaseURL(), queryText);
  }

  void saveCardStatus(int cardType) {
    cardService.saveRecentCards(
        CurrentServerSettings.getActiveServer().getBaseURL(), cardType, 2);
  }

  /**
   * Moves an existing entry to the front instead of duplicating it, so ["a", "b"] plus "b" gives
   * ["b", "a"]. Past 20 entries the oldest are cut and the list becomes a subList view of the old
   * one; the entry is also saved to the repository.
   */
  public void addSearchHistory(String newItem) {
    if (newItem == null) return;
    if (historyList == null) {
      historyList = new ArrayList<String>();
    }
    if (historyList.contains(newItem)) historyList.remove(newItem);
    historyList.add(0, newItem);

    if (historyList.size() > 20) {
      historyList = historyList.subList(0, 20);
    }
    saveSearchHistory(newItem);
  }

  public LiveData<Boolean> getCardOnStatusLiveData() {
    return repository.observeLoading();
  }

  /**
   * Emits one Boolean from hasCards for the active server and then completes; an exception thrown
   * by the query reaches the subscriber's error path through Observable.create.
   */
  private void fetchCardOnStatusSync(ObservableEmitter<Boolean> emitter) throws Exception {
    emitter.onNext(repository.hasCards(CurrentServerSettings.getActiveServer().getBaseURL()));
    emitter.onComplete();
  }

  public List<Card> loadCardData(String tag, boolean isFavoriteSet, String userId) {
    HyperLog.info("Called loadCardData");
    return repository.getEventsInRange(
        CurrentServerSettings.getActiveServer().getBaseURL(), tag, isFavoriteSet, userId);
  }

  /**
   * Adds each row's rowId into the given set and returns that same set, so repeated ids collapse
   * and a null list leaves the set unchanged.
   */
  public HashSet<Integer> collectCardIds(HashSet<Integer> idSet, List<CardRow> raws) {
    if (raws != null) {
      for (CardRow raw : raws) idSet.add(raw.rowId);
    }
    return idSet;
  }

  public LiveData<List<String>> loadSearchHistoryData(int maxResults) {
    HyperLog.info("Called loadSearchHistoryData");
    return repository.observeEventsByDate(
        CurrentServerSettings.getActiveServer().getBaseURL(), maxResults);
  }

  public List<Card> loadSingleCard(int rowId, boolean flag) {
    HyperLog.info("Called loadSingleCard");
    return repository.getEventsPage(CurrentServerSettings.getActiveServer().getBaseURL(), rowId,
            flag);
  }

  /**
   * The SQL already carries its values, so there are no arguments: getArgCount is 0 and bindTo
   * binds nothing.
   */
  private SupportSQLiteQuery createQueryParam(String statement) {

    return new SupportSQLiteQuery() {
      @Override
      public String getSql() {
        return statement;
      }

      @Override
      public void bindTo(SupportSQLiteProgram o) {}

      @Override
      public int getArgCount() {
        return 0;
      }
    };
  }

  /**
   * Returns the rows in the order of ids, using the CASE ordering built by buildCardOrderQuery.
   */
  public List<Card> loadCardsByIds(List<Integer> ids) {
    return repository.getEventsByFilter(
        CurrentServerSettings.getActiveServer().getBaseURL(),
        createQueryParam(buildCardOrderQuery(ids)));
  }

  public List<WidgetFormatHolder> loadWidgetFormats(List<String> ids) {
    HyperLog.info("Called loadWidgetsFormatsByList");
    return repository.getCalendarsByIds(
        CurrentServerSettings.getActiveServer().getBaseURL(), ids);
  }

  void setCardOnStatus(boolean serverStatus) {
    repository.setSyncEnabled(serverStatus);
  }

  public void removeSearchHistory(String query) {
    historyList.remove(query);
    deleteSingleSearchHistory(query);
  }

  public List<CardRow> loadRawCalendars(String cardQuery) {
    return repository.getRawCalendars(
        CurrentServerSettings.getActiveServer().getBaseURL(), cardQuery);
  }

  public List<CardRow> loadCardsByAttribute(String attributeKey) {
    return repository.getCalendarsForDate(
        CurrentServerSettings.getActiveServer().getBaseURL(), attributeKey);
  }

  public List<CardRow> loadCardsByTag(String tagName) {
    return repository.getRawCalendarList(
        CurrentServerSettings.getActiveServer().getBaseURL(), tagName);
  }

  /**
   * Replaces statusData with a fresh LiveData for the deep link's server, project and card set;
   * observers of an earlier instance are not moved to the new one.
   */
  public void loadCardStatus(DeepLinkObject deepLinkObj) {
    statusData =
        repository.observeCalendarEntry(
            deepLinkObj.getServerUrl(),
            deepLinkObj.getProjectId(),
            deepLinkObj.getCardSetId());
  }

  public void setSearchType(String type) {
    this.searchType = type;
  }

  /**
   * Keeps the caller's list itself, so later adds and removes change that same list.
   */
  public void setSearchHistory(List<String> newHistory) {
    this.historyList = newHistory;
  }

  /**
   * Like deleteCardHistory and deleteSingleSearchHistory, this hands the repository call to
   * MainThreadDispatcher.execute instead of calling it directly.
   */
  public void saveSearchHistory(String entryToSave) {
    HyperLog.info("Called addCardSearchHistoryDatas");
    MainThreadDispatcher.execute(() -> insertSearchHistoryRemote(entryToSave));
  }

  public void clearSearchHistory() {
    if (historyList != null) historyList.clear();
  }

  public void deleteCardHistory() {
    HyperLog.info("Called deleteCardHistory");
    MainThreadDispatcher.execute(() -> deleteAllCardHistory());
  }

  public void deleteSingleSearchHistory(final String header) {
    HyperLog.info("Called deleteSingleSearchHistory");
    MainThreadDispatcher.execute(() -> deleteSearchHistoryRemote(header));
  }

  public LiveData<Card> loadCardLiveData(DeepLinkObject deepLinkObj) {
    return repository.observeEvent(deepLinkObj);
  }

  /**
   * Subscribes on the scheduler returned by Schedulers.io(), so the repository query runs off the
   * caller's thread.
   */
  public Observable<Boolean> fetchCardOnStatus() {
    HyperLog.info("Called getCardOnStatus");
    return Observable.<Boolean>create(
            emitter -> {
              fetchCardOnStatusSync(emitter);
            })
        .subscribeOn(Schedulers.io());
  }

  public LiveData<ObjectInfo> getCardStatusData() {
    return statusData;
  }

  /**
   * Looks up by the card's own serverId, projectId and cardId rather than by the active server's
   * base URL.
   */
  public ObjectInfo getCardStatus(app.hyper.model.Card cardData) {
    return repository.getCalendarEntry(cardData.serverId, cardData.projectId, cardData.cardId);
  }

  public Card2 getCardLayout(app.hyper.model.Card card) {
    return repository.findCalendarEntry(card.serverId, card.projectId, card.cardId);
  }

  /**
   * Mode 0 looks up by tag, 1 by raw calendar query and 2 by attribute key; any other mode gives
   * an empty mutable list.
   */
  public List<CardRow> loadCardsByMode(int searchType, String query) {
    switch (searchType) {
      case 0:
        return loadCardsByTag(query);
      case 1:
        return loadRawCalendars(query);
      case 2:
        return loadCardsByAttribute(query);
      default:
        return new ArrayList<>();
    }
  }

  public MutableLiveData<Boolean> observeCardOnStatus() {
    return repository.observeSyncStatus();
  }
}
