package app.torvivia.dao;

import android.database.Cursor;

import java.util.Collections;
import java.util.List;

import a1.m_2;
import app.hyper.model.Card2;
import v0.i_2;
import v0.k0_2;
import v0.n0_2;
import v0.t0_2;
import x0.a_2;
import x0.b_2;

/**
 * Stores card templates in TorviViaTemplate; each write runs in its own transaction on __db.
 */
public final class TorviViaTemplateDaoImpl implements TorviViaTemplateDao {

    private final HyperJsonConverter converters = new HyperJsonConverter();
    private final k0_2 __db;

    private final i_2<Card2> __insertAdapterOfCard2;
    private final t0_2 __preparedStmtOfDeleteTemplate;
    private final t0_2 __preparedStmtOfDeleteAllTemplates;

    public TorviViaTemplateDaoImpl(k0_2 __db) {
        this.__db = __db;
        this.__insertAdapterOfCard2 = new i_2<Card2>(__db) {
            @Override
            public String e() {
                // No row id column is listed, so OR REPLACE replaces a row only through whatever
                // unique key the table defines, with cardId bound first.
                return "INSERT OR REPLACE INTO `TorviViaTemplate` (`cardId`,`cardName`,`description`,`serverId`,`projectId`,`showFooter`,`layouts`,`header`,`footer`,`version`,`actions`,`torviViaTemplateFormats`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void i(m_2 stmt, Card2 value) {
                // Card2.id is stored in the cardId column, and getTemplate reads it back from
                // there.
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
                // footerShown is stored as 1 or 0 and read back as "non-zero means true".
                final int showFooterInt = value.footerShown?1:0;
                stmt.bindLong(6, showFooterInt);
                // The same widget serializer is used for both body (layouts) and footer columns,
                // and parseWidgets reads both back.
                final String _tmp = converters.serializeWidgets(value.bodyWidgets);
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp);
                }
                // The header is written with headerToJson and read with parseHeader; the two must
                // keep one format.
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
                final String _tmp_4 = converters.serializeTemplateFormats(value.getFormats());
                if (_tmp_4 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_4);
                }
            }
        };
        this.__preparedStmtOfDeleteTemplate = new t0_2(__db) {
            @Override
            public String e() {
                final String _query = "delete from TorviViaTemplate where projectId = ? and cardId = ? ";
                return _query;
            }
        };
        // This delete-all statement is built here, but no method of this class runs it.
        this.__preparedStmtOfDeleteAllTemplates = new t0_2(__db) {
            @Override
            public String e() {
                final String _query = "DELETE FROM TorviViaTemplate";
                return _query;
            }
        };
    }


    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }

    @Override
    public void deleteTemplate(final String projectId, final String id) {
        this.__db.d();
        final m_2 _stmt = this.__preparedStmtOfDeleteTemplate.b();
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
        this.__db.e();
        try {
            _stmt.executeUpdateDelete();
            this.__db.C();
        } finally {
            this.__db.i();
            this.__preparedStmtOfDeleteTemplate.h(_stmt);
        }
    }

    @Override
    public void insertTemplate(final Card2 cardTemplate) {
        this.__db.d();
        // The insert runs in a transaction; if k() throws, C() is skipped and i() ends the
        // transaction without committing.
        this.__db.e();
        try {
            this.__insertAdapterOfCard2.k(cardTemplate);
            this.__db.C();
        } finally {
            this.__db.i();
        }
    }

    @Override
    public Card2 getTemplate(final String projectId, final String id) {
        final String _sql = "select * from TorviViaTemplate where projectId = ? and cardId = ?";
        // The 2 is the number of placeholders in _sql and must change if the query gains or loses
        // a ?.
        final n0_2 _statement = n0_2.k(_sql, 2);
        int _argIndex = 1;
        // A null projectId or id binds NULL, which matches no row, so the method returns null.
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
        this.__db.d();
        // The query runs directly on this thread with no surrounding transaction.
        final Cursor _cursor = b_2.b(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = a_2.d(_cursor, "cardId");
            final int _cursorIndexOfName = a_2.d(_cursor, "cardName");
            final int _cursorIndexOfDescription = a_2.d(_cursor, "description");
            final int _cursorIndexOfServerId = a_2.d(_cursor, "serverId");
            final int _cursorIndexOfProjectId = a_2.d(_cursor, "projectId");
            final int _cursorIndexOfFooterShown = a_2.d(_cursor, "showFooter");
            final int _cursorIndexOfBodyWidgets = a_2.d(_cursor, "layouts");
            final int _cursorIndexOfHeaderWidgetDef = a_2.d(_cursor, "header");
            final int _cursorIndexOfFooterWidgets = a_2.d(_cursor, "footer");
            final int _cursorIndexOfVersion = a_2.d(_cursor, "version");
            final int _cursorIndexOfActions = a_2.d(_cursor, "actions");
            final int _cursorIndexOfFormats = a_2.d(_cursor, "torviViaTemplateFormats");
            final Card2 _result;
            // Only the first matching row is read; extra rows for the same pair are ignored.
            if (_cursor.moveToFirst()) {
                _result = new Card2();
                _result.id = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                _result.name = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                _result.description = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
                _result.serverId = _cursor.isNull(_cursorIndexOfServerId) ? null : _cursor.getString(_cursorIndexOfServerId);
                _result.projectId = _cursor.isNull(_cursorIndexOfProjectId) ? null : _cursor.getString(_cursorIndexOfProjectId);
                // getInt on a NULL showFooter gives 0, so a missing value reads as false.
                final int _tmp = _cursor.getInt(_cursorIndexOfFooterShown);
                _result.footerShown = _tmp != 0;
                final String _tmp_1;
                // NULL columns reach the parsers as null; what each returns for null decides the
                // field value.
                if (_cursor.isNull(_cursorIndexOfBodyWidgets)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfBodyWidgets);
                }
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
                _result.setFormats(converters.parseTemplateFormats(_tmp_5));
            } else {
                // No matching row gives null, not an empty Card2.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor and query statement are released even when a parser throws.
            _cursor.close();
            _statement.p();
        }
    }
}
