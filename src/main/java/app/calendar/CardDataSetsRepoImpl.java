/*
 * Loads card sets for the current server user and keeps the locally stored cards in line with the
 * server. loadCards asks for user info, then runs a server info request; its success callback
 * matches server cards against stored ones and deletes stored cards the server no longer lists.
 * Each kept card goes either to a cache check or to a template download, and those callbacks start
 * one ReportExecutionManager per card, tracked in cardManagers until it finishes or is cancelled.
 * Progress is published through LiveData flags, and priority 3 marks deep link requests, which
 * take a separate single-card path into torviViaData.
 */
package app.calendar;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.ralrerix.android.hypersdk.config.MobileConfig;
import com.ralrerix.android.hypersdk.logging.HyperLog;

import app.deeplink.DeepLinkObject;
import app.deeplink.ServerInfo;
import app.hyper.model.Card;
import app.hyper.model.Card2;
import app.hyper.model.CacheInfo;
import app.hyper.model.ObjectInfo;
import app.hyper.model.WidgetFormat;
import app.hyper.model.WidgetFormatHolder;
import app.hyper.request.CardCacheRequest;
import app.hyper.request.CardDetailRequest;
import app.hyper.request.HyperRequest;
import app.hyper.request.RequestListener;
import app.hyper.request.ServerInfoRequest;
import app.dorvinia.CardSearchResult;
import app.dorvinia.DorviNiaRepository;

import app.util.MainThreadDispatcher;

import dossier.CurrentUserProvider;
import dossier.DossierException;
import dossier.ErrorMessageBuilder;

import org.joda.time.DateTime;
import org.joda.time.ReadableInstant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

/**
 * The CardDataSetsRepoImpl class is used to fetch TorviVia data sets from the server.
 */
public class CardDataSetsRepoImpl implements RequestListener, CardDataSetsListener, CardDataSetsRepo {
    /**
     * CORE_THREADS derives from this as 8 / 2 = 4, which sizes the per-instance executor.
     */
    public static int MAX_THREADS = 8;
    public static int CORE_THREADS = MAX_THREADS / 2;
    /**
     * Static, so every instance shares it; setScreenLocked pauses and resumes it, cancelAll shuts
     * it down, and the download starters rebuild it. Static fields initialise top to bottom, so it
     * is built after MAX_THREADS is 8.
     */
    public static PausableThreadPoolExecutor threadPool = createExecutor();

    /**
     * Runs every request this class starts (server info, template and cache requests).
     */
    public ExecutorService executor;
    private Context context;
    private CurrentUserProvider dossierUserManager;
    private ServerInfoRequest cardInfoCollectionService;
    private Provider<CardDetailRequest> templateServiceProvider;
    private Provider<CardCacheRequest> cacheServiceProvider;
    private Provider<ReportExecutionManager> reportExecutorProvider;
    /**
     * Forces a template download instead of a cache load; set after a cache request fails and
     * cleared at the start of each load.
     */
    private boolean skipCacheCheck;

    private MutableLiveData<Boolean> hasCards = new MutableLiveData<>();
    /**
     * Plain flag that loadCards reads to ignore repeat calls; setInfoFetching keeps it and
     * fetchingInfo in step.
     */
    private boolean infoFetching;
    private MutableLiveData<Boolean> fetchingInfo = new MutableLiveData<>();
    private MutableLiveData<Boolean> downloading = new MutableLiveData<>();
    private MutableLiveData<List<String>> availableDates = new MutableLiveData<>();
    private MutableLiveData<List<String>> nonAvailableDates = new MutableLiveData<>();
    /**
     * Starts with an empty Card so observers get a value before any deep link result; null is
     * posted when a deep link template fails.
     */
    private MutableLiveData<Card> torviViaData = new MutableLiveData<>(new Card());
    private DateTime cardsStartTime;
    private DateTime cardDataStartTime;
    /**
     * Only set when the user info callback supplies a server; needsRefresh compares its user id
     * with card owners.
     */
    private ServerInfo currentServer;
    private DeepLinkObject deepLinkObject;
    /**
     * Download managers keyed by template id; whether this map is empty, together with
     * infoFetching, decides the downloading flag.
     */
    private ConcurrentHashMap<String, ReportExecutionManager> cardManagers = new ConcurrentHashMap<>();

    public CardDataSetsRepoImpl(Context context,
                                CurrentUserProvider dossierUserManager,
                                ServerInfoRequest cardInfoCollectionService,
                                Provider<CardDetailRequest> getCardTemplateServiceProvider,
                                CardCacheRequest getCardCacheDataService,
                                Provider<CardCacheRequest> getCardCacheDataServiceProvider,
                                Provider<ReportExecutionManager> reportExecutorProvider) {

        this.context = context;
        this.dossierUserManager = dossierUserManager;
        this.cardInfoCollectionService = cardInfoCollectionService;
        this.templateServiceProvider = getCardTemplateServiceProvider;
        this.cacheServiceProvider = getCardCacheDataServiceProvider;
        this.reportExecutorProvider = reportExecutorProvider;

        // Core and maximum are both 4 with zero keep-alive; the 10 is only the queue's initial
        // capacity, since a PriorityBlockingQueue grows without limit.
        executor = new ThreadPoolExecutor(CORE_THREADS, CORE_THREADS, 0,
                TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(10, new PriorityRunnableComparator()));
    }

    /**
     * Removes the cards that are not certified and not owned by the current user
     */
    private List<ObjectInfo> removeLocalOnly(List<ObjectInfo> torviViaInfoList) {
        // Filters in place: the caller's list is mutated and returned. Nothing is removed while
        // currentServer is null.
        torviViaInfoList.removeIf(torviViaInfo -> shouldRemove(torviViaInfo));
        return torviViaInfoList;
    }

    /**
     * Used to find and remove the local card associated with a global card from the server,
     * so that each card can be cleaned up at the end of the process to remove any local cards that did not come from the server.
     *
     * @param newTorviViaInfo card you are trying to match
     * @param oldList          list of cards you want to match against
     * @return the ObjectInfo that has been removed from the localCards List, or null if none matched
     */
    private ObjectInfo findAndRemoveMatch(ObjectInfo newTorviViaInfo, List<ObjectInfo> oldList) {
        // Only the first entry with the same objectId is removed, so a duplicate stored entry
        // stays in the list and is later deleted by removeStaleCards.
        Iterator<ObjectInfo> iter = oldList.iterator();
        while (iter.hasNext()) {
            ObjectInfo localCardInfo = iter.next();
            if (localCardInfo.objectId.equals(newTorviViaInfo.objectId)) {
                iter.remove();
                return localCardInfo;
            }
        }
        return null;
    }

    private boolean hasSameCachedCard(List<ObjectInfo> torviViaInfoList, ObjectInfo torviViaInfo) {
        for (ObjectInfo hci : torviViaInfoList) {
            // A stored copy counts only if it is turned on; a matching but turned-off entry gives
            // false.
            if (hci.objectId.equals(torviViaInfo.objectId) && hci.turnedOn) {
                return true;
            }
        }
        return false;
    }

    private boolean isCacheStateChanged(ObjectInfo oldCardInfo, ObjectInfo serverCardInfo) {
        // Only the certified flag is compared; for example, a card the server now certifies but
        // the stored copy does not gives true, which bypasses the cache.
        return oldCardInfo.certifiedInfo.certified != serverCardInfo.certifiedInfo.certified;
    }

    private boolean needsRefresh(ObjectInfo value) {
        // True only for an uncertified card whose owner id differs from the current user's;
        // certified cards and an unknown server both give false.
        if (!value.certifiedInfo.certified && currentServer != null) {
            if (!currentServer.getUserId().equals(value.owner.id)) {
                return true;
            }
        }
        return false;
    }

    private void postAvailableDates(List availableDates) {
        // setValue needs the main thread, which is why setAvailableDates dispatches there first.
        this.availableDates.setValue(availableDates);
    }

    private void postNonAvailableDates(List nonAvailableDates) {
        // Same main-thread requirement as postAvailableDates; reached only through
        // setNonAvailableDates.
        this.nonAvailableDates.setValue(nonAvailableDates);

    }

    private boolean shouldRemove(ObjectInfo torviViaInfo) {
        // Sole filter used by removeLocalOnly, so the removal rule is whatever needsRefresh
        // returns.
        return needsRefresh(torviViaInfo);
    }

    private void startLoading(ServerVersion webServerVersion, ServerInfo serverInfo) {
        if (serverInfo != null) {
            // A null serverInfo keeps the previous server, so needsRefresh may go on using an
            // earlier user id.
            currentServer = serverInfo;
        }
        // The flag is raised before the request runs so that loadCards rejects overlapping calls;
        // skip-cache is cleared so an earlier cache failure does not carry into this load.
        setInfoFetching(true);
        setSkipCacheCheck(false);
        cardInfoCollectionService.setWebServerVersion(webServerVersion);
        // Results come back to this object through onServiceSuccess or onServiceError.
        cardInfoCollectionService.setListener(this);
        cardInfoCollectionService.execute(executor);
    }

    public boolean isSkipCacheCheck() {
        return skipCacheCheck;
    }

    public void setSkipCacheCheck(boolean skipCacheCheck) {
        this.skipCacheCheck = skipCacheCheck;
    }

    public boolean isInfoFetching() {
        return infoFetching;
    }

    public void setInfoFetching(boolean infoFetching) {
        this.infoFetching = infoFetching;
        // Posts the value, so the request callbacks may call this from their worker threads.
        fetchingInfo.postValue(infoFetching);
    }


    private void updateDownloadingState() {
        synchronized (this) {
            // Downloading means the server info fetch is still active or at least one card manager
            // is registered.
            boolean downloadingStarted = isInfoFetching() || cardManagers.size() > 0;
            // Posts only when no value is set yet or the value differs, so observers are not woken
            // by repeated identical values.
            if (downloading.getValue() == null) {
                downloading.postValue(downloadingStarted);
            } else if (downloading.getValue() != downloadingStarted) {
                downloading.postValue(downloadingStarted);
            }
        }
    }

    /**
     * Deletes the given cards from the local cache and ends the info fetching
     *
     * @param torviViaInfoList local cards that were not matched with a card from the server
     */
    private void removeStaleCards(List<ObjectInfo> torviViaInfoList) {
        for (ObjectInfo info : torviViaInfoList) {
            DorviNiaRepository.deleteCard(context, info.serverId, info.projectId, info.objectId);
        }
        // Clearing the flag here ends the fetch on the success path and lets the next loadCards
        // run.
        setInfoFetching(false);
    }

    private void resetFetchingInfo() {
        // A new LiveData replaces the old one, so observers still on the old instance get no
        // further updates and must read the getter again.
        fetchingInfo = new MutableLiveData<>();
    }

    private void resetDownloadingState() {
        // Same replacement rule as resetFetchingInfo; re-read getIsDownloading after a reset.
        downloading = new MutableLiveData<>();
    }

    private void resetTorviViaData() {
        // Also clears deepLinkObject, so loadDeepLinkCard must set it after this call.
        torviViaData = new MutableLiveData<>(new Card());
        setDeepLinkObject(null);
    }

    private void startCardDownload(Card2 _template, CacheInfo cardCacheEntity, int priorityOverride) {
        // cancelAll shuts the static pool down, so a new one is built before any manager starts.
        if (threadPool != null && threadPool.isShutdown()) {
            threadPool = createExecutor();
        }
        ReportExecutionManager executor = reportExecutorProvider.get();
        executor.init(_template, cardCacheEntity, isSkipCacheCheck(), this, priorityOverride);
        // The new manager is used only if no manager is registered for this template id or the
        // registered one has stopped running; otherwise the freshly initialised one is dropped and
        // the running download continues.
        if (!cardManagers.containsKey(_template.id) || !cardManagers.get(_template.id).isRunning()) {
            cardManagers.put(_template.id, executor);
            HyperLog.info("Creating Manager");
            // The manager is registered before updateDownloadingState runs, so the map is
            // non-empty and downloading becomes true.
            executor.fetchFirstPage();
            updateDownloadingState();
        }
    }

    private void startDeepLinkDownload(DeepLinkObject deepLinkObject, Card2 _template) {
        if (threadPool != null && threadPool.isShutdown()) {
            threadPool = createExecutor();
        }

        ReportExecutionManager executor = reportExecutorProvider.get();
        // Not added to cardManagers, so cancelCard and cancelAll cannot reach it and it never
        // changes the downloading flag.
        executor.init(_template, null, isSkipCacheCheck(), this, 3);
        // Uses the field set by loadDeepLinkCard, which must still hold this request's object when
        // its template arrives.
        executor.setDeepLinkObject(deepLinkObject);
        HyperLog.info("Single Card Download Report Executor started");
        executor.executeDeepLink();

    }


    private void setCardError(String serverId, String projectId, String torviViaId, String errorMsg) {
        // Stores the card as failed (true) with the given message.
        DorviNiaRepository.updateCardFailure(context, serverId, projectId, torviViaId, true, errorMsg);
    }

    private void processCardInfo(String serverId, ObjectInfo torviViaInfo, ObjectInfo localCardInfo) {
        // Cache is reused only when the modification date and certification match the server, the
        // local copy is downloaded, and skipCacheCheck is off. Otherwise a fresh template is fetched.
        if (localCardInfo != null && localCardInfo.dateModified.equals(torviViaInfo.dateModified)
                && !isCacheStateChanged(localCardInfo, torviViaInfo) && localCardInfo.downloaded && !isSkipCacheCheck()) {
            // card is unchanged locally, so attempt to load it from cache
            loadCachedCard(serverId, localCardInfo);
        } else {
            // Stored info is rewritten only when it is new or differs from the server. A card that
            // is identical but not yet downloaded, or reached with skipCacheCheck on, keeps its
            // info and just gets a new template.
            if (localCardInfo == null //card does not exist locally
                    || !localCardInfo.dateModified.equals(torviViaInfo.dateModified) //card exists locally but is different than one on server
                    || isCacheStateChanged(localCardInfo, torviViaInfo)) {
                DorviNiaRepository.saveCardInfo(context, torviViaInfo);
            }
            //download a fresh copy of the template from the server.
            ReadableInstant performanceTime = DateTime.now();
            downloadTemplate(torviViaInfo.objectId, torviViaInfo.projectId, false);
            HyperLog.performance("Finished downloading Hyper card template for " + torviViaInfo.name + ": " + (DateTime.now().getMillis() - performanceTime.getMillis()) + "ms.");
        }
    }

    private void loadCachedCard(String serverId, ObjectInfo localCardInfo) {
        CacheInfo cacheInfo = DorviNiaRepository.getCardCache(context, serverId, localCardInfo.projectId, localCardInfo.objectId);
        // With no stored cache entry, an entry with an empty cache id is built so the cache
        // request still runs. The response's id is later compared with this one, so an empty id
        // here differs from any non-empty response.
        if (cacheInfo == null) {
            cacheInfo = new CacheInfo(localCardInfo.serverId, localCardInfo.projectId, localCardInfo.objectId, "");
        }
        CardCacheRequest getCardCacheDataService = cacheServiceProvider.get();
        getCardCacheDataService.setCardCacheEntity(cacheInfo);
        getCardCacheDataService.setCardInfo(localCardInfo);
        getCardCacheDataService.setProjectId(localCardInfo.projectId);
        getCardCacheDataService.setListener(this);
        getCardCacheDataService.execute(executor);
    }

    private void downloadTemplate(String torviViaId, String projectId, boolean isDeepLinkRequest) {
        // A request is taken from the provider on every call; its priority later tells
        // onServiceSuccess and onServiceError whether it came from a deep link.
        CardDetailRequest getCardService = templateServiceProvider.get();
        // priority 3 marks a single-card deep link request
        if (isDeepLinkRequest) {
            getCardService.setPriority(3);
        } else {
            getCardService.setPriority(1);
        }
        getCardService.setCardId(torviViaId);
        getCardService.setProjectId(projectId);
        getCardService.setListener(this);
        getCardService.execute(executor);
    }

    @Override
    public MutableLiveData<List<String>> getAvailableDates() {
        return availableDates;
    }

    @Override
    public MutableLiveData<Card> loadDeepLinkCard(DeepLinkObject deepLinkObject) {
        // Order matters: the reset clears deepLinkObject, so it is set afterwards, and the
        // returned instance is the new one that onTorviViaDataChanged posts to.
        resetTorviViaData();
        setDeepLinkObject(deepLinkObject);
        // The deep link's card set id is used as the template id.
        downloadTemplate(deepLinkObject.getCardSetId(), deepLinkObject.getProjectId(), true);
        return torviViaData;
    }

    private static PausableThreadPoolExecutor createExecutor() {
        // Eight fixed threads with zero keep-alive, ordered by the same comparator as the
        // per-instance executor.
        return new PausableThreadPoolExecutor(MAX_THREADS, MAX_THREADS,
                0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(10, new PriorityRunnableComparator()));
    }

    @Override
    public MutableLiveData<Boolean> getHasCards() {
        return hasCards;
    }

    @Override
    public void reset() {
        // Replaces three LiveData objects and clears deepLinkObject; cardManagers, hasCards and
        // the date lists keep their state.
        resetFetchingInfo();
        resetDownloadingState();
        resetTorviViaData();
    }

    public void setDeepLinkObject(DeepLinkObject deepLinkObject) {
        this.deepLinkObject = deepLinkObject;
    }

    @Override
    public MutableLiveData<Boolean> getIsFetchingInfo() {
        return fetchingInfo;
    }

    @Override
    public void setScreenLocked(boolean isScreenLocked) {
        // Acts only on the static pool, so locking affects every instance, and requests on the
        // per-instance executor are not paused.
        if (isScreenLocked) {
            threadPool.pause();
        } else {
            threadPool.resume();
        }
    }

    @Override
    public MutableLiveData<List<String>> getNonAvailableDates() {
        return nonAvailableDates;
    }

    @Override
    public void onCardTemplateLoaded(Card2 _template, ObjectInfo torviViaInfo, CacheInfo cardCacheEntity) {
        // The cache load is built from torviViaInfo and the template's server id alone.
        if (torviViaInfo.turnedOn) {
            loadCachedCard(_template.serverId, torviViaInfo);
        }
    }

    @Override
    public void setAvailableDates(List<String> availableDates) {
        // Dispatched to the main thread because postAvailableDates uses setValue, so this may be
        // called from any thread.
        MainThreadDispatcher.post(() -> postAvailableDates(availableDates));
    }

    @Override
    public void setNonAvailableDates(List<String> nonAvailableDates) {
        MainThreadDispatcher.post(() -> postNonAvailableDates(nonAvailableDates));
    }

    @Override
    public void onTorviViaDataChanged(Card torviViaData) {
        // postValue lets managers report from worker threads.
        this.torviViaData.postValue(torviViaData);
    }

    @Override
    public void cancelCard(String cardSetId) {
        // Unknown ids are ignored; the flag is recomputed only when the last manager goes away.
        if (cardManagers.get(cardSetId) != null) {
            Objects.requireNonNull(cardManagers.get(cardSetId)).cancelAll();
            cardManagers.remove(cardSetId);
            if (cardManagers.size() == 0) {
                updateDownloadingState();
            }
        }
    }

    @Override
    public void onCardManagerFinished(String cardSetId) {
        // Removing an id that is already gone leaves the map unchanged, so a finish report after a
        // cancel does no harm to the map.
        cardManagers.remove(cardSetId);
        if (cardManagers.size() == 0) {
            updateDownloadingState();
            // cardsStartTime is set by loadCards, so the logged time runs from the load call to
            // the last manager finishing.
            HyperLog.performance("Finished downloading Hyper cards: " + (DateTime.now().getMillis() - cardsStartTime.getMillis()) + "ms.");
        }
    }

    @Override
    public void onServiceSuccess(HyperRequest service, Object data) {
        // The base URL keys every stored lookup and save below.
        String serverUrl = service.getServer().getBaseURL();
        if (service instanceof ServerInfoRequest) {
            HyperLog.performance("Finished downloading Hyper card data: " + (DateTime.now().getMillis() - cardDataStartTime.getMillis()) + "ms.");
            CardSearchResult cardSearchResult = new CardSearchResult(context, serverUrl, (String) data);
            // A missing card list counts as empty; otherwise the list is filtered in place.
            List<ObjectInfo> serverCardInfoList = cardSearchResult.getCards() == null ? new ArrayList<>() : removeLocalOnly(cardSearchResult.getCards());
            final int numberOfCards = serverCardInfoList.size();
            if (numberOfCards == 0) {
                hasCards.postValue(false);
            } else {
                hasCards.postValue(true);
            }
            HyperLog.info("Number Of Cards:  " + numberOfCards);
            //all locally known cards
            List<ObjectInfo> localCardInfoList = DorviNiaRepository.getAllCardInfos(context, serverUrl);
            // serverCardInfoList contains all global cards, and localCardInfoList contains all the local cards
            for (ObjectInfo torviViaInfo : serverCardInfoList) {
                // Precedence groups this as (certified) || (a turned-on stored copy exists); for
                // example, an uncertified card whose stored copy is turned on stays turned on.
                torviViaInfo.turnedOn = torviViaInfo.certifiedInfo != null && torviViaInfo.certifiedInfo.certified
                        || (hasSameCachedCard(localCardInfoList, torviViaInfo));
                //fetch local card
                // a server card whose local copy is not visible is skipped
                //this also helps to ensure that outdated cards in local cards are removed
                ObjectInfo localCardInfo = findAndRemoveMatch(torviViaInfo, localCardInfoList);
                // Matching happens before this check, so a turned-off stored copy is still taken
                // out of the list and is therefore not deleted as stale.
                if (localCardInfo == null || localCardInfo.turnedOn) {
                    processCardInfo(serverUrl, torviViaInfo, localCardInfo);
                }
            }
            //anything that is left in the local list did not come from the server.
            removeStaleCards(localCardInfoList);
        }
        if (service instanceof CardDetailRequest) {
            // The project id comes from the request, while the template's id comes from the parsed
            // response data.
            Card2 torviVia = new Card2(serverUrl, service.getProjectInfo().getProjectId(), (String) data);
            ObjectInfo torviViaInfo = DorviNiaRepository.getCardInfo(context, torviVia.serverId, torviVia.projectId, torviVia.id);
            DorviNiaRepository.saveCardTemplate(context, torviVia);
            //save formats associated with card template.
            if (torviVia.formatItems != null) {
                for (WidgetFormat format : torviVia.formatItems) {
                    WidgetFormatHolder formatHolder = new WidgetFormatHolder(format);
                    DorviNiaRepository.saveCardFormat(context, torviVia.serverId, formatHolder);
                }
            }
            // Deep link templates leave here after saving, whatever their turnedOn state.
            if (service.getPriority() == 3) {
                startDeepLinkDownload(deepLinkObject, torviVia);
                return;
            }
            // torviViaInfo comes from the cache and is dereferenced without a null check, so
            // saveCardInfo must have stored it earlier.
            if (torviViaInfo.turnedOn) {
                // Priority 2 with no cache entry starts a full download; turned-off cards stop
                // once the template is saved.
                startCardDownload(torviVia, null, 2);
            }
        }

        if (service instanceof CardCacheRequest) {
            // The entity loadCachedCard set on the request, holding the previously stored cache
            // id.
            CacheInfo serverCacheInfo = ((CardCacheRequest) service).getCardCacheEntity();
            // The response data becomes a new cache entry for the same card, with the server URL
            // from the request.
            CacheInfo localCacheInfo = new CacheInfo(serverUrl, service.getProjectInfo().getProjectId(), serverCacheInfo.getCardId(), (String) data);
            ObjectInfo torviViaInfo = DorviNiaRepository.getCardInfo(context, localCacheInfo.getServerId(), localCacheInfo.getProjectId(), localCacheInfo.getCardId());
            // An empty cache id in the parsed cache means there is no usable cached data.
            if (TextUtils.isEmpty(localCacheInfo.getCacheId())) {
                //no cache data: remove local cache, reset the card state, then re-download template
                DorviNiaRepository.deleteCardCache(context, serverUrl, serverCacheInfo.getCardId());
                DorviNiaRepository.resetCardState(context, serverUrl, service.getProjectInfo().getProjectId(), serverCacheInfo.getCardId());
                downloadTemplate(serverCacheInfo.getCardId(), serverCacheInfo.getProjectId(), false);
            } else {
                // A different id means the cache has changed, so the card state is reset and a
                // download starts with the new entry. An equal id, or a turned-off card, leaves
                // the card as it is.
                if (!localCacheInfo.getCacheId().equals(serverCacheInfo.getCacheId()) && torviViaInfo.turnedOn) {
                    // Read from storage and passed to startCardDownload, which reads its id, so a
                    // saved template is required here.
                    Card2 _template = DorviNiaRepository.getCardTemplate(context, serverUrl, service.getProjectInfo().getProjectId(), serverCacheInfo.getCardId());
                    DorviNiaRepository.resetCardState(context, serverUrl, service.getProjectInfo().getProjectId(), serverCacheInfo.getCardId());
                    startCardDownload(_template, localCacheInfo, 2);
                }
            }
        }
    }

    @Override
    public void onServiceError(HyperRequest service, DossierException error) {
        if (service instanceof CardCacheRequest) {
            // Stays on until the next startLoading, so every card processed meanwhile also skips
            // its cache.
            setSkipCacheCheck(true);
            //Update the cache state and download a fresh template.
            DorviNiaRepository.resetCardState(context, service.getServer().getBaseURL(), service.getProjectInfo().getProjectId(), ((CardCacheRequest) service).getCardInfo().objectId);
            downloadTemplate(((CardCacheRequest) service).getCardInfo().objectId, service.getProjectInfo().getProjectId(), false);
            // Returns before setInfoFetching(false), so a cache failure does not end the info
            // fetch.
            return;
        }
        if (service instanceof CardDetailRequest) {
            // A deep link template failure publishes null to torviViaData and returns before the
            // fetching flag is cleared.
            if (service.getPriority() == 3) {
                onTorviViaDataChanged(null);
                return;
            } else {
                // The message is built from the error's text and stored on the card.
                setCardError(service.getServer().getBaseURL(), service.getProjectInfo().getProjectId(),
                        ((CardDetailRequest) service).getCardId(), new ErrorMessageBuilder(context, error.message).build());
            }
        }
        HyperLog.error("Task for CardDataSetsRepoImpl failed: " + error.toString());
        // Reached for server info failures and non-deep-link template failures; clearing the flag
        // lets loadCards run again.
        setInfoFetching(false);
    }

    @Override
    public void cancelAll() {
        // cancelCard removes entries while this loop runs; iteration over a ConcurrentHashMap key
        // set tolerates that.
        for (String cardId : cardManagers.keySet()) {
            cancelCard(cardId);
        }
        // Shut down only after the managers are cancelled; the download starters build a new pool
        // on demand.
        threadPool.shutdownNow();
    }

    @Override
    public void loadCards(ServerVersion webServerVersion) {
        // Ignored while a fetch is marked active; the flag is only set once the user info callback
        // reaches startLoading.
        if (!isInfoFetching()) {
            // One time covers the card data response, the other the whole card download.
            cardsStartTime = DateTime.now();
            cardDataStartTime = DateTime.now();
            // User info is requested for the server MobileConfig currently holds, and its callback
            // starts the server info request.
            dossierUserManager.requestUserInfo(MobileConfig.getInstance().getCurrentServer(), serverInfo -> startLoading(webServerVersion, serverInfo));

        }
    }

    @Override
    public MutableLiveData<Boolean> getIsDownloading() {
        return downloading;
    }

    @Override
    public void onServiceStarted(HyperRequest service) {

    }

    @Override
    public void onServiceStopped(HyperRequest service) {

    }
}
