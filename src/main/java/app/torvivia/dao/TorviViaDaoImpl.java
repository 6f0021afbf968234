package app.torvivia.dao;

import java.util.Collections;
import java.util.List;

import a1.m_2;
import app.hyper.model.Card;
import app.hyper.model.ItemMeta;
import v0.i_2;
import v0.k0_2;
import v0.t0_2;

/**
 * Inserts into TorviViaHistoryData and TorviViaData and runs deletes on TorviViaHistoryData;
 * every write below runs inside its own transaction on __db.
 */
public final class TorviViaDaoImpl implements TorviViaDao {

    private final HyperJsonConverter converters = new HyperJsonConverter();
    private final k0_2 __db;

    private final i_2<ItemMeta> __insertAdapterOfItemMeta;
    private final i_2<Card> __insertAdapterOfCard;
    private final t0_2 __preparedStmtOfDeleteByServerId;
    private final t0_2 __preparedStmtOfUpdateCardData;
    private final t0_2 __preparedStmtOfDeleteCardData;

    public TorviViaDaoImpl(k0_2 __db) {
        this.__db = __db;
        this.__insertAdapterOfItemMeta = new i_2<ItemMeta>(__db) {
            @Override
            public String e() {
                // nullif(?, 0) turns a row id of 0 into NULL, so an unsaved ItemMeta gets a fresh
                // auto-assigned _id instead of replacing row 0.
                return "INSERT OR REPLACE INTO `TorviViaHistoryData` (`_id`,`torviViaDataId`,`serverId`,`cardId`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void i(m_2 stmt, ItemMeta value) {
                // Placeholder numbers follow the column order in the INSERT above; reordering
                // either side without the other writes values into the wrong columns.
                stmt.bindLong(1, value.getRowId());
                stmt.bindLong(2, value.getTorviViaDataId());
                if (value.getServerId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getServerId());
                }
                if (value.getCardId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCardId());
                }
            }
        };
        this.__insertAdapterOfCard = new i_2<Card>(__db) {
            @Override
            public String e() {
                // Unlike the history insert, _id is bound as given, so a row id of 0 is stored as
                // 0 and OR REPLACE overwrites any existing row 0.
                return "INSERT OR REPLACE INTO `TorviViaData` (`_id`,`serverId`,`projectId`,`cardId`,`cardName`,`objectIds`,`elementId`,`headerTitle`,`headerSubTitle`,`headerSynonyms`,`email`,`showFooter`,`header`,`widgetDataList`,`footer`,`favorite`,`turnedOn`,`recentViewTime`,`cacheId`,`version`,`headerColor`,`cardThreshold`,`dynamicValues`,`randomId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void i(m_2 stmt, Card value) {
                // Binding order must match the 24 listed columns exactly; some field names differ
                // from their columns (footerShown to showFooter, collapsed to favorite, enabled to
                // turnedOn, timestamp to recentViewTime).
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
                // Booleans are stored as 1 or 0; readers treat any non-zero value as true.
                stmt.bindLong(12, value.footerShown ? 1 : 0);
                // Structured fields are stored as converter output; a null result is bound as SQL
                // NULL rather than a string.
                final String _tmp = converters.serializeHeaderData(value.header);
                if (_tmp == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp);
                }
                final String _tmp_1 = converters.serializeWidgetDataList(value.widgets);
                if (_tmp_1 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_1);
                }
                // The footer uses the same list serializer as the widget list, so both columns
                // share one text format.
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
        this.__preparedStmtOfDeleteByServerId = new t0_2(__db) {
            @Override
            public String e() {
                final String _query = "DELETE FROM TorviViaHistoryData where serverId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateCardData = new t0_2(__db) {
            @Override
            public String e() {
                // Despite the method name, this statement deletes history rows matching both
                // serverId and cardId; it updates nothing.
                final String _query = "DELETE FROM TorviViaHistoryData where serverId = ? AND cardId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteCardData = new t0_2(__db) {
            @Override
            public String e() {
                final String _query = "DELETE FROM TorviViaHistoryData where cardId = ?";
                return _query;
            }
        };
    }


    /**
     * No type converters are declared for the database to supply; this class creates its own
     * HyperJsonConverter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }

    @Override
    public void updateCardData(final String serverId, final String cardId) {
        // d() runs before the statement is taken, ahead of any binding or transaction.
        this.__db.d();
        final m_2 _stmt = this.__preparedStmtOfUpdateCardData.b();
        int _argIndex = 1;
        // A null argument binds SQL NULL, and "serverId = NULL" matches no row, so a null id
        // deletes nothing.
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
        this.__db.e();
        try {
            _stmt.executeUpdateDelete();
            // C() marks the transaction successful; if executeUpdateDelete throws it is skipped
            // and i() ends the transaction without committing.
            this.__db.C();
        } finally {
            this.__db.i();
            // The statement is handed back only after the transaction ends, so the next caller
            // reuses a finished statement.
            this.__preparedStmtOfUpdateCardData.h(_stmt);
        }
    }

    @Override
    public void deleteCardData(final String cardId) {
        this.__db.d();
        final m_2 _stmt = this.__preparedStmtOfDeleteCardData.b();
        int _argIndex = 1;
        // A null cardId binds NULL, which matches no row, so nothing is deleted.
        if (cardId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, cardId);
        }
        this.__db.e();
        try {
            _stmt.executeUpdateDelete();
            this.__db.C();
        } finally {
            this.__db.i();
            this.__preparedStmtOfDeleteCardData.h(_stmt);
        }
    }
}
