/*
 * Holds the state behind a home-screen list of cards and calendar entries. Two flows feed it.
 * First, applyItems turns item states into a flat card list, a row-id-to-position map and cards
 * grouped by local date, then posts loadingState. Second, updateList compares a calendar list with
 * the last applied snapshot; on a change it regroups the entries, tracks which ids appeared or
 * vanished, keeps CalendarPrefs flags and the checked set in line, and then posts doneState.
 * Loading, page fetching and download work are handed to the two DAOs, using the active server's
 * base URL.
 */
package home.cards;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.base.DossierSessionViewModel;
import app.calendar.CalendarDao;
import app.calendar.CardDao;
import app.calendar.ServerVersion;
import app.component.SingleLiveEvent;
import app.hyper.model.Card;
import app.hyper.model.ItemState;
import app.login.LoginResult;
import app.entity.ServerInfo;

import calendar.prefs.CalendarPrefs;

import com.google.common.collect.Multiset;
import com.google.common.collect.TreeMultiset;

import com.ralrerix.android.hypersdk.logging.HyperLog;

import dossier.CurrentServerSettings;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import app.hyper.request.GetServerStatusService;
import app.hyper.request.SessionAuthService;

import io.reactivex.schedulers.Schedulers;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import viewmodel.CalendarInfo;

public class HomeViewModel extends DossierSessionViewModel {
    private final int pageSize = 100;
    private final CalendarPrefs cache;
    /**
     * Maps a card's row id to its index in items; groupItems rebuilds it together with items.
     */
    private Map<Integer, Integer> positionIndex;
    private CalendarDao repository;
    private CardDao remoteService;
    /**
     * Cards grouped by local calendar day, newest day first; this stays null until applyItems
     * runs.
     */
    private Map<LocalDate, List<Card>> itemsByGroup;
    private List<Card> items;
    private MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    /**
     * Ids chosen through select and unselect, kept apart from the checked ids and from
     * selectedItems.
     */
    private Set<Integer> selectedIds = new HashSet<>();
    private MutableLiveData<Boolean> doneState = new MutableLiveData<>();
    /**
     * Ids from the most recently applied calendar list; together with deletedIds it tells which
     * ids dropped out.
     */
    private HashSet<Integer> currentIds;
    /**
     * rebuildGroups adds any id whose CalendarPrefs flag is enabled and removes ids that
     * disappeared.
     */
    private HashSet<Integer> checkedIds;
    private HashSet<Integer> deletedIds;
    private List<CalendarInfo> selectedItems;
    private Map<String, Multiset<CalendarInfo>> groupedItems;
    private SingleLiveEvent<LoginResult<ServerInfo>> resultSource;
    private int page;
    /**
     * Copy of the last calendar list that changed the groups, used by hasChanged for comparison.
     */
    private List<CalendarInfo> pendingItems;

    public HomeViewModel(Application app,
                         final CalendarDao db,
                         final CardDao users,
                         final GetServerStatusService defaultSettings,
                         final SessionAuthService loginManager,
                         final CalendarPrefs local)
    {
        super(app, defaultSettings, loginManager);
        this.repository = db;
        this.remoteService = users;
        this.cache = local;
    }

    private List<CalendarInfo> getSnapshot() {
        if (pendingItems == null) {
            pendingItems = new ArrayList<>();
        }
        return pendingItems;
    }

    private boolean hasCachedEntry(int id) {
        return cache.isEnabled(id);
    }

    /**
     * Runs inside Observable.create: it emits the DAO's boolean once and then completes. An
     * exception from the DAO ends the stream with onError instead.
     */
    private void downloadItem(Card item, ObservableEmitter<Boolean> emitter) throws Exception {
        boolean result = repository.updateCalendarFlag(
                item.serverId,
                item.projectId,
                item.cardId,
                item.objectIds,
                item.collapsed
        );
        emitter.onNext(result);
        emitter.onComplete();
    }

    private void resetSelection() {
        getSelectedItems().clear();
    }

    private void addToSelected(List<CalendarInfo> list) {
        getSelectedItems().addAll(list);
    }

    /**
     * Seeds deletedIds with every id from the previous list. rebuildGroups then removes the ids
     * that are still present, leaving only those that vanished.
     */
    private void resetDeletedIds() {
        getDeletedIds().clear();
        getDeletedIds().addAll(getCurrentIds());
    }

    private void replaceSnapshot(List<CalendarInfo> list) {
        getSnapshot().clear();
        getSnapshot().addAll(list);
    }

    /**
     * Compares by position using equals, so the same entries in a new order count as a change; for
     * example, snapshot [A, B] against selection [B, A] returns true at index 0.
     */
    private boolean hasChanged() {
        if (getSelectedItems().size() != getSnapshot().size()) {
            return true;
        }
        for (int i = 0; i < getSelectedItems().size(); i++) {
            CalendarInfo previous = getSnapshot().get(i);
            CalendarInfo current = getSelectedItems().get(i);
            if (!previous.equals(current)) {
                return true;
            }
        }
        return false;
    }

    private void removeDeleted() {
        // Reads the field directly; updateList has already created it through resetDeletedIds
        // before rebuildGroups runs.
        for (Integer deletedId : deletedIds) {
            removeFromCache(deletedId);
            getCheckedIds().remove(deletedId);
        }
    }

    /**
     * Each CalendarInfo goes into a TreeMultiset, which uses the natural ordering and counts equal
     * entries instead of dropping them. Null entries are skipped and add no id.
     */
    private void rebuildGroups() {
        // Groups are kept in descending key order
        groupedItems = new TreeMap<>(Collections.reverseOrder());
        if (selectedItems != null) {
            for (CalendarInfo it : selectedItems) {
                if (it == null) {
                    continue;
                }
                String group = it.getGroup();
                int id = it.getId();
                if (groupedItems.containsKey(group)) {
                    Multiset<CalendarInfo> value = groupedItems.get(group);
                    value.add(it);
                    groupedItems.put(group, value);
                } else {
                    Multiset value = TreeMultiset.create();
                    value.add(it);
                    groupedItems.put(group, value);
                }
                // Marking the id as current and removing it from deletedIds here is what lets
                // removeDeleted act only on ids missing from the new list.
                getCurrentIds().add(id);
                getDeletedIds().remove(id);
                // An id already enabled in CalendarPrefs is added to the checked set, and its flag
                // is written again as enabled.
                if (hasCachedEntry(id)) {
                    getCheckedIds().add(id);
                    setCached(id, true);
                }
            }
        }
        // Must come after the loop, once every id in the new list has been taken out of
        // deletedIds.
        removeDeleted();
        markDone();
    }

    /**
     * Replaces all three structures on each call, discarding earlier results. A null list leaves
     * them empty, but loadingState is still posted.
     */
    private void groupItems(List<ItemState> list) {
        this.itemsByGroup = new TreeMap(Collections.reverseOrder());
        this.items = new ArrayList();
        this.positionIndex = new HashMap();

        if (list != null) {
            int pos = 0;
            for (ItemState item : list) {
                Card card = item.itemRef;
                // Skipped items take no position: for items [A, no card, B], the map holds A at 0
                // and B at 1, matching their indexes in items.
                if (card == null) {
                    continue;
                }
                items.add(card);
                // If a row id repeats, the position of its last occurrence is kept.
                positionIndex.put(card.getRowId(), pos);
                pos++;
                LocalDate k = makeCacheKey(item.getTimestamp());
                if (itemsByGroup.containsKey(k)) {
                    List<Card> value = itemsByGroup.get(k);
                    value.add(card);
                    itemsByGroup.put(k, value);
                } else {
                    List<Card> value = new ArrayList<>();
                    value.add(card);
                    itemsByGroup.put(k, value);
                }
            }
        }
        // Uses postValue, so this may be called from a background thread.
        loadingState.postValue(true);
    }

    /**
     * Treats the timestamp as milliseconds and takes the date in the default time zone. If
     * construction fails, the error is logged and today's date is used.
     */
    private LocalDate makeCacheKey(long timestamp) {
        try {
            LocalDate result = new LocalDate(timestamp, DateTimeZone.getDefault());
            return result;
        } catch (Exception ex) {
            HyperLog.errorWithTag("HomeViewModel", ex.toString());
            LocalDate result = new LocalDate(DateTimeZone.getDefault());
            return result;
        }
    }

    public int getCheckedCount() {
        if (checkedIds == null) {
            checkedIds = new HashSet<>();
        }
        return checkedIds.size();
    }

    public Set<Integer> getCheckedIds() {
        if (checkedIds == null) {
            checkedIds = new HashSet<>();
        }
        return checkedIds;
    }

    public boolean isSelected(int id) {
        return selectedIds.contains(id);
    }

    public List<Card> getItems() {
        return items;
    }

    public Map<Integer, Integer> getItemPositions() {
        return positionIndex;
    }

    public Set<Integer> getDeletedIds() {
        if (deletedIds == null) {
            deletedIds = new HashSet<>();
        }
        return deletedIds;
    }

    /**
     * Clears the repository's card cache for that url; the url itself is not kept here.
     */
    public void setServerUrl(String url) {
        repository.clearCardCache(url);
    }

    /**
     * Comes from the repository and is separate from loadingState, which groupItems sets.
     */
    public LiveData<Boolean> getLoadingData() {
        return repository.observeLoading();
    }

    public MutableLiveData<Boolean> getDoneState() {
        return doneState;
    }

    public MutableLiveData<Boolean> getLoadingState() {
        return loadingState;
    }

    public void removeFromCache(Integer id) {
        cache.removeEnabled(id);
    }

    public void unselect(int id) {
        selectedIds.remove(id);
    }

    public void clearSelection() {
        selectedIds.clear();
    }

    /**
     * Order matters: deleted ids are seeded from the previous current ids before they are
     * cleared. Grouping and markDone run only when the list differs from the stored snapshot.
     */
    public void updateList(List<CalendarInfo> list) {
        resetDeletedIds();
        resetSelection();
        addToSelected(list);
        if (hasChanged()) {
            // Clearing is safe only at this point, because resetDeletedIds has already copied
            // these ids; rebuildGroups fills the set again from the new list.
            getCurrentIds().clear();
            rebuildGroups();
            // Stored after regrouping so the next call compares against this list.
            replaceSnapshot(list);
        }
    }

    public void select(int id) {
        selectedIds.add(id);
    }

    public void setCached(int id, boolean cached) {
        cache.setEnabled(id, cached);
    }

    public void setPage(int page) {
        this.page = page;
    }

    void applyItems(List<ItemState> list) {
        groupItems(list);
    }

    public void setResultSource(SingleLiveEvent<LoginResult<ServerInfo>> resultSource) {
        this.resultSource = resultSource;
    }

    /**
     * Copies into the existing set, so later changes to the passed set do not affect it.
     */
    public void setCheckedIds(Set<Integer> ids) {
        getCheckedIds().clear();
        getCheckedIds().addAll(ids);
    }

    public void setChecked(int id, boolean state) {
        if (state) {
            getCheckedIds().add(id);
        } else {
            getCheckedIds().remove(id);
        }
    }

    /**
     * Cold: nothing runs until subscription, and each subscription repeats the DAO update on the
     * io scheduler.
     */
    public Observable<Boolean> createDownloadTask(Card item) {
        return Observable.<Boolean>create(emitter -> downloadItem(item, emitter))
                .subscribeOn(Schedulers.io());
    }

    public void setConfig(ServerVersion serverVersion) {
        // The server version is set before loadCards, which reads the active server's base URL at
        // call time.
        repository.setServerVersion(serverVersion);
        repository.loadCards(
                CurrentServerSettings.getActiveServer().getBaseURL()
        );
    }

    public void markDone() {
        doneState.postValue(true);
    }

    public Map<String, Multiset<CalendarInfo>> getGroupedItems() {
        return groupedItems;
    }

    public LiveData<List<ItemState>> fetchPage(int offset) {
        String baseUrl = CurrentServerSettings.getActiveServer().getBaseURL();
        // The offset is passed through unchanged, together with the active server's base URL at
        // call time.
        return remoteService.getRecentCards(
                baseUrl,
                offset
        );
    }

    public List<CalendarInfo> getSelectedItems() {
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        return selectedItems;
    }

    public boolean isCached(int id) {
        // Reads the same CalendarPrefs flag that rebuildGroups uses to restore checked ids.
        return cache.isEnabled(id);
    }

    public HashSet<Integer> getCurrentIds() {
        if (currentIds == null) {
            currentIds = new HashSet<>();
        }
        return currentIds;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public SingleLiveEvent<LoginResult<ServerInfo>> getResultSource() {
        return resultSource;
    }

    public Map<LocalDate, List<Card>> getItemsByGroup() {
        return itemsByGroup;
    }

}
