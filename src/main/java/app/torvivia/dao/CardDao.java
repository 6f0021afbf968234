package app.torvivia.dao;

import java.util.List;

import a1.l_2;
import app.hyper.model.Card;
import app.hyper.model.CardRow;

/**
 * Card table access; query texts and key columns are not shown here.
 */
public interface CardDao {

    void insertAll(Iterable<Card> list);

    List<Card> findByProject(String projectId, String cardUid);

    List<Card> findByIdList(List<Integer> serverId);

    List<CardRow> getHeaders(String serverId);

    List<CardRow> getHeaderList(String serverId);

    List<CardRow> getHeadersByProject(String serverId);

    void updateFlag(String cardId, String cardUid, String projectUid, boolean flag);

    void updateIndex(String cardUid, String projectUid, int index);

    void updateByKeys(String cardId, String cardUid, String projectUid, String type);

    void updateByPair(String cardUid, String projectUid);

    List<Card> findByFilter(String cardUid, String projectUid, String driver, String type);

    List<Card> findByKeys(String projectUid, String driver, String type);

    List<Card> findByProjectId(String projectId);

    List<Card> findByType(int type);

    void deleteAll();

    List<Card> rawQuery(l_2 query);
}
