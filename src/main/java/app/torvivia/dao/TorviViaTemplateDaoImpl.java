/*
 * Saves Card2 templates to TorviViaTemplate and reads one back by projectId and cardId.
 * insertTemplate turns the template's widget lists, header, actions and formats into JSON text
 * through HyperJsonConverter, and getTemplate parses the same columns back with the matching parse
 * methods, so each serialize and parse pair must agree on format. Deletes and lookups bind
 * projectId before cardId, and a null in either one matches no row.
 */
package app.torvivia.dao;

import android.database.Cursor;

import java.util.Collections;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;
import app.hyper.model.Card2;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * Stores card templates in TorviViaTemplate; each write runs in its own transaction on __db.
 */
public final class TorviViaTemplateDaoImpl implements TorviViaTemplateDao {

    /**
     * One converter instance serves both the insert binding and the parsing in getTemplate.
     */
    private final HyperJsonConverter converters = new HyperJsonConverter();
    private final RoomDatabase __db;

    /**
     * Writes all twelve TorviViaTemplate columns per insert.
     */
    private final EntityInsertionAdapter<Card2> __insertAdapterOfCard2;
    /**
     * Holds the keyed delete run by deleteTemplate.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteTemplate;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllTemplates;

    public TorviViaTemplateDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfCard2 = new EntityInsertionAdapter<Card2>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE overwrites a clashing template row instead of failing, so saving a
                // template again replaces every column.
                return "INSERT OR REPLACE INTO `TorviViaTemplate` (`cardId`,`cardName`,`description`,`serverId`,`projectId`,`showFooter`,`layouts`,`header`,`footer`,`version`,`actions`,`torviViaTemplateFormats`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Card2 value) {
                // Field and column names differ: id goes to cardId, name to cardName, bodyWidgets
                // to layouts, headerWidgetDef to header, footerWidgets to footer and the formats
                // to torviViaTemplateFormats.
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                if (value.description == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.description);
                }
                if (value.serverId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.serverId);
                }
                if (value.projectId == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.projectId);
                }
                // footerShown is stored as 1 or 0; getTemplate maps any non-zero value back to
                // true.
                final int showFooterInt = value.footerShown?1:0;
                stmt.bindLong(6, showFooterInt);
                // Body and footer widgets share serializeWidgets, so the layouts and footer
                // columns hold the same format.
                final String _tmp = converters.serializeWidgets(value.bodyWidgets);
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp);
                }
                final String _tmp_1 = converters.headerToJson(value.headerWidgetDef);
                if (_tmp_1 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp_1);
                }
                final String _tmp_2 = converters.serializeWidgets(value.footerWidgets);
                if (_tmp_2 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_2);
                }
                if (value.version == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.version);
                }
                final String _tmp_3 = converters.serializeActions(value.actions);
                if (_tmp_3 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp_3);
                }
                // Formats are read through getFormats here and restored through setFormats in
                // getTemplate.
                final String _tmp_4 = converters.serializeTemplateFormats(value.getFormats());
                if (_tmp_4 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_4);
                }
            }
        };
        this.__preparedStmtOfDeleteTemplate = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from TorviViaTemplate where projectId = ? and cardId = ? ";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllTemplates = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM TorviViaTemplate";
                return _query;
            }
        };
    }


    /**
     * Returns an immutable empty list of converter classes.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }

    /**
     * Deletes the template matching projectId and cardId; deleting a missing template changes
     * nothing and does not throw.
     */
    @Override
    public void deleteTemplate(final String projectId, final String id) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteTemplate.acquire();
        // projectId first and cardId second, as in the SQL; TorviViaDaoImpl.deleteTorviVia binds
        // the same pair the other way round.
        int _argIndex = 1;
        if (projectId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, projectId);
        }
        _argIndex = 2;
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        // Commits only if the delete returned normally; the statement is released in finally
        // either way.
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteTemplate.release(_stmt);
        }
    }

    /**
     * Inserts in its own transaction; an exception from binding or from a converter rolls it back.
     */
    @Override
    public void insertTemplate(final Card2 cardTemplate) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertAdapterOfCard2.insert(cardTemplate);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Blocking lookup. It returns null when no template matches and maps only the first row if
     * several do.
     */
    @Override
    public Card2 getTemplate(final String projectId, final String id) {
        final String _sql = "select * from TorviViaTemplate where projectId = ? and cardId = ?";
        // Two slots for projectId and cardId; the query is released in finally once it has been
        // read.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (projectId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, projectId);
        }
        _argIndex = 2;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Columns are found by name, so their order in the table does not matter; a missing
            // one throws.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "cardName");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
            final int _cursorIndexOfFooterShown = CursorUtil.getColumnIndexOrThrow(_cursor, "showFooter");
            final int _cursorIndexOfBodyWidgets = CursorUtil.getColumnIndexOrThrow(_cursor, "layouts");
            final int _cursorIndexOfHeaderWidgetDef = CursorUtil.getColumnIndexOrThrow(_cursor, "header");
            final int _cursorIndexOfFooterWidgets = CursorUtil.getColumnIndexOrThrow(_cursor, "footer");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
            final int _cursorIndexOfFormats = CursorUtil.getColumnIndexOrThrow(_cursor, "torviViaTemplateFormats");
            final Card2 _result;
            if (_cursor.moveToFirst()) {
                _result = new Card2();
                _result.id = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                _result.name = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                _result.description = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
                _result.serverId = _cursor.isNull(_cursorIndexOfServerId) ? null : _cursor.getString(_cursorIndexOfServerId);
                _result.projectId = _cursor.isNull(_cursorIndexOfProjectId) ? null : _cursor.getString(_cursorIndexOfProjectId);
                // Read without a null check; any non-zero value means the footer is shown.
                final int _tmp = _cursor.getInt(_cursorIndexOfFooterShown);
                _result.footerShown = _tmp != 0;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfBodyWidgets)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfBodyWidgets);
                }
                // NULL text reaches the parser as null rather than being skipped.
                _result.bodyWidgets = converters.parseWidgets(_tmp_1);
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfHeaderWidgetDef)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfHeaderWidgetDef);
                }
                _result.headerWidgetDef = converters.parseHeader(_tmp_2);
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfFooterWidgets)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfFooterWidgets);
                }
                _result.footerWidgets = converters.parseWidgets(_tmp_3);
                _result.version = _cursor.isNull(_cursorIndexOfVersion) ? null : _cursor.getString(_cursorIndexOfVersion);
                final String _tmp_4;
                if (_cursor.isNull(_cursorIndexOfActions)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getString(_cursorIndexOfActions);
                }
                _result.actions = converters.parseActions(_tmp_4);
                final String _tmp_5;
                if (_cursor.isNull(_cursorIndexOfFormats)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getString(_cursorIndexOfFormats);
                }
                // Formats go through setFormats, mirroring getFormats on the insert side.
                _result.setFormats(converters.parseTemplateFormats(_tmp_5));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor and the pooled query are both released on every path, including a throw
            // while mapping.
            _statement.release();
        }
    }
}
