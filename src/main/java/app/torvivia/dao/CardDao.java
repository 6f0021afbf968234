/*
 * Declares card storage operations: bulk insert, lookups by id list, search pattern, keys, filter,
 * type or header title, header row queries, updates of a flag, an index or a type, deleting all
 * cards, and a query built by the caller.
 */
package app.torvivia.dao;

import java.util.List;

import androidx.sqlite.db.SupportSQLiteQuery;
import app.hyper.model.Card;
import app.hyper.model.CardRow;

public interface CardDao {

    void insertAll(Iterable<Card> list);

    List<Card> findByPair(String sanitizedSearchPattern, String lowerCaseSearchPattern);

    List<Card> findByIdList(List<Integer> serverId);

    List<CardRow> getHeaders(String serverId);

    List<CardRow> getHeaderList(String serverId);

    List<CardRow> getSynonymHeaders(String pattern);

    void updateFlag(String cardId, String cardUid, String projectUid, boolean flag);

    void updateIndex(String cardUid, String projectUid, int index);

    void updateByKeys(String cardId, String cardUid, String projectUid, String type);

    void updateByPair(String cardUid, String projectUid);

    List<Card> findByFilter(String cardUid, String projectUid, String driver, String type);

    List<Card> findByKeys(String projectUid, String driver, String type);

    List<Card> findHeader(String headerTitle);

    List<Card> findByType(int type);

    void deleteAll();

    /**
     * Maps the rows of a query built by the caller to cards.
     */
    List<Card> rawQuery(SupportSQLiteQuery query);
}
