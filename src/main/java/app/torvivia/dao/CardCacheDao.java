/*
 * Declares lookup, insert and delete operations on cached card records.
 */
package app.torvivia.dao;

import app.hyper.model.CacheInfo;

public interface CardCacheDao {

    CacheInfo find(String projectUid, String cardUid);

    void insert(CacheInfo card);

    void clear();

    void deleteByCardId(String cardId);
}
