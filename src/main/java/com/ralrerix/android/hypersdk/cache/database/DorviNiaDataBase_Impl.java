package com.ralrerix.android.hypersdk.cache.database;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import v0.k0_2;
import v0.m0_2;

import app.torvivia.dao.CalendarEventDao;
import app.torvivia.dao.CalendarEventDaoImpl;
import dao.CardCacheDao;
import app.torvivia.dao.CardCacheDaoImpl;
import app.torvivia.dao.CardDao;
import app.torvivia.dao.CardDataDao;
import app.torvivia.dao.TorviViaDao;
import app.torvivia.dao.TorviViaDaoImpl;
import app.torvivia.dao.TorviViaDataDaoImpl;
import app.torvivia.dao.TorviViaDataStore;
import dao.HyperCardFormatDao;
import app.torvivia.dao.TorviViaFormatDaoImpl;
import dao.HyperCardTemplateDao;
import app.torvivia.dao.TorviViaTemplateDaoImpl;
import app.torvivia.dao.RecentTorviViaAccess;
import app.torvivia.dao.RecentTorviViaDao;
import app.torvivia.dao.TemplateDao;
import dao.TemplateDaoImpl;
import app.torvivia.dao.ThresholdDao;
import dao.ThresholdDaoImpl;

/**
 * This holds one lazily built instance of each DAO and describes the fixed schema of eleven
 * tables. Its schema, its verification in g(a1.i_2) and its identity strings must all be changed
 * together.
 */
public final class DorviNiaDataBase_Impl extends DorviNiaDataBase {
    /**
     * Each field is volatile so that the unlocked first read in its getter sees either null or a
     * fully constructed DAO. Without volatile, another thread could see a partly built object.
     */
    private volatile TorviViaDataStore torviViaDataStore;
    private volatile HyperCardTemplateDao torviViaTemplateDao;
    private volatile CardDao cardDao;
    private volatile CardDataDao cardDataDao;
    private volatile HyperCardFormatDao torviViaFormatDao;
    private volatile CardCacheDao cardCacheDao;
    private volatile ThresholdDao thresholdDao;
    private volatile RecentTorviViaAccess recentTorviViaAccess;
    private volatile CalendarEventDao calendarEventDao;
    private volatile TemplateDao templateDao;

    /**
     * All ten getters build their DAO lazily with double-checked locking. The volatile field lets
     * a thread read a fully built instance without locking. The second null check inside
     * synchronized(this) makes sure at most one instance is ever built. Every DAO gets this
     * database as its constructor argument.
     */
    @Override
    public CalendarEventDao getCalendarEventDao() {
        if (this.calendarEventDao != null) {
            return this.calendarEventDao;
        } else {
            synchronized (this) {
                if (this.calendarEventDao == null) {
                    this.calendarEventDao = new CalendarEventDaoImpl(this);
                }

                return this.calendarEventDao;
            }
        }
    }

    @Override
    public CardCacheDao getCardCacheDao() {
        if (this.cardCacheDao != null) {
            return this.cardCacheDao;
        } else {
            synchronized (this) {
                if (this.cardCacheDao == null) {
                    this.cardCacheDao = new CardCacheDaoImpl(this);
                }

                return this.cardCacheDao;
            }
        }
    }

    @Override
    public CardDao getCardDao() {
        if (this.cardDao != null) {
            return this.cardDao;
        } else {
            synchronized (this) {
                if (this.cardDao == null) {
                    this.cardDao = new TorviViaDataDaoImpl(this);
                }

                return this.cardDao;
            }
        }
    }

    @Override
    public HyperCardFormatDao getTorviViaFormatDao() {
        if (this.torviViaFormatDao != null) {
            return this.torviViaFormatDao;
        } else {
            synchronized (this) {
                if (this.torviViaFormatDao == null) {
                    this.torviViaFormatDao = new TorviViaFormatDaoImpl(this);
                }

                return this.torviViaFormatDao;
            }
        }
    }

    @Override
    public CardDataDao getCardDataDao() {
        if (this.cardDataDao != null) {
            return this.cardDataDao;
        } else {
            synchronized (this) {
                if (this.cardDataDao == null) {
                    this.cardDataDao = new TorviViaDao(this);
                }

                return this.cardDataDao;
            }
        }
    }

    @Override
    public TorviViaDataStore getTorviViaDataStore() {
        if (this.torviViaDataStore != null) {
            return this.torviViaDataStore;
        } else {
            synchronized (this) {
                if (this.torviViaDataStore == null) {
                    this.torviViaDataStore = new TorviViaDaoImpl(this);
                }

                return this.torviViaDataStore;
            }
        }
    }

    @Override
    public HyperCardTemplateDao getTorviViaTemplateDao() {
        if (this.torviViaTemplateDao != null) {
            return this.torviViaTemplateDao;
        } else {
            synchronized (this) {
                if (this.torviViaTemplateDao == null) {
                    this.torviViaTemplateDao = new TorviViaTemplateDaoImpl(this);
                }

                return this.torviViaTemplateDao;
            }
        }
    }

    @Override
    public RecentTorviViaAccess getRecentTorviViaAccess() {
        if (this.recentTorviViaAccess != null) {
            return this.recentTorviViaAccess;
        } else {
            synchronized (this) {
                if (this.recentTorviViaAccess == null) {
                    this.recentTorviViaAccess = new RecentTorviViaDao(this);
                }

                return this.recentTorviViaAccess;
            }
        }
    }

    @Override
    public TemplateDao getTemplateDao() {
        if (this.templateDao != null) {
            return this.templateDao;
        } else {
            synchronized (this) {
                if (this.templateDao == null) {
                    this.templateDao = new TemplateDaoImpl(this);
                }

                return this.templateDao;
            }
        }
    }

    @Override
    public ThresholdDao getThresholdDao() {
        if (this.thresholdDao != null) {
            return this.thresholdDao;
        } else {
            synchronized (this) {
                if (this.thresholdDao == null) {
                    this.thresholdDao = new ThresholdDaoImpl(this);
                }

                return this.thresholdDao;
            }
        }
    }

    @Override
    protected v0.o_2 g() {
        // The map key is the FTS table and the value is the table it reads its content from. This
        // records that TorviViaDataFTS depends on TorviViaData. The map has one entry because
        // there is only one FTS table.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(1);
        _shadowTablesMap.put("TorviViaDataFTS", "TorviViaData");
        // No views are declared, so the view map is empty.
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // The list names all eleven tables: the ten plain tables plus TorviViaDataFTS. It must
        // match the tables created in a(a1.i_2) and dropped in b(a1.i_2). A table left out of this
        // list is not listed alongside the others.
        return new v0.o_2(this, _shadowTablesMap, _viewTables, new String[]{"TorviViaInfo", "TorviViaTemplate", "TorviViaData", "TorviViaDataFTS", "TorviViaHistoryData", "TorviViaFormat", "CardCacheEntity", "SearchHistoryData", "RecentTorviViaData", "CalendarEventData", "RecurringCalendarEventData"});
    }

    /**
     * This builds the helper from the fields of config, attaches the schema callback, and asks
     * config.c to create it. Nothing in this method opens the database.
     */
    @Override
    protected a1.j_2 h(v0.f_2 config) {
        // This callback owns the whole schema. a creates it, b drops it, e restores the FTS
        // triggers, and g verifies it. The CREATE text, the DROP list and the checks must be kept
        // in step.
        m0_2 _openCallback = new m0_2(config, new m0_2.b_2(19) {
            // This builds every table, index, FTS table and trigger with IF NOT EXISTS, so running
            // it again over an existing schema makes no change. The TorviViaData table must exist
            // before the FTS table and triggers that refer to it.
            @Override
            public void a(a1.i_2 _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TorviViaInfo` (`cardName` TEXT, `serverId` TEXT NOT NULL, `cardId` TEXT NOT NULL, `type` INTEGER NOT NULL, `subType` INTEGER NOT NULL, `extType` INTEGER NOT NULL, `dateCreated` TEXT, `dateModified` TEXT, `version` TEXT, `acg` INTEGER NOT NULL, `viewMedia` INTEGER NOT NULL, `headerColor` INTEGER NOT NULL, `description` TEXT, `owner` TEXT, `certifiedInfo` TEXT, `progress` INTEGER NOT NULL, `downloaded` INTEGER NOT NULL, `loadingFailed` INTEGER NOT NULL, `downloadAttempted` INTEGER NOT NULL, `loadingFailedErrorMessage` TEXT, `cacheUpdatedTime` TEXT, `lastDataModifiedTime` INTEGER, `total` INTEGER NOT NULL, `projectId` TEXT NOT NULL, `thresholdDefList` TEXT, `turnedOn` INTEGER NOT NULL, PRIMARY KEY(`projectId`, `cardId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TorviViaTemplate` (`cardId` TEXT NOT NULL, `cardName` TEXT, `description` TEXT, `serverId` TEXT NOT NULL, `projectId` TEXT NOT NULL, `showFooter` INTEGER NOT NULL, `layouts` TEXT, `header` TEXT, `footer` TEXT, `version` TEXT, `actions` TEXT, `torviViaTemplateFormats` TEXT, PRIMARY KEY(`projectId`, `cardId`))");
                // TorviViaData's `_id` is both its primary key and the key that
                // RecentTorviViaData and TorviViaHistoryData hold as `_id` and
                // `torviViaDataId`. No foreign keys are declared, so the database does not
                // enforce these links.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TorviViaData` (`_id` INTEGER NOT NULL, `serverId` TEXT NOT NULL, `projectId` TEXT NOT NULL, `cardId` TEXT NOT NULL, `cardName` TEXT, `objectIds` TEXT NOT NULL, `elementId` TEXT NOT NULL, `headerTitle` TEXT, `headerSubTitle` TEXT, `headerSynonyms` TEXT, `email` TEXT, `showFooter` INTEGER NOT NULL, `header` TEXT, `widgetDataList` TEXT, `footer` TEXT, `favorite` INTEGER NOT NULL, `turnedOn` INTEGER NOT NULL, `recentViewTime` INTEGER NOT NULL, `cacheId` INTEGER NOT NULL, `version` TEXT, `headerColor` INTEGER NOT NULL, `cardThreshold` TEXT, `dynamicValues` TEXT, `randomId` TEXT, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TorviViaData__id` ON `TorviViaData` (`_id`)");
                // TorviViaDataFTS stores no text of its own: content=`TorviViaData` makes it
                // read column values from that table, and its docid lines up with TorviViaData's
                // rowid. The index only stays correct through the four triggers below. If you
                // rename or remove any of cardId, headerTitle, headerSubTitle or headerSynonyms in
                // TorviViaData, change this statement, the triggers, the FTS check in g(a1.i_2)
                // and the FTS entry in the table list together.
                _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `TorviViaDataFTS` USING FTS4(`cardId` TEXT, `headerTitle` TEXT, `headerSubTitle` TEXT, `headerSynonyms` TEXT, content=`TorviViaData`)");
                // Before a row changes, its old index entry is removed by rowid. The AFTER UPDATE
                // trigger then inserts the new values. Dropping either half leaves stale or
                // duplicate search hits.
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_TorviViaDataFTS_BEFORE_UPDATE BEFORE UPDATE ON `TorviViaData` BEGIN DELETE FROM `TorviViaDataFTS` WHERE `docid`=OLD.`rowid`; END");
                // This must run BEFORE the delete, while OLD.rowid still names the row being
                // removed, so its index entry can be deleted.
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_TorviViaDataFTS_BEFORE_DELETE BEFORE DELETE ON `TorviViaData` BEGIN DELETE FROM `TorviViaDataFTS` WHERE `docid`=OLD.`rowid`; END");
                // This re-inserts the updated row under the same docid as its rowid. It pairs with
                // the BEFORE UPDATE delete, so each TorviViaData row has exactly one index entry.
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_TorviViaDataFTS_AFTER_UPDATE AFTER UPDATE ON `TorviViaData` BEGIN INSERT INTO `TorviViaDataFTS`(`docid`, `cardId`, `headerTitle`, `headerSubTitle`, `headerSynonyms`) VALUES (NEW.`rowid`, NEW.`cardId`, NEW.`headerTitle`, NEW.`headerSubTitle`, NEW.`headerSynonyms`); END");
                // Every new TorviViaData row is indexed under its rowid. Rows inserted before
                // these triggers existed are not covered by this trigger.
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_TorviViaDataFTS_AFTER_INSERT AFTER INSERT ON `TorviViaData` BEGIN INSERT INTO `TorviViaDataFTS`(`docid`, `cardId`, `headerTitle`, `headerSubTitle`, `headerSynonyms`) VALUES (NEW.`rowid`, NEW.`cardId`, NEW.`headerTitle`, NEW.`headerSubTitle`, NEW.`headerSynonyms`); END");
                // AUTOINCREMENT means deleted _id values are not reused for new rows.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TorviViaHistoryData` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `torviViaDataId` INTEGER NOT NULL, `serverId` TEXT NOT NULL, `cardId` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TorviViaFormat` (`componentId` TEXT NOT NULL, `widgetType` TEXT, `widgetFormat` TEXT, PRIMARY KEY(`componentId`))");
                // CardCacheEntity is keyed by cardId alone, while TorviViaInfo and
                // TorviViaTemplate use (projectId, cardId). Two projects with the same cardId
                // share one row here.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CardCacheEntity` (`cardId` TEXT NOT NULL, `serverId` TEXT NOT NULL, `projectId` TEXT NOT NULL, `cacheId` TEXT, `modifiedDate` TEXT, PRIMARY KEY(`cardId`))");
                // Search history has one row per search text. Inserting the same text again
                // collides on the key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistoryData` (`searchText` TEXT NOT NULL, `serverId` TEXT, `timeStamp` INTEGER NOT NULL, PRIMARY KEY(`searchText`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `RecentTorviViaData` (`_id` INTEGER NOT NULL, `source` INTEGER NOT NULL, `lastViewedTimestamp` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_RecentTorviViaData_lastViewedTimestamp` ON `RecentTorviViaData` (`lastViewedTimestamp`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CalendarEventData` (`eventId` INTEGER NOT NULL, `eventTitle` TEXT, `eventDate` TEXT NOT NULL, `eventStartTime` INTEGER NOT NULL, `eventEndTime` INTEGER NOT NULL, `calendarId` INTEGER NOT NULL, `scanMap` TEXT, `originalId` INTEGER NOT NULL, `recurrenceRule` TEXT, PRIMARY KEY(`eventId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `RecurringCalendarEventData` (`eventDate` TEXT NOT NULL, `calendarIdEventIdSetMap` TEXT, PRIMARY KEY(`eventDate`))");
                // This metadata table holds the identity string checked against the literal passed
                // to the callback.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This identity string must match the first string passed to the m0_2 constructor
                // below, which is the same literal. If you change the schema, change both literals
                // together. If they differ, a stored database will not match what this class
                // expects. The row id 42 is always the same fixed value, so INSERT OR REPLACE
                // keeps a single row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6bd339a2770d3ef9c5d03650d22ff368')");
            }

            // This drops all eleven tables and then notifies every entry in h. The triggers are
            // not dropped by name. SQLite removes a table's triggers when the table is dropped.
            @Override
            public void b(a1.i_2 _db) {
                _db.execSQL("DROP TABLE IF EXISTS `TorviViaInfo`");
                _db.execSQL("DROP TABLE IF EXISTS `TorviViaTemplate`");
                _db.execSQL("DROP TABLE IF EXISTS `TorviViaData`");
                // The FTS table is dropped after TorviViaData. Its content setting only reads
                // TorviViaData, so this order causes no error.
                _db.execSQL("DROP TABLE IF EXISTS `TorviViaDataFTS`");
                _db.execSQL("DROP TABLE IF EXISTS `TorviViaHistoryData`");
                _db.execSQL("DROP TABLE IF EXISTS `TorviViaFormat`");
                _db.execSQL("DROP TABLE IF EXISTS `CardCacheEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `SearchHistoryData`");
                _db.execSQL("DROP TABLE IF EXISTS `RecentTorviViaData`");
                _db.execSQL("DROP TABLE IF EXISTS `CalendarEventData`");
                _db.execSQL("DROP TABLE IF EXISTS `RecurringCalendarEventData`");
                // h may be null, and then no callbacks run. The size is read once before the loop,
                // so entries added during the loop are not visited.
                if (DorviNiaDataBase_Impl.this.h != null) {
                    int _size = DorviNiaDataBase_Impl.this.h.size();
                    for(int _i = 0; _i < _size; ++_i) {
                        ((k0_2.b_2)DorviNiaDataBase_Impl.this.h.get(_i)).b(_db);
                    }
                }

            }

            // This only forwards to each entry in h. It changes no schema of its own. It is
            // skipped when h is null.
            @Override
            protected void c(a1.i_2 _db) {
                if (DorviNiaDataBase_Impl.this.h != null) {
                    int _size = DorviNiaDataBase_Impl.this.h.size();
                    for(int _i = 0; _i < _size; ++_i) {
                        ((k0_2.b_2)DorviNiaDataBase_Impl.this.h.get(_i)).a(_db);
                    }
                }

            }

            // The database handle is stored in field a before v(_db) and the callbacks run.
            // Anything they do through this instance then finds the handle already set. Moving
            // this assignment later would leave a unset during those calls.
            @Override
            public void d(a1.i_2 _db) {
                DorviNiaDataBase_Impl.this.a = _db;
                DorviNiaDataBase_Impl.this.v(_db);
                // Callbacks in h are notified only after v(_db) has finished with the handle.
                if (DorviNiaDataBase_Impl.this.h != null) {
                    int _size = DorviNiaDataBase_Impl.this.h.size();
                    for(int _i = 0; _i < _size; ++_i) {
                        ((k0_2.b_2)DorviNiaDataBase_Impl.this.h.get(_i)).c(_db);
                    }
                }

            }

            @Override
            public void e(a1.i_2 _db) {
                // The four sync triggers are created again here with IF NOT EXISTS. This runs on
                // every call, not only when the tables are first created, so a database that lacks
                // the triggers gets them back. A database that already has them is left unchanged.
                // The SQL must stay identical to the trigger statements in a(a1.i_2).
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_TorviViaDataFTS_BEFORE_UPDATE BEFORE UPDATE ON `TorviViaData` BEGIN DELETE FROM `TorviViaDataFTS` WHERE `docid`=OLD.`rowid`; END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_TorviViaDataFTS_BEFORE_DELETE BEFORE DELETE ON `TorviViaData` BEGIN DELETE FROM `TorviViaDataFTS` WHERE `docid`=OLD.`rowid`; END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_TorviViaDataFTS_AFTER_UPDATE AFTER UPDATE ON `TorviViaData` BEGIN INSERT INTO `TorviViaDataFTS`(`docid`, `cardId`, `headerTitle`, `headerSubTitle`, `headerSynonyms`) VALUES (NEW.`rowid`, NEW.`cardId`, NEW.`headerTitle`, NEW.`headerSubTitle`, NEW.`headerSynonyms`); END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_TorviViaDataFTS_AFTER_INSERT AFTER INSERT ON `TorviViaData` BEGIN INSERT INTO `TorviViaDataFTS`(`docid`, `cardId`, `headerTitle`, `headerSubTitle`, `headerSynonyms`) VALUES (NEW.`rowid`, NEW.`cardId`, NEW.`headerTitle`, NEW.`headerSubTitle`, NEW.`headerSynonyms`); END");
            }

            // The body only delegates to x0.b_2.a with the same database.
            @Override
            public void f(a1.i_2 _db) {
                x0.b_2.a(_db);
            }

            // This checks every table in turn against an expected description and returns a failed
            // result at the first mismatch. The result carries the expected and the found
            // descriptions, so later tables are not checked once one fails. Only when all eleven
            // tables match does it return success with a null message.
            @Override
            protected m0_2.c_2 g(a1.i_2 _db) {
                // The map size of 26 equals the number of columns in TorviViaInfo. The fourth
                // constructor argument is the column's place in the primary key, with 0 for
                // columns outside it. Example: PRIMARY KEY(`projectId`, `cardId`) gives projectId
                // 1 and cardId 2, as set below. Swapping the key order in the CREATE statement
                // means swapping these numbers too.
                HashMap<String, x0.f_2.a_2> _columnsTorviViaInfo = new HashMap<>(26);
                _columnsTorviViaInfo.put("cardName", new x0.f_2.a_2("cardName", "TEXT", false, 0, (String)null, 1));
                _columnsTorviViaInfo.put("serverId", new x0.f_2.a_2("serverId", "TEXT", true, 0, (String)null, 1));
                // cardId has 2 because it is the second column of the composite key. projectId has
                // 1.
                _columnsTorviViaInfo.put("cardId", new x0.f_2.a_2("cardId", "TEXT", true, 2, (String)null, 1));
                _columnsTorviViaInfo.put("type", new x0.f_2.a_2("type", "INTEGER", true, 0, (String)null, 1));
                _columnsTorviViaInfo.put("subType", new x0.f_2.a_2("subType", "INTEGER", true, 0, (String)null, 1));
                _columnsTorviViaInfo.put("extType", new x0.f_2.a_2("extType", "INTEGER", true, 0, (String)null, 1));
                _columnsTorviViaInfo.put("dateCreated", new x0.f_2.a_2("dateCreated", "TEXT", false, 0, (String)null, 1));
                _columnsTorviViaInfo.put("dateModified", new x0.f_2.a_2("dateModified", "TEXT", false, 0, (String)null, 1));
                _columnsTorviViaInfo.put("version", new x0.f_2.a_2("version", "TEXT", false, 0, (String)null, 1));
                _columnsTorviViaInfo.put("acg", new x0.f_2.a_2("acg", "INTEGER", true, 0, (String)null, 1));
                _columnsTorviViaInfo.put("viewMedia", new x0.f_2.a_2("viewMedia", "INTEGER", true, 0, (String)null, 1));
                _columnsTorviViaInfo.put("headerColor", new x0.f_2.a_2("headerColor", "INTEGER", true, 0, (String)null, 1));
                _columnsTorviViaInfo.put("description", new x0.f_2.a_2("description", "TEXT", false, 0, (String)null, 1));
                _columnsTorviViaInfo.put("owner", new x0.f_2.a_2("owner", "TEXT", false, 0, (String)null, 1));
                _columnsTorviViaInfo.put("certifiedInfo", new x0.f_2.a_2("certifiedInfo", "TEXT", false, 0, (String)null, 1));
                _columnsTorviViaInfo.put("progress", new x0.f_2.a_2("progress", "INTEGER", true, 0, (String)null, 1));
                _columnsTorviViaInfo.put("downloaded", new x0.f_2.a_2("downloaded", "INTEGER", true, 0, (String)null, 1));
                _columnsTorviViaInfo.put("loadingFailed", new x0.f_2.a_2("loadingFailed", "INTEGER", true, 0, (String)null, 1));
                _columnsTorviViaInfo.put("downloadAttempted", new x0.f_2.a_2("downloadAttempted", "INTEGER", true, 0, (String)null, 1));
                _columnsTorviViaInfo.put("loadingFailedErrorMessage", new x0.f_2.a_2("loadingFailedErrorMessage", "TEXT", false, 0, (String)null, 1));
                _columnsTorviViaInfo.put("cacheUpdatedTime", new x0.f_2.a_2("cacheUpdatedTime", "TEXT", false, 0, (String)null, 1));
                _columnsTorviViaInfo.put("lastDataModifiedTime", new x0.f_2.a_2("lastDataModifiedTime", "INTEGER", false, 0, (String)null, 1));
                _columnsTorviViaInfo.put("total", new x0.f_2.a_2("total", "INTEGER", true, 0, (String)null, 1));
                _columnsTorviViaInfo.put("projectId", new x0.f_2.a_2("projectId", "TEXT", true, 1, (String)null, 1));
                _columnsTorviViaInfo.put("thresholdDefList", new x0.f_2.a_2("thresholdDefList", "TEXT", false, 0, (String)null, 1));
                _columnsTorviViaInfo.put("turnedOn", new x0.f_2.a_2("turnedOn", "INTEGER", true, 0, (String)null, 1));
                HashSet<x0.f_2.c_2> _foreignKeysTorviViaInfo = new HashSet<>(0);
                HashSet<x0.f_2.e_2> _indicesTorviViaInfo = new HashSet<>(0);
                x0.f_2 _infoTorviViaInfo = new x0.f_2("TorviViaInfo", _columnsTorviViaInfo, _foreignKeysTorviViaInfo, _indicesTorviViaInfo);
                // The existing description is read from the open database by table name. A table
                // that is missing or has been altered will not compare equal.
                x0.f_2 _existingTorviViaInfo = x0.f_2.a(_db, "TorviViaInfo");
                // equals compares the columns, foreign keys and indices. Any change to the CREATE
                // statement in a(a1.i_2), such as a type, NOT NULL or key position, must be
                // repeated here or this check fails.
                if (!_infoTorviViaInfo.equals(_existingTorviViaInfo)) {
                    return new m0_2.c_2(false, "TorviViaInfo(com.ralrerix.android.hypersdk.cache.rwcard.TorviViaInfo).\n Expected:\n" + _infoTorviViaInfo + "\n Found:\n" + _existingTorviViaInfo);
                } else {
                    HashMap<String, x0.f_2.a_2> _columnsTorviViaTemplate = new HashMap<>(12);
                    _columnsTorviViaTemplate.put("cardId", new x0.f_2.a_2("cardId", "TEXT", true, 2, (String)null, 1));
                    _columnsTorviViaTemplate.put("cardName", new x0.f_2.a_2("cardName", "TEXT", false, 0, (String)null, 1));
                    _columnsTorviViaTemplate.put("description", new x0.f_2.a_2("description", "TEXT", false, 0, (String)null, 1));
                    _columnsTorviViaTemplate.put("serverId", new x0.f_2.a_2("serverId", "TEXT", true, 0, (String)null, 1));
                    _columnsTorviViaTemplate.put("projectId", new x0.f_2.a_2("projectId", "TEXT", true, 1, (String)null, 1));
                    _columnsTorviViaTemplate.put("showFooter", new x0.f_2.a_2("showFooter", "INTEGER", true, 0, (String)null, 1));
                    _columnsTorviViaTemplate.put("layouts", new x0.f_2.a_2("layouts", "TEXT", false, 0, (String)null, 1));
                    _columnsTorviViaTemplate.put("header", new x0.f_2.a_2("header", "TEXT", false, 0, (String)null, 1));
                    _columnsTorviViaTemplate.put("footer", new x0.f_2.a_2("footer", "TEXT", false, 0, (String)null, 1));
                    _columnsTorviViaTemplate.put("version", new x0.f_2.a_2("version", "TEXT", false, 0, (String)null, 1));
                    _columnsTorviViaTemplate.put("actions", new x0.f_2.a_2("actions", "TEXT", false, 0, (String)null, 1));
                    _columnsTorviViaTemplate.put("torviViaTemplateFormats", new x0.f_2.a_2("torviViaTemplateFormats", "TEXT", false, 0, (String)null, 1));
                    HashSet<x0.f_2.c_2> _foreignKeysTorviViaTemplate = new HashSet<>(0);
                    HashSet<x0.f_2.e_2> _indicesTorviViaTemplate = new HashSet<>(0);
                    x0.f_2 _infoTorviViaTemplate = new x0.f_2("TorviViaTemplate", _columnsTorviViaTemplate, _foreignKeysTorviViaTemplate, _indicesTorviViaTemplate);
                    x0.f_2 _existingTorviViaTemplate = x0.f_2.a(_db, "TorviViaTemplate");
                    if (!_infoTorviViaTemplate.equals(_existingTorviViaTemplate)) {
                        return new m0_2.c_2(false, "TorviViaTemplate(com.ralrerix.android.hypersdk.cache.rwcard.TorviViaTemplate).\n Expected:\n" + _infoTorviViaTemplate + "\n Found:\n" + _existingTorviViaTemplate);
                    } else {
                        // 24 columns, matching the TorviViaData CREATE statement. _id is the
                        // single key column, so its key position is 1.
                        HashMap<String, x0.f_2.a_2> _columnsTorviViaData = new HashMap<>(24);
                        _columnsTorviViaData.put("_id", new x0.f_2.a_2("_id", "INTEGER", true, 1, (String)null, 1));
                        _columnsTorviViaData.put("serverId", new x0.f_2.a_2("serverId", "TEXT", true, 0, (String)null, 1));
                        _columnsTorviViaData.put("projectId", new x0.f_2.a_2("projectId", "TEXT", true, 0, (String)null, 1));
                        _columnsTorviViaData.put("cardId", new x0.f_2.a_2("cardId", "TEXT", true, 0, (String)null, 1));
                        _columnsTorviViaData.put("cardName", new x0.f_2.a_2("cardName", "TEXT", false, 0, (String)null, 1));
                        _columnsTorviViaData.put("objectIds", new x0.f_2.a_2("objectIds", "TEXT", true, 0, (String)null, 1));
                        _columnsTorviViaData.put("elementId", new x0.f_2.a_2("elementId", "TEXT", true, 0, (String)null, 1));
                        _columnsTorviViaData.put("headerTitle", new x0.f_2.a_2("headerTitle", "TEXT", false, 0, (String)null, 1));
                        _columnsTorviViaData.put("headerSubTitle", new x0.f_2.a_2("headerSubTitle", "TEXT", false, 0, (String)null, 1));
                        _columnsTorviViaData.put("headerSynonyms", new x0.f_2.a_2("headerSynonyms", "TEXT", false, 0, (String)null, 1));
                        _columnsTorviViaData.put("email", new x0.f_2.a_2("email", "TEXT", false, 0, (String)null, 1));
                        _columnsTorviViaData.put("showFooter", new x0.f_2.a_2("showFooter", "INTEGER", true, 0, (String)null, 1));
                        _columnsTorviViaData.put("header", new x0.f_2.a_2("header", "TEXT", false, 0, (String)null, 1));
                        _columnsTorviViaData.put("widgetDataList", new x0.f_2.a_2("widgetDataList", "TEXT", false, 0, (String)null, 1));
                        _columnsTorviViaData.put("footer", new x0.f_2.a_2("footer", "TEXT", false, 0, (String)null, 1));
                        _columnsTorviViaData.put("favorite", new x0.f_2.a_2("favorite", "INTEGER", true, 0, (String)null, 1));
                        _columnsTorviViaData.put("turnedOn", new x0.f_2.a_2("turnedOn", "INTEGER", true, 0, (String)null, 1));
                        _columnsTorviViaData.put("recentViewTime", new x0.f_2.a_2("recentViewTime", "INTEGER", true, 0, (String)null, 1));
                        _columnsTorviViaData.put("cacheId", new x0.f_2.a_2("cacheId", "INTEGER", true, 0, (String)null, 1));
                        _columnsTorviViaData.put("version", new x0.f_2.a_2("version", "TEXT", false, 0, (String)null, 1));
                        _columnsTorviViaData.put("headerColor", new x0.f_2.a_2("headerColor", "INTEGER", true, 0, (String)null, 1));
                        _columnsTorviViaData.put("cardThreshold", new x0.f_2.a_2("cardThreshold", "TEXT", false, 0, (String)null, 1));
                        _columnsTorviViaData.put("dynamicValues", new x0.f_2.a_2("dynamicValues", "TEXT", false, 0, (String)null, 1));
                        _columnsTorviViaData.put("randomId", new x0.f_2.a_2("randomId", "TEXT", false, 0, (String)null, 1));
                        HashSet<x0.f_2.c_2> _foreignKeysTorviViaData = new HashSet<>(0);
                        HashSet<x0.f_2.e_2> _indicesTorviViaData = new HashSet<>(1);
                        // This must describe the index_TorviViaData__id index created in
                        // a(a1.i_2). It is a non-unique index on _id, ascending. Removing the
                        // index from either place breaks the match.
                        _indicesTorviViaData.add(new x0.f_2.e_2("index_TorviViaData__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
                        x0.f_2 _infoTorviViaData = new x0.f_2("TorviViaData", _columnsTorviViaData, _foreignKeysTorviViaData, _indicesTorviViaData);
                        x0.f_2 _existingTorviViaData = x0.f_2.a(_db, "TorviViaData");
                        if (!_infoTorviViaData.equals(_existingTorviViaData)) {
                            return new m0_2.c_2(false, "TorviViaData(com.ralrerix.android.hypersdk.cache.rwcard.TorviViaData).\n Expected:\n" + _infoTorviViaData + "\n Found:\n" + _existingTorviViaData);
                        } else {
                            // The FTS table is checked by its set of column names and its exact
                            // CREATE statement, not by per-column types. The statement string must
                            // stay identical to the one in a(a1.i_2).
                            HashSet<String> _columnsTorviViaDataFTS = new HashSet<>(5);
                            _columnsTorviViaDataFTS.add("cardId");
                            _columnsTorviViaDataFTS.add("headerTitle");
                            _columnsTorviViaDataFTS.add("headerSubTitle");
                            _columnsTorviViaDataFTS.add("headerSynonyms");
                            // This literal is compared with the stored definition. Even a
                            // whitespace change to the CREATE VIRTUAL TABLE text in a(a1.i_2)
                            // would have to be mirrored here.
                            x0.d_2 _infoTorviViaDataFTS = new x0.d_2("TorviViaDataFTS", _columnsTorviViaDataFTS, "CREATE VIRTUAL TABLE IF NOT EXISTS `TorviViaDataFTS` USING FTS4(`cardId` TEXT, `headerTitle` TEXT, `headerSubTitle` TEXT, `headerSynonyms` TEXT, content=`TorviViaData`)");
                            x0.d_2 _existingTorviViaDataFTS = x0.d_2.b(_db, "TorviViaDataFTS");
                            if (!_infoTorviViaDataFTS.equals(_existingTorviViaDataFTS)) {
                                return new m0_2.c_2(false, "TorviViaDataFTS(com.ralrerix.android.hypersdk.cache.rwcard.TorviViaDataFTS).\n Expected:\n" + _infoTorviViaDataFTS + "\n Found:\n" + _existingTorviViaDataFTS);
                            } else {
                                HashMap<String, x0.f_2.a_2> _columnsTorviViaHistoryData = new HashMap<>(4);
                                // _id is declared AUTOINCREMENT in the CREATE statement.
                                // AUTOINCREMENT does not appear in this column description, so
                                // this check cannot tell it apart from a plain INTEGER key.
                                _columnsTorviViaHistoryData.put("_id", new x0.f_2.a_2("_id", "INTEGER", true, 1, (String)null, 1));
                                _columnsTorviViaHistoryData.put("torviViaDataId", new x0.f_2.a_2("torviViaDataId", "INTEGER", true, 0, (String)null, 1));
                                _columnsTorviViaHistoryData.put("serverId", new x0.f_2.a_2("serverId", "TEXT", true, 0, (String)null, 1));
                                _columnsTorviViaHistoryData.put("cardId", new x0.f_2.a_2("cardId", "TEXT", true, 0, (String)null, 1));
                                HashSet<x0.f_2.c_2> _foreignKeysTorviViaHistoryData = new HashSet<>(0);
                                HashSet<x0.f_2.e_2> _indicesTorviViaHistoryData = new HashSet<>(0);
                                x0.f_2 _infoTorviViaHistoryData = new x0.f_2("TorviViaHistoryData", _columnsTorviViaHistoryData, _foreignKeysTorviViaHistoryData, _indicesTorviViaHistoryData);
                                x0.f_2 _existingTorviViaHistoryData = x0.f_2.a(_db, "TorviViaHistoryData");
                                if (!_infoTorviViaHistoryData.equals(_existingTorviViaHistoryData)) {
                                    return new m0_2.c_2(false, "TorviViaHistoryData(com.ralrerix.android.hypersdk.cache.rwcard.TorviViaHistoryData).\n Expected:\n" + _infoTorviViaHistoryData + "\n Found:\n" + _existingTorviViaHistoryData);
                                } else {
                                    HashMap<String, x0.f_2.a_2> _columnsTorviViaFormat = new HashMap<>(3);
                                    _columnsTorviViaFormat.put("componentId", new x0.f_2.a_2("componentId", "TEXT", true, 1, (String)null, 1));
                                    _columnsTorviViaFormat.put("widgetType", new x0.f_2.a_2("widgetType", "TEXT", false, 0, (String)null, 1));
                                    _columnsTorviViaFormat.put("widgetFormat", new x0.f_2.a_2("widgetFormat", "TEXT", false, 0, (String)null, 1));
                                    HashSet<x0.f_2.c_2> _foreignKeysTorviViaFormat = new HashSet<>(0);
                                    HashSet<x0.f_2.e_2> _indicesTorviViaFormat = new HashSet<>(0);
                                    x0.f_2 _infoTorviViaFormat = new x0.f_2("TorviViaFormat", _columnsTorviViaFormat, _foreignKeysTorviViaFormat, _indicesTorviViaFormat);
                                    x0.f_2 _existingTorviViaFormat = x0.f_2.a(_db, "TorviViaFormat");
                                    if (!_infoTorviViaFormat.equals(_existingTorviViaFormat)) {
                                        return new m0_2.c_2(false, "TorviViaFormat(com.ralrerix.android.hypersdk.cache.rwcard.TorviViaFormat).\n Expected:\n" + _infoTorviViaFormat + "\n Found:\n" + _existingTorviViaFormat);
                                    } else {
                                        HashMap<String, x0.f_2.a_2> _columnsCardCacheEntity = new HashMap<>(5);
                                        _columnsCardCacheEntity.put("cardId", new x0.f_2.a_2("cardId", "TEXT", true, 1, (String)null, 1));
                                        _columnsCardCacheEntity.put("serverId", new x0.f_2.a_2("serverId", "TEXT", true, 0, (String)null, 1));
                                        _columnsCardCacheEntity.put("projectId", new x0.f_2.a_2("projectId", "TEXT", true, 0, (String)null, 1));
                                        _columnsCardCacheEntity.put("cacheId", new x0.f_2.a_2("cacheId", "TEXT", false, 0, (String)null, 1));
                                        _columnsCardCacheEntity.put("modifiedDate", new x0.f_2.a_2("modifiedDate", "TEXT", false, 0, (String)null, 1));
                                        HashSet<x0.f_2.c_2> _foreignKeysCardCacheEntity = new HashSet<>(0);
                                        HashSet<x0.f_2.e_2> _indicesCardCacheEntity = new HashSet<>(0);
                                        x0.f_2 _infoCardCacheEntity = new x0.f_2("CardCacheEntity", _columnsCardCacheEntity, _foreignKeysCardCacheEntity, _indicesCardCacheEntity);
                                        x0.f_2 _existingCardCacheEntity = x0.f_2.a(_db, "CardCacheEntity");
                                        if (!_infoCardCacheEntity.equals(_existingCardCacheEntity)) {
                                            return new m0_2.c_2(false, "CardCacheEntity(com.ralrerix.android.hypersdk.cache.rwcard.CardCacheEntity).\n Expected:\n" + _infoCardCacheEntity + "\n Found:\n" + _existingCardCacheEntity);
                                        } else {
                                            HashMap<String, x0.f_2.a_2> _columnsSearchHistoryData = new HashMap<>(3);
                                            _columnsSearchHistoryData.put("searchText", new x0.f_2.a_2("searchText", "TEXT", true, 1, (String)null, 1));
                                            _columnsSearchHistoryData.put("serverId", new x0.f_2.a_2("serverId", "TEXT", false, 0, (String)null, 1));
                                            _columnsSearchHistoryData.put("timeStamp", new x0.f_2.a_2("timeStamp", "INTEGER", true, 0, (String)null, 1));
                                            HashSet<x0.f_2.c_2> _foreignKeysSearchHistoryData = new HashSet<>(0);
                                            HashSet<x0.f_2.e_2> _indicesSearchHistoryData = new HashSet<>(0);
                                            x0.f_2 _infoSearchHistoryData = new x0.f_2("SearchHistoryData", _columnsSearchHistoryData, _foreignKeysSearchHistoryData, _indicesSearchHistoryData);
                                            x0.f_2 _existingSearchHistoryData = x0.f_2.a(_db, "SearchHistoryData");
                                            if (!_infoSearchHistoryData.equals(_existingSearchHistoryData)) {
                                                return new m0_2.c_2(false, "SearchHistoryData(com.ralrerix.android.hypersdk.cache.rwcard.SearchHistoryData).\n Expected:\n" + _infoSearchHistoryData + "\n Found:\n" + _existingSearchHistoryData);
                                            } else {
                                                HashMap<String, x0.f_2.a_2> _columnsRecentTorviViaData = new HashMap<>(3);
                                                _columnsRecentTorviViaData.put("_id", new x0.f_2.a_2("_id", "INTEGER", true, 1, (String)null, 1));
                                                _columnsRecentTorviViaData.put("source", new x0.f_2.a_2("source", "INTEGER", true, 0, (String)null, 1));
                                                _columnsRecentTorviViaData.put("lastViewedTimestamp", new x0.f_2.a_2("lastViewedTimestamp", "INTEGER", true, 0, (String)null, 1));
                                                HashSet<x0.f_2.c_2> _foreignKeysRecentTorviViaData = new HashSet<>(0);
                                                HashSet<x0.f_2.e_2> _indicesRecentTorviViaData = new HashSet<>(1);
                                                // This must mirror
                                                // index_RecentTorviViaData_lastViewedTimestamp, a
                                                // non-unique ascending index created in a(a1.i_2).
                                                _indicesRecentTorviViaData.add(new x0.f_2.e_2("index_RecentTorviViaData_lastViewedTimestamp", false, Arrays.asList("lastViewedTimestamp"), Arrays.asList("ASC")));
                                                x0.f_2 _infoRecentTorviViaData = new x0.f_2("RecentTorviViaData", _columnsRecentTorviViaData, _foreignKeysRecentTorviViaData, _indicesRecentTorviViaData);
                                                x0.f_2 _existingRecentTorviViaData = x0.f_2.a(_db, "RecentTorviViaData");
                                                if (!_infoRecentTorviViaData.equals(_existingRecentTorviViaData)) {
                                                    return new m0_2.c_2(false, "RecentTorviViaData(com.ralrerix.android.hypersdk.cache.rwcard.RecentTorviViaData).\n Expected:\n" + _infoRecentTorviViaData + "\n Found:\n" + _existingRecentTorviViaData);
                                                } else {
                                                    HashMap<String, x0.f_2.a_2> _columnsCalendarEventData = new HashMap<>(9);
                                                    _columnsCalendarEventData.put("eventId", new x0.f_2.a_2("eventId", "INTEGER", true, 1, (String)null, 1));
                                                    _columnsCalendarEventData.put("eventTitle", new x0.f_2.a_2("eventTitle", "TEXT", false, 0, (String)null, 1));
                                                    _columnsCalendarEventData.put("eventDate", new x0.f_2.a_2("eventDate", "TEXT", true, 0, (String)null, 1));
                                                    _columnsCalendarEventData.put("eventStartTime", new x0.f_2.a_2("eventStartTime", "INTEGER", true, 0, (String)null, 1));
                                                    _columnsCalendarEventData.put("eventEndTime", new x0.f_2.a_2("eventEndTime", "INTEGER", true, 0, (String)null, 1));
                                                    _columnsCalendarEventData.put("calendarId", new x0.f_2.a_2("calendarId", "INTEGER", true, 0, (String)null, 1));
                                                    _columnsCalendarEventData.put("scanMap", new x0.f_2.a_2("scanMap", "TEXT", false, 0, (String)null, 1));
                                                    _columnsCalendarEventData.put("originalId", new x0.f_2.a_2("originalId", "INTEGER", true, 0, (String)null, 1));
                                                    _columnsCalendarEventData.put("recurrenceRule", new x0.f_2.a_2("recurrenceRule", "TEXT", false, 0, (String)null, 1));
                                                    HashSet<x0.f_2.c_2> _foreignKeysCalendarEventData = new HashSet<>(0);
                                                    HashSet<x0.f_2.e_2> _indicesCalendarEventData = new HashSet<>(0);
                                                    x0.f_2 _infoCalendarEventData = new x0.f_2("CalendarEventData", _columnsCalendarEventData, _foreignKeysCalendarEventData, _indicesCalendarEventData);
                                                    x0.f_2 _existingCalendarEventData = x0.f_2.a(_db, "CalendarEventData");
                                                    if (!_infoCalendarEventData.equals(_existingCalendarEventData)) {
                                                        return new m0_2.c_2(false, "CalendarEventData(com.ralrerix.android.hypersdk.cache.rwcard.CalendarEventData).\n Expected:\n" + _infoCalendarEventData + "\n Found:\n" + _existingCalendarEventData);
                                                    } else {
                                                        HashMap<String, x0.f_2.a_2> _columnsRecurringCalendarEventData = new HashMap<>(2);
                                                        // eventDate is the only key column here. Only one
                                                        // row can exist per eventDate string.
                                                        _columnsRecurringCalendarEventData.put("eventDate", new x0.f_2.a_2("eventDate", "TEXT", true, 1, (String)null, 1));
                                                        _columnsRecurringCalendarEventData.put("calendarIdEventIdSetMap", new x0.f_2.a_2("calendarIdEventIdSetMap", "TEXT", false, 0, (String)null, 1));
                                                        HashSet<x0.f_2.c_2> _foreignKeysRecurringCalendarEventData = new HashSet<>(0);
                                                        HashSet<x0.f_2.e_2> _indicesRecurringCalendarEventData = new HashSet<>(0);
                                                        x0.f_2 _infoRecurringCalendarEventData = new x0.f_2("RecurringCalendarEventData", _columnsRecurringCalendarEventData, _foreignKeysRecurringCalendarEventData, _indicesRecurringCalendarEventData);
                                                        x0.f_2 _existingRecurringCalendarEventData = x0.f_2.a(_db, "RecurringCalendarEventData");
                                                        if (!_infoRecurringCalendarEventData.equals(_existingRecurringCalendarEventData)) {
                                                            return new m0_2.c_2(false, "RecurringCalendarEventData(com.ralrerix.android.hypersdk.cache.rwcard.RecurringCalendarEventData).\n Expected:\n" + _infoRecurringCalendarEventData + "\n Found:\n" + _existingRecurringCalendarEventData);
                                                        } else {
                                                            // Success is returned only after all eleven tables
                                                            // have passed. The null message goes with the true
                                                            // flag.
                                                            return new m0_2.c_2(true, (String)null);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }, "6bd339a2770d3ef9c5d03650d22ff368", "facfdadef0bfb6d073e1fd0f9323cb4c");
        // The settings are taken in order: config.a, then config.b, then the open callback above,
        // and build is called last.
        a1.j_2.b_2 _sqliteConfig = a1.j_2.b_2.a(config.a).d(config.b).c(_openCallback).b();
        a1.j_2 _helper = config.c.create(_sqliteConfig);
        return _helper;
    }

    /**
     * No automatic migrations are defined. The spec map argument is ignored and the returned list
     * is always empty.
     */
    @Override
    public List<w0.b_2> j(Map<Class<? extends w0.a_2>, w0.a_2> autoMigrationSpecs) {
        return Arrays.asList(new w0.b_2[0]);
    }

    /**
     * A new, empty set is returned on every call, since no automatic migration specs exist.
     */
    @Override
    public Set<Class<? extends w0.a_2>> o() {
        HashSet<Class<? extends w0.a_2>> _autoMigrationSpecs = new HashSet<>();
        return _autoMigrationSpecs;
    }

    /**
     * This maps each DAO interface to the converter classes its implementation needs. The
     * implementation class for each key must be the same one its getter builds. For example,
     * CardDao pairs with TorviViaDataDaoImpl in both places.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> p() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // TorviViaDaoImpl and CalendarEventDaoImpl are asked through emptyClassList rather than
        // getRequiredConverters. Keep that call if the class is replaced, or update both the
        // getter and this entry.
        _typeConvertersMap.put(TorviViaDataStore.class, TorviViaDaoImpl.emptyClassList());
        _typeConvertersMap.put(HyperCardTemplateDao.class, TorviViaTemplateDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CardDao.class, TorviViaDataDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CardDataDao.class, TorviViaDao.getRequiredConverters());
        _typeConvertersMap.put(HyperCardFormatDao.class, TorviViaFormatDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CardCacheDao.class, CardCacheDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ThresholdDao.class, ThresholdDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(RecentTorviViaAccess.class, RecentTorviViaDao.getRequiredConverters());
        _typeConvertersMap.put(CalendarEventDao.class, CalendarEventDaoImpl.emptyClassList());
        _typeConvertersMap.put(TemplateDao.class, TemplateDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
