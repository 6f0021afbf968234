/*
 * Persists per-card status in TorviViaInfo as ObjectInfo rows, and also writes card content to
 * TorviViaData and link rows to TorviViaHistoryData. Each setter binds its new values first, then
 * projectId, then cardId, runs one UPDATE in a transaction and returns the shared statement. If no
 * row matches, nothing is reported, and a null projectId or cardId binds NULL, which never equals
 * anything in SQL and so matches no row. The blocking reads release their query at once, while the
 * LiveData readers keep theirs bound until finalize and re-run on every TorviViaInfo write. The
 * turnedOn column written by insertTorviVia and setShowFooter feeds getTorviViaCount and the
 * recent-views filter in RecentTorviViaDao.
 */
package app.torvivia.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.card.model.CardFormat;
import app.hyper.model.ObjectInfo;
import java.util.Collections;
import app.hyper.model.ItemMeta;
import app.hyper.model.Card;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * Room-style data store for the TorviViaInfo table. Each write method runs one shared prepared
 * statement inside its own transaction. Each read maps every column back onto an ObjectInfo.
 * As the CardDataDao it inserts into TorviViaHistoryData and TorviViaData and runs deletes on
 * TorviViaHistoryData; every write below runs inside its own transaction on __db.
 */
public final class TorviViaDaoImpl implements TorviViaDataStore, CardDataDao {
  /**
   * Every statement, transaction and invalidation tracker in this class belongs to this database.
   */
  private final RoomDatabase __db;

    /**
     * Converts the JSON columns of TorviViaData when Card rows are bound for insert.
     */
    private final HyperJsonConverter converters = new HyperJsonConverter();

    /**
     * Writes ItemMeta rows into TorviViaHistoryData, the table the history deletes below work on.
     */
    private final EntityInsertionAdapter<ItemMeta> __insertAdapterOfItemMeta;
    /**
     * Writes Card rows into TorviViaData, binding all 24 columns.
     */
    private final EntityInsertionAdapter<Card> __insertAdapterOfCard;
    /**
     * Each SharedSQLiteStatement holds one compiled statement that a method borrows with acquire
     * and must return with release. This one deletes history rows by serverId alone.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByServerId;
    /**
     * Holds a DELETE on TorviViaHistoryData keyed by both serverId and cardId; updateCardData runs
     * it.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateCardData;
    /**
     * Holds a DELETE of every TorviViaHistoryData row for one cardId; deleteCardData runs it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteCardData;


  /**
   * Writes ObjectInfo rows into TorviViaInfo; insertTorviVia is its caller in this class.
   */
  private final EntityInsertionAdapter<ObjectInfo> __insertionAdapterOfObjectInfo;

  /**
   * A second converter instance, used for TorviViaInfo's JSON columns: owner, certifiedInfo and
   * thresholdDefList.
   */
  private final HyperJsonConverter __torviViaConverters = new HyperJsonConverter();

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Used by setShowFooter, which writes turnedOn.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTurnedOn;

  /**
   * Used by updateHeader to set loadingFailed and its error message together.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLoadingFailed;

  /**
   * Used by setFavorite, which writes downloadAttempted.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadAttempted;

  /**
   * Used by updateCardThreshold, which writes headerColor.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateHeaderColor;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Used by updateHeaderColor, which writes progress.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateProgress;

  /**
   * Used by updateHeaderTitle, which writes cacheUpdatedTime.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCacheUpdatedTime;

  /**
   * Used by updateRecentViewTime, which writes lastDataModifiedTime.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastDataModifiedTime;

  /**
   * Used by updateVersion, which writes total.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTotal;

  /**
   * Used by setDownloaded.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloaded;

  /**
   * Used by updateWidgetDataList, which writes thresholdDefList.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateThresholdDefList;
  /**
   * Builds every insert adapter and statement holder. No SQL runs here; each holder compiles its
   * statement when it is first acquired.
   */
  public TorviViaDaoImpl(RoomDatabase __db) {
    this.__db = __db;
        this.__insertAdapterOfItemMeta = new EntityInsertionAdapter<ItemMeta>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL in _id when getIndex() is 0 and the index itself
                // otherwise; for example, index 0 binds NULL and index 7 binds 7.
                return "INSERT OR REPLACE INTO `TorviViaHistoryData` (`_id`,`torviViaDataId`,`serverId`,`cardId`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ItemMeta value) {
                // ItemMeta getters fill columns with different names: getIndex goes to _id,
                // getCount to torviViaDataId, getLabel to serverId and getKind to cardId. serverId
                // and cardId are the two columns the history deletes filter on.
                stmt.bindLong(1, value.getIndex());
                stmt.bindLong(2, value.getCount());
                if (value.getLabel() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLabel());
                }
                if (value.getKind() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getKind());
                }
            }
        };
        this.__insertAdapterOfCard = new EntityInsertionAdapter<Card>(__db) {
            @Override
            public String createQuery() {
                // The column list must stay in step with the 24 binds below. showFooter, favorite
                // and turnedOn take footerShown, collapsed and enabled, and recentViewTime takes
                // timestamp.
                return "INSERT OR REPLACE INTO `TorviViaData` (`_id`,`serverId`,`projectId`,`cardId`,`cardName`,`objectIds`,`elementId`,`headerTitle`,`headerSubTitle`,`headerSynonyms`,`email`,`showFooter`,`header`,`widgetDataList`,`footer`,`favorite`,`turnedOn`,`recentViewTime`,`cacheId`,`version`,`headerColor`,`cardThreshold`,`dynamicValues`,`randomId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Card value) {
                stmt.bindLong(1, value.getRowId());
                if (value.serverId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.serverId);
                }
                if (value.projectId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.projectId);
                }
                if (value.cardId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.cardId);
                }
                if (value.cardName == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.cardName);
                }
                if (value.objectIds == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.objectIds);
                }
                if (value.elementId == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.elementId);
                }
                if (value.headerTitle == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.headerTitle);
                }
                if (value.headerSubtitles == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.headerSubtitles);
                }
                if (value.headerSynonyms == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.headerSynonyms);
                }
                if (value.email == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.email);
                }
                // Booleans are stored as 1 or 0; the reader in RecentTorviViaDao treats any
                // non-zero value as true.
                stmt.bindLong(12, value.footerShown ? 1 : 0);
                // JSON columns go through the converter first, and a null result is stored as NULL
                // rather than as text.
                final String _tmp = converters.cardHeaderDataToJson(value.header);
                if (_tmp == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp);
                }
                // widgets and footer use the same serializer and land in widgetDataList and
                // footer.
                final String _tmp_1 = converters.serializeWidgetDataList(value.widgets);
                if (_tmp_1 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_1);
                }
                final String _tmp_2 = converters.serializeWidgetDataList(value.footer);
                if (_tmp_2 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, _tmp_2);
                }
                stmt.bindLong(16, value.collapsed ? 1 : 0);
                stmt.bindLong(17, value.enabled ? 1 : 0);
                stmt.bindLong(18, value.timestamp);
                stmt.bindLong(19, value.cacheId);
                if (value.version == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.version);
                }
                stmt.bindLong(21, value.getHeaderColor());
                // cardThreshold is written by serializeThreshold and read back by parseThreshold
                // in RecentTorviViaDao, so the two must agree on format.
                final String _tmp_3 = converters.serializeThreshold(value.threshold);
                if (_tmp_3 == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, _tmp_3);
                }
                final String _tmp_4 = converters.serializeDynamicValues(value.dynamicValues);
                if (_tmp_4 == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, _tmp_4);
                }
                if (value.getRandomId() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getRandomId());
                }
            }
        };
        this.__preparedStmtOfDeleteByServerId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM TorviViaHistoryData where serverId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateCardData = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM TorviViaHistoryData where serverId = ? AND cardId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteCardData = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM TorviViaHistoryData where cardId = ?";
                return _query;
            }
        };
    this.__insertionAdapterOfObjectInfo = new EntityInsertionAdapter<ObjectInfo>(__db) {
      // Binds 26 values in the order of createQuery's column list. name goes to cardName, objectId
      // to cardId and subtype to subType.
      @Override
      public void bind(SupportSQLiteStatement stmt, ObjectInfo value) {
        if (value.name == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.name);
        }
        if (value.serverId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.serverId);
        }
        if (value.objectId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.objectId);
        }
        // type, subtype and extType are bound with bindLong, so they are never stored as NULL.
        stmt.bindLong(4, value.type);
        stmt.bindLong(5, value.subtype);
        stmt.bindLong(6, value.extType);
        if (value.dateCreated == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.dateCreated);
        }
        if (value.dateModified == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.dateModified);
        }
        if (value.version == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.version);
        }
        stmt.bindLong(10, value.acg);
        stmt.bindLong(11, value.viewMedia);
        stmt.bindLong(12, value.headerColor);
        if (value.description == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.description);
        }
        // owner and certifiedInfo are stored as JSON from the TorviViaInfo converter and parsed
        // back by parseTorviViaOwner and parseCertifiedInfo in the readers below.
        final String _tmp = __torviViaConverters.torviViaOwnerToJson(value.owner);
        if (_tmp == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp);
        }
        final String _tmp_1 = __torviViaConverters.certifiedInfoToJson(value.certifiedInfo);
        if (_tmp_1 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_1);
        }
        stmt.bindLong(16, value.progress);
        final int _tmp_2 = value.downloaded ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
        final int _tmp_3 = value.loadingFailed ? 1 : 0;
        stmt.bindLong(18, _tmp_3);
        final int _tmp_4 = value.downloadAttempted ? 1 : 0;
        stmt.bindLong(19, _tmp_4);
        if (value.loadingFailedErrorMessage == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.loadingFailedErrorMessage);
        }
        // cacheUpdatedTime is stored as text while lastDataModifiedTime is a nullable number; a
        // null in either becomes NULL.
        if (value.getCacheUpdatedTime() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCacheUpdatedTime());
        }
        if (value.getLastDataModifiedTime() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getLastDataModifiedTime());
        }
        stmt.bindLong(23, value.total);
        if (value.projectId == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.projectId);
        }
        // thresholdDefList goes through the same serializer as updateWidgetDataList, so both write
        // paths store one format.
        final String _tmp_5 = __torviViaConverters.serializeThresholdDefs(value.thresholdDefList);
        if (_tmp_5 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_5);
        }
        // turnedOn must be stored as exactly 1 to be counted by getTorviViaCount, which filters
        // on turnedOn = 1.
        final int _tmp_6 = value.turnedOn ? 1 : 0;
        stmt.bindLong(26, _tmp_6);
      }

      @Override
      public String createQuery() {
        // OR REPLACE lets a re-insert that clashes on a key or unique constraint overwrite the
        // existing row instead of failing.
        return "INSERT OR REPLACE INTO `TorviViaInfo` (`cardName`,`serverId`,`cardId`,`type`,`subType`,`extType`,`dateCreated`,`dateModified`,`version`,`acg`,`viewMedia`,`headerColor`,`description`,`owner`,`certifiedInfo`,`progress`,`downloaded`,`loadingFailed`,`downloadAttempted`,`loadingFailedErrorMessage`,`cacheUpdatedTime`,`lastDataModifiedTime`,`total`,`projectId`,`thresholdDefList`,`turnedOn`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholder order here is cardId first, then projectId. Every update statement uses
        // the reverse order, so the bind code in deleteTorviVia differs from the others.
        final String _query = "delete from TorviViaInfo where cardId = ? and projectId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTurnedOn = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new value comes first, then projectId and cardId; every update statement below
        // follows this placeholder order.
        final String _query = "update TorviViaInfo set turnedOn = ? where projectId = ? and cardId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLoadingFailed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Two values are set at once, so the error message is bound second and the key columns
        // move to positions 3 and 4.
        final String _query = "update TorviViaInfo set loadingFailed = ?, loadingFailedErrorMessage = ?  where projectId = ? and cardId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDownloadAttempted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update TorviViaInfo set downloadAttempted = ? where projectId = ? and cardId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateHeaderColor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update TorviViaInfo set headerColor = ? where projectId = ? and cardId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TorviViaInfo";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProgress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update TorviViaInfo set progress = ? where projectId = ? and cardId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCacheUpdatedTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update TorviViaInfo set cacheUpdatedTime = ? where projectId = ? and cardId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastDataModifiedTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update TorviViaInfo set lastDataModifiedTime = ? where projectId = ? and cardId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTotal = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update TorviViaInfo set total = ? where projectId = ? and cardId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDownloaded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update TorviViaInfo set downloaded = ? where projectId = ? and cardId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateThresholdDefList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TorviViaInfo SET thresholdDefList = ? WHERE projectId = ? AND cardId = ?";
        return _query;
      }
    };
  }

  /**
   * Returns an immutable empty list of converter classes.
   */
  public static List<Class<?>> emptyClassList() {
        return java.util.Collections.emptyList();
    }

  /**
   * Writes the downloadAttempted column for the row matching projectId and cardId: true stores 1
   * and false stores 0.
   */
  @Override
  public void setFavorite(final String projectId, final String cardId, final boolean downloadAttempted) {
    // Blocking write; it refuses to run inside a suspending transaction on this thread.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadAttempted.acquire();
    int _argIndex = 1;
    final int _tmp = downloadAttempted ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    // Position 2 must be projectId and position 3 cardId, matching the order in the SQL's WHERE
    // clause.
    _argIndex = 2;
    if (projectId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, projectId);
    }
    _argIndex = 3;
    if (cardId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cardId);
    }
    // Commits only if executeUpdateDelete returns normally. The count of affected rows it returns
    // is discarded, so a missing row goes unnoticed.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, on both success and failure.
      __preparedStmtOfUpdateDownloadAttempted.release(_stmt);
    }
  }

  /**
   * Removes the TorviViaInfo row for this projectId and cardId. TorviViaData and
   * TorviViaHistoryData rows are not touched, and an observeTorviVia LiveData for the pair then
   * emits null.
   */
  @Override
  public void deleteTorviVia(final String projectId, final String cardId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (cardId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cardId);
    }
    _argIndex = 2;
    if (projectId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, projectId);
    }
    __db.beginTransaction();
    try {
      // Deleting a row that does not exist affects nothing and does not throw.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Blocking read of every TorviViaInfo row as an ObjectInfo, sorted by cardName with SQLite's
   * default binary comparison, so upper-case names sort before lower-case ones: "Zebra" comes
   * before "apple". observeAllHyperCards sorts by LOWER(cardName) instead and puts "apple" first.
   */
  @Override
  public List<ObjectInfo> getAllHyperCards() {
    final String _sql = "select * from TorviViaInfo order by cardName ASC";
    // No arguments, so the pooled query has zero slots. It is released in the finally once the
    // cursor has been read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by name, so the column order of SELECT * does not matter; a missing
      // column throws.
      final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "cardName");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfExtType = CursorUtil.getColumnIndexOrThrow(_cursor, "extType");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
      final int _cursorIndexOfDateModifed = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfAcg = CursorUtil.getColumnIndexOrThrow(_cursor, "acg");
      final int _cursorIndexOfViewMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "viewMedia");
      final int _cursorIndexOfHeaderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "headerColor");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfCertifiedInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "certifiedInfo");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfLoadingFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "loadingFailed");
      final int _cursorIndexOfDownloadAttempted = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadAttempted");
      final int _cursorIndexOfLoadingFailedErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "loadingFailedErrorMessage");
      final int _cursorIndexOfCacheUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheUpdatedTime");
      final int _cursorIndexOfLastDataModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDataModifiedTime");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfThresholdDefList = CursorUtil.getColumnIndexOrThrow(_cursor, "thresholdDefList");
      final int _cursorIndexOfTurnedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "turnedOn");
      final List<ObjectInfo> _result = new ArrayList<ObjectInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ObjectInfo _item;
        _item = new ObjectInfo();
        // cardName fills name and cardId fills objectId; text columns keep NULL as null.
        if (_cursor.isNull(_cursorIndexOfCardName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfCardName);
        }
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _item.serverId = null;
        } else {
          _item.serverId = _cursor.getString(_cursorIndexOfServerId);
        }
        if (_cursor.isNull(_cursorIndexOfCardId)) {
          _item.objectId = null;
        } else {
          _item.objectId = _cursor.getString(_cursorIndexOfCardId);
        }
        // Integer columns are read without a null check.
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.subtype = _cursor.getInt(_cursorIndexOfSubType);
        _item.extType = _cursor.getInt(_cursorIndexOfExtType);
        if (_cursor.isNull(_cursorIndexOfDateCreated)) {
          _item.dateCreated = null;
        } else {
          _item.dateCreated = _cursor.getString(_cursorIndexOfDateCreated);
        }
        if (_cursor.isNull(_cursorIndexOfDateModifed)) {
          _item.dateModified = null;
        } else {
          _item.dateModified = _cursor.getString(_cursorIndexOfDateModifed);
        }
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _item.version = null;
        } else {
          _item.version = _cursor.getString(_cursorIndexOfVersion);
        }
        _item.acg = _cursor.getInt(_cursorIndexOfAcg);
        _item.viewMedia = _cursor.getInt(_cursorIndexOfViewMedia);
        _item.headerColor = _cursor.getInt(_cursorIndexOfHeaderColor);
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfOwner)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfOwner);
        }
        // The owner JSON is parsed here; a NULL column reaches the parser as null.
        _item.owner = __torviViaConverters.parseTorviViaOwner(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCertifiedInfo)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCertifiedInfo);
        }
        _item.certifiedInfo = __torviViaConverters.parseCertifiedInfo(_tmp_1);
        _item.progress = _cursor.getInt(_cursorIndexOfProgress);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDownloaded);
        _item.downloaded = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfLoadingFailed);
        _item.loadingFailed = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfDownloadAttempted);
        _item.downloadAttempted = _tmp_4 != 0;
        if (_cursor.isNull(_cursorIndexOfLoadingFailedErrorMessage)) {
          _item.loadingFailedErrorMessage = null;
        } else {
          _item.loadingFailedErrorMessage = _cursor.getString(_cursorIndexOfLoadingFailedErrorMessage);
        }
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCacheUpdatedTime)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfCacheUpdatedTime);
        }
        // cacheUpdatedTime and lastDataModifiedTime are set through setters. The latter stays a
        // null Long when the column is NULL, so callers that unbox it must check first.
        _item.setCacheUpdatedTime(_tmp_5);
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfLastDataModifiedTime)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfLastDataModifiedTime);
        }
        _item.setLastDataModifiedTime(_tmp_6);
        _item.total = _cursor.getInt(_cursorIndexOfTotal);
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _item.projectId = null;
        } else {
          _item.projectId = _cursor.getString(_cursorIndexOfProjectId);
        }
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfThresholdDefList)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfThresholdDefList);
        }
        _item.thresholdDefList = __torviViaConverters.parseThresholdDefs(_tmp_7);
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfTurnedOn);
        // Non-zero means on, but getTorviViaCount counts only rows that store exactly 1.
        _item.turnedOn = _tmp_8 != 0;
        _result.add(_item);
      }
      // An empty table yields an empty list, never null.
      return _result;
    } finally {
      _cursor.close();
      // Blocking reads release the pooled query right after use, unlike the LiveData readers,
      // which hold it until finalize.
      _statement.release();
    }
  }

  /**
   * Sets downloaded to 1 or 0 for the row matching projectId and cardId.
   */
  @Override
  public void setDownloaded(final String projectId, final String cardId, final boolean downloaded) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloaded.acquire();
    int _argIndex = 1;
    final int _tmp = downloaded ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (projectId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, projectId);
    }
    _argIndex = 3;
    if (cardId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cardId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDownloaded.release(_stmt);
    }
  }

  /**
   * Writes loadingFailed and loadingFailedErrorMessage, not header data. isFailed becomes 1 or 0,
   * and failureMessage is stored as given, with null clearing the message. Example:
   * updateHeader(p, c, false, null) marks the row as not failed and erases any earlier message.
   */
  @Override
  public void updateHeader(final String projectId, final String cardId, final boolean isFailed,
      final String failureMessage) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLoadingFailed.acquire();
    int _argIndex = 1;
    final int _tmp = isFailed ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (failureMessage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, failureMessage);
    }
    _argIndex = 3;
    if (projectId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, projectId);
    }
    _argIndex = 4;
    if (cardId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cardId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLoadingFailed.release(_stmt);
    }
  }

  /**
   * Returns a LiveData that re-runs the lookup whenever TorviViaInfo changes and emits null while
   * no row matches. The query runs off the caller's thread.
   */
  @Override
  public LiveData<ObjectInfo> observeTorviVia(final String projectId, final String cardId) {
    final String _sql = "select * from TorviViaInfo where cardId = ?  and projectId = ?";
    // Two slots, bound once here; every re-run of the LiveData reuses the cardId and projectId
    // bound now.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (cardId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cardId);
    }
    _argIndex = 2;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectId);
    }
    // The "TorviViaInfo" table name is what triggers a re-query. A write to any row, not only
    // this one, re-runs the lookup. The false flag runs the query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"TorviViaInfo"}, false, new Callable<ObjectInfo>() {
      @Override
      public ObjectInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "cardName");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
          final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
          final int _cursorIndexOfExtType = CursorUtil.getColumnIndexOrThrow(_cursor, "extType");
          final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
          final int _cursorIndexOfDateModifed = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfAcg = CursorUtil.getColumnIndexOrThrow(_cursor, "acg");
          final int _cursorIndexOfViewMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "viewMedia");
          final int _cursorIndexOfHeaderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "headerColor");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfCertifiedInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "certifiedInfo");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfLoadingFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "loadingFailed");
          final int _cursorIndexOfDownloadAttempted = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadAttempted");
          final int _cursorIndexOfLoadingFailedErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "loadingFailedErrorMessage");
          final int _cursorIndexOfCacheUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheUpdatedTime");
          final int _cursorIndexOfLastDataModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDataModifiedTime");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
          final int _cursorIndexOfThresholdDefList = CursorUtil.getColumnIndexOrThrow(_cursor, "thresholdDefList");
          final int _cursorIndexOfTurnedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "turnedOn");
          final ObjectInfo _result;
          // Only the first matching row is mapped; any other rows with the same pair are ignored.
          if (_cursor.moveToFirst()) {
            _result = new ObjectInfo();
            if (_cursor.isNull(_cursorIndexOfCardName)) {
              _result.name = null;
            } else {
              _result.name = _cursor.getString(_cursorIndexOfCardName);
            }
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _result.serverId = null;
            } else {
              _result.serverId = _cursor.getString(_cursorIndexOfServerId);
            }
            if (_cursor.isNull(_cursorIndexOfCardId)) {
              _result.objectId = null;
            } else {
              _result.objectId = _cursor.getString(_cursorIndexOfCardId);
            }
            _result.type = _cursor.getInt(_cursorIndexOfType);
            _result.subtype = _cursor.getInt(_cursorIndexOfSubType);
            _result.extType = _cursor.getInt(_cursorIndexOfExtType);
            if (_cursor.isNull(_cursorIndexOfDateCreated)) {
              _result.dateCreated = null;
            } else {
              _result.dateCreated = _cursor.getString(_cursorIndexOfDateCreated);
            }
            if (_cursor.isNull(_cursorIndexOfDateModifed)) {
              _result.dateModified = null;
            } else {
              _result.dateModified = _cursor.getString(_cursorIndexOfDateModifed);
            }
            if (_cursor.isNull(_cursorIndexOfVersion)) {
              _result.version = null;
            } else {
              _result.version = _cursor.getString(_cursorIndexOfVersion);
            }
            _result.acg = _cursor.getInt(_cursorIndexOfAcg);
            _result.viewMedia = _cursor.getInt(_cursorIndexOfViewMedia);
            _result.headerColor = _cursor.getInt(_cursorIndexOfHeaderColor);
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _result.description = null;
            } else {
              _result.description = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfOwner);
            }
            _result.owner = __torviViaConverters.parseTorviViaOwner(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCertifiedInfo)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfCertifiedInfo);
            }
            _result.certifiedInfo = __torviViaConverters.parseCertifiedInfo(_tmp_1);
            _result.progress = _cursor.getInt(_cursorIndexOfProgress);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfDownloaded);
            _result.downloaded = _tmp_2 != 0;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfLoadingFailed);
            _result.loadingFailed = _tmp_3 != 0;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDownloadAttempted);
            _result.downloadAttempted = _tmp_4 != 0;
            if (_cursor.isNull(_cursorIndexOfLoadingFailedErrorMessage)) {
              _result.loadingFailedErrorMessage = null;
            } else {
              _result.loadingFailedErrorMessage = _cursor.getString(_cursorIndexOfLoadingFailedErrorMessage);
            }
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfCacheUpdatedTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfCacheUpdatedTime);
            }
            _result.setCacheUpdatedTime(_tmp_5);
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastDataModifiedTime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastDataModifiedTime);
            }
            _result.setLastDataModifiedTime(_tmp_6);
            _result.total = _cursor.getInt(_cursorIndexOfTotal);
            if (_cursor.isNull(_cursorIndexOfProjectId)) {
              _result.projectId = null;
            } else {
              _result.projectId = _cursor.getString(_cursorIndexOfProjectId);
            }
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfThresholdDefList)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfThresholdDefList);
            }
            _result.thresholdDefList = __torviViaConverters.parseThresholdDefs(_tmp_7);
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfTurnedOn);
            _result.turnedOn = _tmp_8 != 0;
          } else {
            // Reached, for example, after deleteTorviVia removed the row, or before insertTorviVia
            // has written the pair.
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run; the query itself stays open until finalize.
          _cursor.close();
        }
      }

      // The query is released once the LiveData source is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Writes lastDataModifiedTime, not a view time, for the matching row. A null argument stores
   * NULL, which the readers turn back into a null Long. Example: passing 1700 stores 1700, and
   * getTorviVia then reports 1700 from getLastDataModifiedTime.
   */
  @Override
  public void updateRecentViewTime(final String projectId, final String cardId,
      final Long dataModifiedTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastDataModifiedTime.acquire();
    int _argIndex = 1;
    if (dataModifiedTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, dataModifiedTime);
    }
    _argIndex = 2;
    if (projectId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, projectId);
    }
    _argIndex = 3;
    if (cardId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cardId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLastDataModifiedTime.release(_stmt);
    }
  }

  /**
   * Despite its name, this writes the turnedOn column, which affects getTorviViaCount.
   */
  @Override
  public void setShowFooter(final String projectId, final String cardId, final boolean turnedOn) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTurnedOn.acquire();
    int _argIndex = 1;
    // Example: false stores 0, which also hides the card's views from
    // RecentTorviViaDao.getRecentHyperCards.
    final int _tmp = turnedOn ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (projectId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, projectId);
    }
    _argIndex = 3;
    if (cardId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cardId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTurnedOn.release(_stmt);
    }
  }

  /**
   * Writes one full TorviViaInfo row in its own transaction. With OR REPLACE, a clashing row is
   * replaced as a whole, so values set earlier by the setters are lost unless cardInfo carries
   * them too.
   */
  @Override
  public void insertTorviVia(final ObjectInfo cardInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If binding, a converter or the insert throws, the transaction ends unmarked and is rolled
      // back.
      __insertionAdapterOfObjectInfo.insert(cardInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes the cacheUpdatedTime text column for the row matching projectId and cardId; null clears
   * it to NULL.
   */
  @Override
  public void updateHeaderTitle(final String projectId, final String cardId, final String cacheUpdatedTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCacheUpdatedTime.acquire();
    int _argIndex = 1;
    if (cacheUpdatedTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cacheUpdatedTime);
    }
    _argIndex = 2;
    if (projectId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, projectId);
    }
    _argIndex = 3;
    if (cardId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cardId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCacheUpdatedTime.release(_stmt);
    }
  }

  /**
   * Writes the total column with the given int for the matching row; the version column is left
   * alone.
   */
  @Override
  public void updateVersion(final String projectId, final String cardId, final int total) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTotal.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, total);
    _argIndex = 2;
    if (projectId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, projectId);
    }
    _argIndex = 3;
    if (cardId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cardId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTotal.release(_stmt);
    }
  }

  /**
   * Serializes the list with serializeThresholdDefs and stores it in thresholdDefList, which the
   * readers parse back with parseThresholdDefs. If the converter returns null, the column is set
   * to NULL.
   */
  @Override
  public void updateWidgetDataList(final String projectId, final String cardId,
      final List<CardFormat> thresholdDefList) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateThresholdDefList.acquire();
    int _argIndex = 1;
    // The list is handed to the converter as given, null included; the converter's result decides
    // between NULL and text.
    final String _tmp = __torviViaConverters.serializeThresholdDefs(thresholdDefList);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (projectId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, projectId);
    }
    _argIndex = 3;
    if (cardId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cardId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateThresholdDefList.release(_stmt);
    }
  }

  /**
   * Writes headerColor with the given int for the matching row.
   */
  @Override
  public void updateCardThreshold(final String projectId, final String cardId,
      final int color) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHeaderColor.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, color);
    _argIndex = 2;
    if (projectId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, projectId);
    }
    _argIndex = 3;
    if (cardId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cardId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateHeaderColor.release(_stmt);
    }
  }

  /**
   * Blocking lookup of one TorviViaInfo row. It returns null when no row has this cardId and
   * projectId, and maps only the first row if several do.
   */
  @Override
  public ObjectInfo getTorviVia(final String projectId, final String cardId) {
    // cardId is the first placeholder here, so it is bound before projectId, the reverse of the
    // parameter order.
    final String _sql = "select * from TorviViaInfo where cardId = ?  and projectId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (cardId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cardId);
    }
    _argIndex = 2;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "cardName");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfExtType = CursorUtil.getColumnIndexOrThrow(_cursor, "extType");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
      final int _cursorIndexOfDateModifed = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfAcg = CursorUtil.getColumnIndexOrThrow(_cursor, "acg");
      final int _cursorIndexOfViewMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "viewMedia");
      final int _cursorIndexOfHeaderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "headerColor");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfCertifiedInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "certifiedInfo");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfLoadingFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "loadingFailed");
      final int _cursorIndexOfDownloadAttempted = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadAttempted");
      final int _cursorIndexOfLoadingFailedErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "loadingFailedErrorMessage");
      final int _cursorIndexOfCacheUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheUpdatedTime");
      final int _cursorIndexOfLastDataModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDataModifiedTime");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfThresholdDefList = CursorUtil.getColumnIndexOrThrow(_cursor, "thresholdDefList");
      final int _cursorIndexOfTurnedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "turnedOn");
      final ObjectInfo _result;
      if (_cursor.moveToFirst()) {
        _result = new ObjectInfo();
        if (_cursor.isNull(_cursorIndexOfCardName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfCardName);
        }
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _result.serverId = null;
        } else {
          _result.serverId = _cursor.getString(_cursorIndexOfServerId);
        }
        if (_cursor.isNull(_cursorIndexOfCardId)) {
          _result.objectId = null;
        } else {
          _result.objectId = _cursor.getString(_cursorIndexOfCardId);
        }
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.subtype = _cursor.getInt(_cursorIndexOfSubType);
        _result.extType = _cursor.getInt(_cursorIndexOfExtType);
        if (_cursor.isNull(_cursorIndexOfDateCreated)) {
          _result.dateCreated = null;
        } else {
          _result.dateCreated = _cursor.getString(_cursorIndexOfDateCreated);
        }
        if (_cursor.isNull(_cursorIndexOfDateModifed)) {
          _result.dateModified = null;
        } else {
          _result.dateModified = _cursor.getString(_cursorIndexOfDateModifed);
        }
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _result.version = null;
        } else {
          _result.version = _cursor.getString(_cursorIndexOfVersion);
        }
        _result.acg = _cursor.getInt(_cursorIndexOfAcg);
        _result.viewMedia = _cursor.getInt(_cursorIndexOfViewMedia);
        _result.headerColor = _cursor.getInt(_cursorIndexOfHeaderColor);
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _result.description = null;
        } else {
          _result.description = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfOwner)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfOwner);
        }
        _result.owner = __torviViaConverters.parseTorviViaOwner(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCertifiedInfo)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCertifiedInfo);
        }
        _result.certifiedInfo = __torviViaConverters.parseCertifiedInfo(_tmp_1);
        _result.progress = _cursor.getInt(_cursorIndexOfProgress);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDownloaded);
        _result.downloaded = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfLoadingFailed);
        _result.loadingFailed = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfDownloadAttempted);
        _result.downloadAttempted = _tmp_4 != 0;
        if (_cursor.isNull(_cursorIndexOfLoadingFailedErrorMessage)) {
          _result.loadingFailedErrorMessage = null;
        } else {
          _result.loadingFailedErrorMessage = _cursor.getString(_cursorIndexOfLoadingFailedErrorMessage);
        }
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCacheUpdatedTime)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfCacheUpdatedTime);
        }
        _result.setCacheUpdatedTime(_tmp_5);
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfLastDataModifiedTime)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfLastDataModifiedTime);
        }
        _result.setLastDataModifiedTime(_tmp_6);
        _result.total = _cursor.getInt(_cursorIndexOfTotal);
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _result.projectId = null;
        } else {
          _result.projectId = _cursor.getString(_cursorIndexOfProjectId);
        }
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfThresholdDefList)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfThresholdDefList);
        }
        _result.thresholdDefList = __torviViaConverters.parseThresholdDefs(_tmp_7);
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfTurnedOn);
        _result.turnedOn = _tmp_8 != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released right after this single read.
      _statement.release();
    }
  }

  /**
   * LiveData of all TorviViaInfo rows, re-queried on any write to that table and sorted
   * case-insensitively through LOWER(cardName). NULL names sort first, since SQLite orders NULL
   * below any text in ascending order.
   */
  @Override
  public LiveData<List<ObjectInfo>> observeAllHyperCards() {
    final String _sql = "select * from TorviViaInfo order by LOWER(cardName) ASC";
    // Not released after a run, because each re-run reuses it; finalize returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"TorviViaInfo"}, false, new Callable<List<ObjectInfo>>() {
      @Override
      public List<ObjectInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "cardName");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
          final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
          final int _cursorIndexOfExtType = CursorUtil.getColumnIndexOrThrow(_cursor, "extType");
          final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
          final int _cursorIndexOfDateModifed = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfAcg = CursorUtil.getColumnIndexOrThrow(_cursor, "acg");
          final int _cursorIndexOfViewMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "viewMedia");
          final int _cursorIndexOfHeaderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "headerColor");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfCertifiedInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "certifiedInfo");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfLoadingFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "loadingFailed");
          final int _cursorIndexOfDownloadAttempted = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadAttempted");
          final int _cursorIndexOfLoadingFailedErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "loadingFailedErrorMessage");
          final int _cursorIndexOfCacheUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheUpdatedTime");
          final int _cursorIndexOfLastDataModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDataModifiedTime");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
          final int _cursorIndexOfThresholdDefList = CursorUtil.getColumnIndexOrThrow(_cursor, "thresholdDefList");
          final int _cursorIndexOfTurnedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "turnedOn");
          final List<ObjectInfo> _result = new ArrayList<ObjectInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ObjectInfo _item;
            _item = new ObjectInfo();
            if (_cursor.isNull(_cursorIndexOfCardName)) {
              _item.name = null;
            } else {
              _item.name = _cursor.getString(_cursorIndexOfCardName);
            }
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _item.serverId = null;
            } else {
              _item.serverId = _cursor.getString(_cursorIndexOfServerId);
            }
            if (_cursor.isNull(_cursorIndexOfCardId)) {
              _item.objectId = null;
            } else {
              _item.objectId = _cursor.getString(_cursorIndexOfCardId);
            }
            _item.type = _cursor.getInt(_cursorIndexOfType);
            _item.subtype = _cursor.getInt(_cursorIndexOfSubType);
            _item.extType = _cursor.getInt(_cursorIndexOfExtType);
            if (_cursor.isNull(_cursorIndexOfDateCreated)) {
              _item.dateCreated = null;
            } else {
              _item.dateCreated = _cursor.getString(_cursorIndexOfDateCreated);
            }
            if (_cursor.isNull(_cursorIndexOfDateModifed)) {
              _item.dateModified = null;
            } else {
              _item.dateModified = _cursor.getString(_cursorIndexOfDateModifed);
            }
            if (_cursor.isNull(_cursorIndexOfVersion)) {
              _item.version = null;
            } else {
              _item.version = _cursor.getString(_cursorIndexOfVersion);
            }
            _item.acg = _cursor.getInt(_cursorIndexOfAcg);
            _item.viewMedia = _cursor.getInt(_cursorIndexOfViewMedia);
            _item.headerColor = _cursor.getInt(_cursorIndexOfHeaderColor);
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _item.description = null;
            } else {
              _item.description = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfOwner);
            }
            _item.owner = __torviViaConverters.parseTorviViaOwner(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCertifiedInfo)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfCertifiedInfo);
            }
            _item.certifiedInfo = __torviViaConverters.parseCertifiedInfo(_tmp_1);
            _item.progress = _cursor.getInt(_cursorIndexOfProgress);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfDownloaded);
            _item.downloaded = _tmp_2 != 0;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfLoadingFailed);
            _item.loadingFailed = _tmp_3 != 0;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDownloadAttempted);
            _item.downloadAttempted = _tmp_4 != 0;
            if (_cursor.isNull(_cursorIndexOfLoadingFailedErrorMessage)) {
              _item.loadingFailedErrorMessage = null;
            } else {
              _item.loadingFailedErrorMessage = _cursor.getString(_cursorIndexOfLoadingFailedErrorMessage);
            }
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfCacheUpdatedTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfCacheUpdatedTime);
            }
            _item.setCacheUpdatedTime(_tmp_5);
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastDataModifiedTime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastDataModifiedTime);
            }
            _item.setLastDataModifiedTime(_tmp_6);
            _item.total = _cursor.getInt(_cursorIndexOfTotal);
            if (_cursor.isNull(_cursorIndexOfProjectId)) {
              _item.projectId = null;
            } else {
              _item.projectId = _cursor.getString(_cursorIndexOfProjectId);
            }
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfThresholdDefList)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfThresholdDefList);
            }
            _item.thresholdDefList = __torviViaConverters.parseThresholdDefs(_tmp_7);
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfTurnedOn);
            _item.turnedOn = _tmp_8 != 0;
            _result.add(_item);
          }
          // An empty table emits an empty list, not null.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Writes the progress column for the matching row. The int is stored without a range check, so
   * values such as 150 or -1 are kept unchanged.
   */
  @Override
  public void updateHeaderColor(final String projectId, final String cardId, final int progress) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProgress.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, progress);
    _argIndex = 2;
    if (projectId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, projectId);
    }
    _argIndex = 3;
    if (cardId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cardId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateProgress.release(_stmt);
    }
  }

  /**
   * Counts TorviViaInfo rows whose turnedOn is exactly 1, as stored by insertTorviVia and
   * setShowFooter.
   */
  @Override
  public int getTorviViaCount() {
    final String _sql = "select count(*) from TorviViaInfo where turnedOn = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) returns one row even for an empty table, giving 0. The fallback covers only a
      // cursor with no rows at all.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Cursor closed and pooled query released on every path.
      _statement.release();
    }
  }


    /**
     * Returns an immutable empty list of converter classes, like emptyClassList.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }

    /**
     * Deletes rather than updates: it removes every TorviViaHistoryData row whose serverId and
     * cardId both match. A null in either argument matches no row.
     */
    @Override
    public void updateCardData(final String serverId, final String cardId) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateCardData.acquire();
        // serverId is bound first, matching the SQL's placeholder order.
        int _argIndex = 1;
        if (serverId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, serverId);
        }
        _argIndex = 2;
        if (cardId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, cardId);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateCardData.release(_stmt);
        }
    }

    /**
     * Removes every TorviViaHistoryData row for cardId, whatever its serverId; a null cardId
     * matches nothing.
     */
    @Override
    public void deleteCardData(final String cardId) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteCardData.acquire();
        int _argIndex = 1;
        if (cardId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, cardId);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteCardData.release(_stmt);
        }
    }
}
