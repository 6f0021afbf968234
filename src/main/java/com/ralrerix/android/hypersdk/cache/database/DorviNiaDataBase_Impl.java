/*
 * Implements the abstract database on top of Room: it hands out DAO objects, builds and checks the
 * SQLite schema, and tells Room which tables to watch and which converter classes each DAO needs.
 * Room calls createOpenHelper to get a helper whose delegate creates tables in a new database,
 * drops them on a destructive migration, and compares the stored schema table by table with what
 * this code expects. The FTS table over TorviViaData is kept in step by four triggers, which
 * onPreMigrate drops before migration steps and onPostMigrate restores afterwards. Each DAO getter
 * caches one implementation in a volatile field, and all of them lock this instance's monitor.
 */
package com.ralrerix.android.hypersdk.cache.database;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.FtsTableInfo;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.torvivia.dao.CalendarEventDao;
import app.torvivia.dao.CalendarEventDaoImpl;
import app.torvivia.dao.CardCacheDao;
import app.torvivia.dao.CardCacheDaoImpl;
import app.torvivia.dao.CardDao;
import app.torvivia.dao.CardDataDao;
import app.torvivia.dao.TorviViaDaoImpl;
import app.torvivia.dao.TorviViaDataDaoImpl;
import app.torvivia.dao.TorviViaDataStore;
import app.torvivia.dao.TorviViaFormatDao;
import app.torvivia.dao.TorviViaFormatDaoImpl;
import app.torvivia.dao.TorviViaTemplateDao;
import app.torvivia.dao.TorviViaTemplateDaoImpl;
import app.torvivia.dao.RecentTorviViaAccess;
import app.torvivia.dao.RecentTorviViaDao;
import app.torvivia.dao.TemplateDao;
import dao.TemplateDaoImpl;
import app.torvivia.dao.ThresholdDao;
import dao.ThresholdDaoImpl;

/**
 * This holds one lazily built instance of each DAO and describes the fixed schema of eleven
 * tables. Its schema, its verification in g(SupportSQLiteDatabase) and its identity strings must all be changed
 * together.
 */
public final class DorviNiaDataBase_Impl extends DorviNiaDataBase {
    /**
     * Each DAO field stays null until its getter first runs, then keeps that one object for the
     * life of this database. volatile makes an object built under the lock by one thread visible,
     * fully constructed, to the unlocked first read in another thread.
     */
    private volatile TorviViaDataStore torviViaDataStore;
    private volatile TorviViaTemplateDao torviViaTemplateDao;
    private volatile CardDao cardDao;
    private volatile CardDataDao cardDataDao;
    private volatile TorviViaFormatDao torviViaFormatDao;
    private volatile CardCacheDao cardCacheDao;
    private volatile ThresholdDao thresholdDao;
    private volatile RecentTorviViaAccess recentTorviViaAccess;
    private volatile CalendarEventDao calendarEventDao;
    private volatile TemplateDao templateDao;

    /**
     * Double-checked lazy creation: the unlocked read returns the cached DAO on later calls, and
     * the second null check inside synchronized (this) stops two threads that both saw null from
     * each storing a new object. Every getter locks the same monitor, so a first call to one
     * getter can briefly wait on a first call to another.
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

    /**
     * Same lazy pattern; CardCacheDaoImpl is also the class whose converter list is registered
     * under CardCacheDao in getRequiredTypeConverters, so the two places must name the same class.
     */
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

    /**
     * CardDao is backed by TorviViaDataDaoImpl, not by a class named after CardDao;
     * getRequiredTypeConverters registers TorviViaDataDaoImpl's converters under CardDao to match
     * this choice.
     */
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

    /**
     * TorviViaFormatDaoImpl is built once under the shared lock and receives this database as its
     * only constructor argument, like every other DAO here.
     */
    @Override
    public TorviViaFormatDao getTorviViaFormatDao() {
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

    /**
     * cardDataDao holds its own TorviViaDaoImpl. getTorviViaDataStore builds a separate
     * TorviViaDaoImpl into torviViaDataStore, so these two getters return different objects even
     * though both use that class.
     */
    @Override
    public CardDataDao getCardDataDao() {
        if (this.cardDataDao != null) {
            return this.cardDataDao;
        } else {
            synchronized (this) {
                if (this.cardDataDao == null) {
                    this.cardDataDao = new TorviViaDaoImpl(this);
                }

                return this.cardDataDao;
            }
        }
    }

    /**
     * Built lazily like the other DAOs, into its own field; its converter entry uses
     * TorviViaDaoImpl.emptyClassList rather than getRequiredConverters.
     */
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

    /**
     * TorviViaTemplateDaoImpl is created on the first call only; later calls take the unlocked
     * path and return the cached object.
     */
    @Override
    public TorviViaTemplateDao getTorviViaTemplateDao() {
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

    /**
     * Here the interface is RecentTorviViaAccess and the concrete class is RecentTorviViaDao, so
     * the Dao-suffixed name is the implementation; the converter map uses the same pairing.
     */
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

    /**
     * TemplateDaoImpl and ThresholdDaoImpl are imported from the package dao rather than
     * app.torvivia.dao, so the getters and the converter entries must both name these same
     * classes.
     */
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

    /**
     * Same double-checked pattern for ThresholdDaoImpl; a constructor exception leaves the field
     * null, so the next call tries again.
     */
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

    /**
     * Deletes every row from the ten plain tables inside one transaction and leaves the schema in
     * place. The writable database is fetched first and runs each DELETE, while begin, success and
     * end go through RoomDatabase so its own transaction handling applies.
     */
    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // TorviViaDataFTS is not listed. Deleting TorviViaData rows fires the BEFORE DELETE
            // sync trigger for each row, which removes that row's FTS entry by docid, so the index
            // is emptied along with its content table.
            for (String table : new String[]{"TorviViaInfo", "TorviViaTemplate", "TorviViaData", "TorviViaHistoryData", "TorviViaFormat", "CardCacheEntity", "SearchHistoryData", "RecentTorviViaData", "CalendarEventData", "RecurringCalendarEventData"}) {
                _db.execSQL("DELETE FROM `" + table + "`");
            }
            // Marks the transaction for commit only after all ten DELETEs have run. If any of them
            // throws, this line is skipped and endTransaction in finally rolls back, so no table
            // is left half cleared.
            super.setTransactionSuccessful();
        } finally {
            // Runs on both the normal and the exception path, ending the transaction begun above
            // so the connection does not stay inside it.
            super.endTransaction();
        }
    }

    /**
     * Room builds its tracker from this; through the shadow map, observers of TorviViaDataFTS are
     * also told about changes to TorviViaData, whose rows feed the FTS index.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The map key is the FTS table and the value is the table it reads its content from. This
        // records that TorviViaDataFTS depends on TorviViaData. The map has one entry because
        // there is only one FTS table.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(1);
        _shadowTablesMap.put("TorviViaDataFTS", "TorviViaData");
        // The schema declares no views, so the view-to-tables map is empty.
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // The list names all eleven tables: the ten plain tables plus TorviViaDataFTS. It must
        // match the tables created in a(SupportSQLiteDatabase) and dropped in b(SupportSQLiteDatabase). A table left out of this
        // list is not listed alongside the others.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"TorviViaInfo", "TorviViaTemplate", "TorviViaData", "TorviViaDataFTS", "TorviViaHistoryData", "TorviViaFormat", "CardCacheEntity", "SearchHistoryData", "RecentTorviViaData", "CalendarEventData", "RecurringCalendarEventData"});
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // 19 is the schema version given to the delegate; the open helper compares it with the
        // stored database's version and calls the hooks below as the database is created, opened
        // or moved between versions.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(19) {
            // This builds every table, index, FTS table and trigger with IF NOT EXISTS, so running
            // it again over an existing schema makes no change. The TorviViaData table must exist
            // before the FTS table and triggers that refer to it.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // TorviViaInfo uses the composite key (projectId, cardId), so one cardId can have
                // one row per project. The columns without NOT NULL here are the ones checked with
                // false as the third argument in onValidateSchema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TorviViaInfo` (`cardName` TEXT, `serverId` TEXT NOT NULL, `cardId` TEXT NOT NULL, `type` INTEGER NOT NULL, `subType` INTEGER NOT NULL, `extType` INTEGER NOT NULL, `dateCreated` TEXT, `dateModified` TEXT, `version` TEXT, `acg` INTEGER NOT NULL, `viewMedia` INTEGER NOT NULL, `headerColor` INTEGER NOT NULL, `description` TEXT, `owner` TEXT, `certifiedInfo` TEXT, `progress` INTEGER NOT NULL, `downloaded` INTEGER NOT NULL, `loadingFailed` INTEGER NOT NULL, `downloadAttempted` INTEGER NOT NULL, `loadingFailedErrorMessage` TEXT, `cacheUpdatedTime` TEXT, `lastDataModifiedTime` INTEGER, `total` INTEGER NOT NULL, `projectId` TEXT NOT NULL, `thresholdDefList` TEXT, `turnedOn` INTEGER NOT NULL, PRIMARY KEY(`projectId`, `cardId`))");
                // TorviViaTemplate uses the same (projectId, cardId) key as TorviViaInfo, so each
                // card and project pair has at most one template row, though no constraint ties it
                // to an info row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TorviViaTemplate` (`cardId` TEXT NOT NULL, `cardName` TEXT, `description` TEXT, `serverId` TEXT NOT NULL, `projectId` TEXT NOT NULL, `showFooter` INTEGER NOT NULL, `layouts` TEXT, `header` TEXT, `footer` TEXT, `version` TEXT, `actions` TEXT, `torviViaTemplateFormats` TEXT, PRIMARY KEY(`projectId`, `cardId`))");
                // TorviViaData's `_id` is both its primary key and the key that
                // RecentTorviViaData and TorviViaHistoryData hold as `_id` and
                // `torviViaDataId`. No foreign keys are declared, so the database does not
                // enforce these links.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TorviViaData` (`_id` INTEGER NOT NULL, `serverId` TEXT NOT NULL, `projectId` TEXT NOT NULL, `cardId` TEXT NOT NULL, `cardName` TEXT, `objectIds` TEXT NOT NULL, `elementId` TEXT NOT NULL, `headerTitle` TEXT, `headerSubTitle` TEXT, `headerSynonyms` TEXT, `email` TEXT, `showFooter` INTEGER NOT NULL, `header` TEXT, `widgetDataList` TEXT, `footer` TEXT, `favorite` INTEGER NOT NULL, `turnedOn` INTEGER NOT NULL, `recentViewTime` INTEGER NOT NULL, `cacheId` INTEGER NOT NULL, `version` TEXT, `headerColor` INTEGER NOT NULL, `cardThreshold` TEXT, `dynamicValues` TEXT, `randomId` TEXT, PRIMARY KEY(`_id`))");
                // onValidateSchema looks for an index with this exact name, non-unique, on _id
                // ascending, so renaming it here alone makes validation fail.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TorviViaData__id` ON `TorviViaData` (`_id`)");
                // TorviViaDataFTS stores no text of its own: content=`TorviViaData` makes it
                // read column values from that table, and its docid lines up with TorviViaData's
                // rowid. The index only stays correct through the four triggers below. If you
                // rename or remove any of cardId, headerTitle, headerSubTitle or headerSynonyms in
                // TorviViaData, change this statement, the triggers, the FTS check in g(SupportSQLiteDatabase)
                // and the FTS entry in the table list together.
                _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `TorviViaDataFTS` USING FTS4(`cardId` TEXT, `headerTitle` TEXT, `headerSubTitle` TEXT, `headerSynonyms` TEXT, content=`TorviViaData`)");
                // Before a row changes, its old FTS entry is removed by docid equal to the old
                // rowid, while TorviViaData still holds the old values the external-content index
                // must read to remove its terms.
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_TorviViaDataFTS_BEFORE_UPDATE BEFORE UPDATE ON `TorviViaData` BEGIN DELETE FROM `TorviViaDataFTS` WHERE `docid`=OLD.`rowid`; END");
                // The FTS entry of a row is removed before the row itself, because after the
                // delete TorviViaData no longer holds the values needed to find that entry's
                // terms.
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_TorviViaDataFTS_BEFORE_DELETE BEFORE DELETE ON `TorviViaData` BEGIN DELETE FROM `TorviViaDataFTS` WHERE `docid`=OLD.`rowid`; END");
                // This re-inserts the updated row under the same docid as its rowid. It pairs with
                // the BEFORE UPDATE delete, so each TorviViaData row has exactly one index entry.
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_TorviViaDataFTS_AFTER_UPDATE AFTER UPDATE ON `TorviViaData` BEGIN INSERT INTO `TorviViaDataFTS`(`docid`, `cardId`, `headerTitle`, `headerSubTitle`, `headerSynonyms`) VALUES (NEW.`rowid`, NEW.`cardId`, NEW.`headerTitle`, NEW.`headerSubTitle`, NEW.`headerSynonyms`); END");
                // Every new TorviViaData row is indexed under its rowid. Rows inserted before
                // these triggers existed are not covered by this trigger.
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_TorviViaDataFTS_AFTER_INSERT AFTER INSERT ON `TorviViaData` BEGIN INSERT INTO `TorviViaDataFTS`(`docid`, `cardId`, `headerTitle`, `headerSubTitle`, `headerSynonyms`) VALUES (NEW.`rowid`, NEW.`cardId`, NEW.`headerTitle`, NEW.`headerSubTitle`, NEW.`headerSynonyms`); END");
                // AUTOINCREMENT makes SQLite hand out ever larger _id values and not reuse the ids
                // of deleted rows.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TorviViaHistoryData` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `torviViaDataId` INTEGER NOT NULL, `serverId` TEXT NOT NULL, `cardId` TEXT NOT NULL)");
                // One row per componentId; widgetType and widgetFormat may be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TorviViaFormat` (`componentId` TEXT NOT NULL, `widgetType` TEXT, `widgetFormat` TEXT, PRIMARY KEY(`componentId`))");
                // CardCacheEntity is keyed by cardId alone, while TorviViaInfo and
                // TorviViaTemplate use (projectId, cardId). Two projects with the same cardId
                // share one row here.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CardCacheEntity` (`cardId` TEXT NOT NULL, `serverId` TEXT NOT NULL, `projectId` TEXT NOT NULL, `cacheId` TEXT, `modifiedDate` TEXT, PRIMARY KEY(`cardId`))");
                // searchText is the key, so each distinct text has one row; inserting the same
                // text again hits the primary key constraint unless the statement chooses a
                // conflict action.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistoryData` (`searchText` TEXT NOT NULL, `serverId` TEXT, `timeStamp` INTEGER NOT NULL, PRIMARY KEY(`searchText`))");
                // One row per _id; source and lastViewedTimestamp are required integers.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `RecentTorviViaData` (`_id` INTEGER NOT NULL, `source` INTEGER NOT NULL, `lastViewedTimestamp` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // Lets SQLite sort or range-scan RecentTorviViaData by lastViewedTimestamp without
                // reading the whole table; onValidateSchema expects the index under this name.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_RecentTorviViaData_lastViewedTimestamp` ON `RecentTorviViaData` (`lastViewedTimestamp`)");
                // eventId is the single key; eventDate, start and end times, calendarId and
                // originalId are NOT NULL, while eventTitle, scanMap and recurrenceRule may be
                // null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CalendarEventData` (`eventId` INTEGER NOT NULL, `eventTitle` TEXT, `eventDate` TEXT NOT NULL, `eventStartTime` INTEGER NOT NULL, `eventEndTime` INTEGER NOT NULL, `calendarId` INTEGER NOT NULL, `scanMap` TEXT, `originalId` INTEGER NOT NULL, `recurrenceRule` TEXT, PRIMARY KEY(`eventId`))");
                // Keyed by the eventDate text, so there is one row per distinct date string;
                // calendarIdEventIdSetMap is stored as a single TEXT column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `RecurringCalendarEventData` (`eventDate` TEXT NOT NULL, `calendarIdEventIdSetMap` TEXT, PRIMARY KEY(`eventDate`))");
                // room_master_table holds one integer key and the identity string; Room reads this
                // row when the database is opened to compare it with the identity given to the
                // helper.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This identity string must match the first string passed to the RoomOpenHelper constructor
                // below, which is the same literal. If you change the schema, change both literals
                // together. If they differ, a stored database will not match what this class
                // expects. The row id 42 is always the same fixed value, so INSERT OR REPLACE
                // keeps a single row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6bd339a2770d3ef9c5d03650d22ff368')");
            }

            // Called for a destructive migration: drops every table, the FTS table included, then
            // tells each registered callback. SQLite drops a table's indices and triggers with the
            // table, so they need no separate DROP, and IF EXISTS lets this run on a database that
            // lacks some tables.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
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
                // mCallbacks is null when no RoomDatabase.Callback was registered, and the loop is
                // then skipped; the index loop over a size read once walks the list in
                // registration order.
                if (DorviNiaDataBase_Impl.this.mCallbacks != null) {
                    int _size = DorviNiaDataBase_Impl.this.mCallbacks.size();
                    for(int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback)DorviNiaDataBase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }

            }

            // Runs the registered onCreate callbacks after the helper has built the schema of a
            // new database, passing them the same database handle.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (DorviNiaDataBase_Impl.this.mCallbacks != null) {
                    int _size = DorviNiaDataBase_Impl.this.mCallbacks.size();
                    for(int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback)DorviNiaDataBase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }

            }

            // Stores the handle in mDatabase first, then starts invalidation tracking on it, and
            // only then runs user onOpen callbacks, so any write those callbacks make happens with
            // tracking already set up.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                DorviNiaDataBase_Impl.this.mDatabase = _db;
                DorviNiaDataBase_Impl.this.internalInitInvalidationTracker(_db);
                if (DorviNiaDataBase_Impl.this.mCallbacks != null) {
                    int _size = DorviNiaDataBase_Impl.this.mCallbacks.size();
                    for(int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback)DorviNiaDataBase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }

            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // The four sync triggers are created again here with IF NOT EXISTS. This runs on
                // every call, not only when the tables are first created, so a database that lacks
                // the triggers gets them back. A database that already has them is left unchanged.
                // The SQL must stay identical to the trigger statements in a(SupportSQLiteDatabase).
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_TorviViaDataFTS_BEFORE_UPDATE BEFORE UPDATE ON `TorviViaData` BEGIN DELETE FROM `TorviViaDataFTS` WHERE `docid`=OLD.`rowid`; END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_TorviViaDataFTS_BEFORE_DELETE BEFORE DELETE ON `TorviViaData` BEGIN DELETE FROM `TorviViaDataFTS` WHERE `docid`=OLD.`rowid`; END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_TorviViaDataFTS_AFTER_UPDATE AFTER UPDATE ON `TorviViaData` BEGIN INSERT INTO `TorviViaDataFTS`(`docid`, `cardId`, `headerTitle`, `headerSubTitle`, `headerSynonyms`) VALUES (NEW.`rowid`, NEW.`cardId`, NEW.`headerTitle`, NEW.`headerSubTitle`, NEW.`headerSynonyms`); END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_TorviViaDataFTS_AFTER_INSERT AFTER INSERT ON `TorviViaData` BEGIN INSERT INTO `TorviViaDataFTS`(`docid`, `cardId`, `headerTitle`, `headerSubTitle`, `headerSynonyms`) VALUES (NEW.`rowid`, NEW.`cardId`, NEW.`headerTitle`, NEW.`headerSubTitle`, NEW.`headerSynonyms`); END");
            }

            // The body only delegates to DBUtil.dropFtsSyncTriggers with the same database.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // With the sync triggers gone, migration statements that change TorviViaData do
                // not also write to TorviViaDataFTS; onPostMigrate creates the triggers again once
                // migration is done.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Checks the tables in a fixed order: TorviViaInfo, TorviViaTemplate, TorviViaData,
            // the FTS table, then the rest as in createAllTables. The first mismatch returns false
            // with a message naming the entity class and showing both layouts, and later tables
            // are not checked; true is returned only when all eleven match.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The map size of 26 equals the number of columns in TorviViaInfo. The fourth
                // constructor argument is the column's place in the primary key, with 0 for
                // columns outside it. Example: PRIMARY KEY(`projectId`, `cardId`) gives projectId
                // 1 and cardId 2, as set below. Swapping the key order in the CREATE statement
                // means swapping these numbers too.
                HashMap<String, TableInfo.Column> _columnsTorviViaInfo = new HashMap<>(26);
                // The third argument true means NOT NULL: cardName has no NOT NULL in the CREATE
                // statement, so it is false here, while serverId below is NOT NULL and so true.
                _columnsTorviViaInfo.put("cardName", new TableInfo.Column("cardName", "TEXT", false, 0, (String)null, 1));
                _columnsTorviViaInfo.put("serverId", new TableInfo.Column("serverId", "TEXT", true, 0, (String)null, 1));
                _columnsTorviViaInfo.put("cardId", new TableInfo.Column("cardId", "TEXT", true, 2, (String)null, 1));
                _columnsTorviViaInfo.put("type", new TableInfo.Column("type", "INTEGER", true, 0, (String)null, 1));
                _columnsTorviViaInfo.put("subType", new TableInfo.Column("subType", "INTEGER", true, 0, (String)null, 1));
                _columnsTorviViaInfo.put("extType", new TableInfo.Column("extType", "INTEGER", true, 0, (String)null, 1));
                _columnsTorviViaInfo.put("dateCreated", new TableInfo.Column("dateCreated", "TEXT", false, 0, (String)null, 1));
                _columnsTorviViaInfo.put("dateModified", new TableInfo.Column("dateModified", "TEXT", false, 0, (String)null, 1));
                _columnsTorviViaInfo.put("version", new TableInfo.Column("version", "TEXT", false, 0, (String)null, 1));
                _columnsTorviViaInfo.put("acg", new TableInfo.Column("acg", "INTEGER", true, 0, (String)null, 1));
                _columnsTorviViaInfo.put("viewMedia", new TableInfo.Column("viewMedia", "INTEGER", true, 0, (String)null, 1));
                _columnsTorviViaInfo.put("headerColor", new TableInfo.Column("headerColor", "INTEGER", true, 0, (String)null, 1));
                _columnsTorviViaInfo.put("description", new TableInfo.Column("description", "TEXT", false, 0, (String)null, 1));
                _columnsTorviViaInfo.put("owner", new TableInfo.Column("owner", "TEXT", false, 0, (String)null, 1));
                _columnsTorviViaInfo.put("certifiedInfo", new TableInfo.Column("certifiedInfo", "TEXT", false, 0, (String)null, 1));
                _columnsTorviViaInfo.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, (String)null, 1));
                _columnsTorviViaInfo.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", true, 0, (String)null, 1));
                _columnsTorviViaInfo.put("loadingFailed", new TableInfo.Column("loadingFailed", "INTEGER", true, 0, (String)null, 1));
                _columnsTorviViaInfo.put("downloadAttempted", new TableInfo.Column("downloadAttempted", "INTEGER", true, 0, (String)null, 1));
                _columnsTorviViaInfo.put("loadingFailedErrorMessage", new TableInfo.Column("loadingFailedErrorMessage", "TEXT", false, 0, (String)null, 1));
                _columnsTorviViaInfo.put("cacheUpdatedTime", new TableInfo.Column("cacheUpdatedTime", "TEXT", false, 0, (String)null, 1));
                _columnsTorviViaInfo.put("lastDataModifiedTime", new TableInfo.Column("lastDataModifiedTime", "INTEGER", false, 0, (String)null, 1));
                _columnsTorviViaInfo.put("total", new TableInfo.Column("total", "INTEGER", true, 0, (String)null, 1));
                _columnsTorviViaInfo.put("projectId", new TableInfo.Column("projectId", "TEXT", true, 1, (String)null, 1));
                _columnsTorviViaInfo.put("thresholdDefList", new TableInfo.Column("thresholdDefList", "TEXT", false, 0, (String)null, 1));
                _columnsTorviViaInfo.put("turnedOn", new TableInfo.Column("turnedOn", "INTEGER", true, 0, (String)null, 1));
                // No foreign keys are declared, so this set is empty; adding a REFERENCES clause
                // to the CREATE statement would need a matching TableInfo.ForeignKey here.
                HashSet<TableInfo.ForeignKey> _foreignKeysTorviViaInfo = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesTorviViaInfo = new HashSet<>(0);
                TableInfo _infoTorviViaInfo = new TableInfo("TorviViaInfo", _columnsTorviViaInfo, _foreignKeysTorviViaInfo, _indicesTorviViaInfo);
                // Reads the column, key and index layout of TorviViaInfo as stored in the opened
                // database, for comparison with the expected layout built above.
                TableInfo _existingTorviViaInfo = TableInfo.read(_db, "TorviViaInfo");
                // equals compares the columns, foreign keys and indices. Any change to the CREATE
                // statement in a(SupportSQLiteDatabase), such as a type, NOT NULL or key position, must be
                // repeated here or this check fails.
                if (!_infoTorviViaInfo.equals(_existingTorviViaInfo)) {
                    // The message prints the expected and found layouts one after the other, so a
                    // failed open shows which column, key position or index differs.
                    return new RoomOpenHelper.ValidationResult(false, "TorviViaInfo(com.ralrerix.android.hypersdk.cache.rwcard.TorviViaInfo).\n Expected:\n" + _infoTorviViaInfo + "\n Found:\n" + _existingTorviViaInfo);
                } else {
                    // 12 columns. cardId is declared first in the column list, yet its key
                    // position is 2 because PRIMARY KEY(`projectId`, `cardId`) lists projectId
                    // first; positions follow the key clause, not column order.
                    HashMap<String, TableInfo.Column> _columnsTorviViaTemplate = new HashMap<>(12);
                    _columnsTorviViaTemplate.put("cardId", new TableInfo.Column("cardId", "TEXT", true, 2, (String)null, 1));
                    _columnsTorviViaTemplate.put("cardName", new TableInfo.Column("cardName", "TEXT", false, 0, (String)null, 1));
                    _columnsTorviViaTemplate.put("description", new TableInfo.Column("description", "TEXT", false, 0, (String)null, 1));
                    _columnsTorviViaTemplate.put("serverId", new TableInfo.Column("serverId", "TEXT", true, 0, (String)null, 1));
                    _columnsTorviViaTemplate.put("projectId", new TableInfo.Column("projectId", "TEXT", true, 1, (String)null, 1));
                    _columnsTorviViaTemplate.put("showFooter", new TableInfo.Column("showFooter", "INTEGER", true, 0, (String)null, 1));
                    _columnsTorviViaTemplate.put("layouts", new TableInfo.Column("layouts", "TEXT", false, 0, (String)null, 1));
                    _columnsTorviViaTemplate.put("header", new TableInfo.Column("header", "TEXT", false, 0, (String)null, 1));
                    _columnsTorviViaTemplate.put("footer", new TableInfo.Column("footer", "TEXT", false, 0, (String)null, 1));
                    _columnsTorviViaTemplate.put("version", new TableInfo.Column("version", "TEXT", false, 0, (String)null, 1));
                    _columnsTorviViaTemplate.put("actions", new TableInfo.Column("actions", "TEXT", false, 0, (String)null, 1));
                    _columnsTorviViaTemplate.put("torviViaTemplateFormats", new TableInfo.Column("torviViaTemplateFormats", "TEXT", false, 0, (String)null, 1));
                    HashSet<TableInfo.ForeignKey> _foreignKeysTorviViaTemplate = new HashSet<>(0);
                    HashSet<TableInfo.Index> _indicesTorviViaTemplate = new HashSet<>(0);
                    TableInfo _infoTorviViaTemplate = new TableInfo("TorviViaTemplate", _columnsTorviViaTemplate, _foreignKeysTorviViaTemplate, _indicesTorviViaTemplate);
                    TableInfo _existingTorviViaTemplate = TableInfo.read(_db, "TorviViaTemplate");
                    if (!_infoTorviViaTemplate.equals(_existingTorviViaTemplate)) {
                        return new RoomOpenHelper.ValidationResult(false, "TorviViaTemplate(com.ralrerix.android.hypersdk.cache.rwcard.TorviViaTemplate).\n Expected:\n" + _infoTorviViaTemplate + "\n Found:\n" + _existingTorviViaTemplate);
                    } else {
                        // 24 columns, matching the TorviViaData CREATE statement. _id is the
                        // single key column, so its key position is 1.
                        HashMap<String, TableInfo.Column> _columnsTorviViaData = new HashMap<>(24);
                        _columnsTorviViaData.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, (String)null, 1));
                        _columnsTorviViaData.put("serverId", new TableInfo.Column("serverId", "TEXT", true, 0, (String)null, 1));
                        _columnsTorviViaData.put("projectId", new TableInfo.Column("projectId", "TEXT", true, 0, (String)null, 1));
                        _columnsTorviViaData.put("cardId", new TableInfo.Column("cardId", "TEXT", true, 0, (String)null, 1));
                        _columnsTorviViaData.put("cardName", new TableInfo.Column("cardName", "TEXT", false, 0, (String)null, 1));
                        _columnsTorviViaData.put("objectIds", new TableInfo.Column("objectIds", "TEXT", true, 0, (String)null, 1));
                        _columnsTorviViaData.put("elementId", new TableInfo.Column("elementId", "TEXT", true, 0, (String)null, 1));
                        _columnsTorviViaData.put("headerTitle", new TableInfo.Column("headerTitle", "TEXT", false, 0, (String)null, 1));
                        _columnsTorviViaData.put("headerSubTitle", new TableInfo.Column("headerSubTitle", "TEXT", false, 0, (String)null, 1));
                        _columnsTorviViaData.put("headerSynonyms", new TableInfo.Column("headerSynonyms", "TEXT", false, 0, (String)null, 1));
                        _columnsTorviViaData.put("email", new TableInfo.Column("email", "TEXT", false, 0, (String)null, 1));
                        _columnsTorviViaData.put("showFooter", new TableInfo.Column("showFooter", "INTEGER", true, 0, (String)null, 1));
                        _columnsTorviViaData.put("header", new TableInfo.Column("header", "TEXT", false, 0, (String)null, 1));
                        _columnsTorviViaData.put("widgetDataList", new TableInfo.Column("widgetDataList", "TEXT", false, 0, (String)null, 1));
                        _columnsTorviViaData.put("footer", new TableInfo.Column("footer", "TEXT", false, 0, (String)null, 1));
                        _columnsTorviViaData.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, (String)null, 1));
                        _columnsTorviViaData.put("turnedOn", new TableInfo.Column("turnedOn", "INTEGER", true, 0, (String)null, 1));
                        _columnsTorviViaData.put("recentViewTime", new TableInfo.Column("recentViewTime", "INTEGER", true, 0, (String)null, 1));
                        _columnsTorviViaData.put("cacheId", new TableInfo.Column("cacheId", "INTEGER", true, 0, (String)null, 1));
                        _columnsTorviViaData.put("version", new TableInfo.Column("version", "TEXT", false, 0, (String)null, 1));
                        _columnsTorviViaData.put("headerColor", new TableInfo.Column("headerColor", "INTEGER", true, 0, (String)null, 1));
                        _columnsTorviViaData.put("cardThreshold", new TableInfo.Column("cardThreshold", "TEXT", false, 0, (String)null, 1));
                        _columnsTorviViaData.put("dynamicValues", new TableInfo.Column("dynamicValues", "TEXT", false, 0, (String)null, 1));
                        _columnsTorviViaData.put("randomId", new TableInfo.Column("randomId", "TEXT", false, 0, (String)null, 1));
                        HashSet<TableInfo.ForeignKey> _foreignKeysTorviViaData = new HashSet<>(0);
                        HashSet<TableInfo.Index> _indicesTorviViaData = new HashSet<>(1);
                        // This must describe the index_TorviViaData__id index created in
                        // a(SupportSQLiteDatabase). It is a non-unique index on _id, ascending. Removing the
                        // index from either place breaks the match.
                        _indicesTorviViaData.add(new TableInfo.Index("index_TorviViaData__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
                        TableInfo _infoTorviViaData = new TableInfo("TorviViaData", _columnsTorviViaData, _foreignKeysTorviViaData, _indicesTorviViaData);
                        TableInfo _existingTorviViaData = TableInfo.read(_db, "TorviViaData");
                        if (!_infoTorviViaData.equals(_existingTorviViaData)) {
                            return new RoomOpenHelper.ValidationResult(false, "TorviViaData(com.ralrerix.android.hypersdk.cache.rwcard.TorviViaData).\n Expected:\n" + _infoTorviViaData + "\n Found:\n" + _existingTorviViaData);
                        } else {
                            // The FTS table is checked by its set of column names and its exact
                            // CREATE statement, not by per-column types. The statement string must
                            // stay identical to the one in a(SupportSQLiteDatabase).
                            HashSet<String> _columnsTorviViaDataFTS = new HashSet<>(5);
                            // Only the four indexed column names go in the set; docid and the
                            // other TorviViaData columns are not part of it.
                            _columnsTorviViaDataFTS.add("cardId");
                            _columnsTorviViaDataFTS.add("headerTitle");
                            _columnsTorviViaDataFTS.add("headerSubTitle");
                            _columnsTorviViaDataFTS.add("headerSynonyms");
                            // This literal is compared with the stored definition. Even a
                            // whitespace change to the CREATE VIRTUAL TABLE text in a(SupportSQLiteDatabase)
                            // would have to be mirrored here.
                            FtsTableInfo _infoTorviViaDataFTS = new FtsTableInfo("TorviViaDataFTS", _columnsTorviViaDataFTS, "CREATE VIRTUAL TABLE IF NOT EXISTS `TorviViaDataFTS` USING FTS4(`cardId` TEXT, `headerTitle` TEXT, `headerSubTitle` TEXT, `headerSynonyms` TEXT, content=`TorviViaData`)");
                            // Reads the stored FTS table so it can be compared with the expected
                            // description built just above.
                            FtsTableInfo _existingTorviViaDataFTS = FtsTableInfo.read(_db, "TorviViaDataFTS");
                            if (!_infoTorviViaDataFTS.equals(_existingTorviViaDataFTS)) {
                                return new RoomOpenHelper.ValidationResult(false, "TorviViaDataFTS(com.ralrerix.android.hypersdk.cache.rwcard.TorviViaDataFTS).\n Expected:\n" + _infoTorviViaDataFTS + "\n Found:\n" + _existingTorviViaDataFTS);
                            } else {
                                // TorviViaHistoryData: _id is the AUTOINCREMENT key at position 1,
                                // and the other three columns are NOT NULL, matching the CREATE
                                // statement.
                                HashMap<String, TableInfo.Column> _columnsTorviViaHistoryData = new HashMap<>(4);
                                _columnsTorviViaHistoryData.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, (String)null, 1));
                                _columnsTorviViaHistoryData.put("torviViaDataId", new TableInfo.Column("torviViaDataId", "INTEGER", true, 0, (String)null, 1));
                                _columnsTorviViaHistoryData.put("serverId", new TableInfo.Column("serverId", "TEXT", true, 0, (String)null, 1));
                                _columnsTorviViaHistoryData.put("cardId", new TableInfo.Column("cardId", "TEXT", true, 0, (String)null, 1));
                                HashSet<TableInfo.ForeignKey> _foreignKeysTorviViaHistoryData = new HashSet<>(0);
                                HashSet<TableInfo.Index> _indicesTorviViaHistoryData = new HashSet<>(0);
                                TableInfo _infoTorviViaHistoryData = new TableInfo("TorviViaHistoryData", _columnsTorviViaHistoryData, _foreignKeysTorviViaHistoryData, _indicesTorviViaHistoryData);
                                TableInfo _existingTorviViaHistoryData = TableInfo.read(_db, "TorviViaHistoryData");
                                if (!_infoTorviViaHistoryData.equals(_existingTorviViaHistoryData)) {
                                    return new RoomOpenHelper.ValidationResult(false, "TorviViaHistoryData(com.ralrerix.android.hypersdk.cache.rwcard.TorviViaHistoryData).\n Expected:\n" + _infoTorviViaHistoryData + "\n Found:\n" + _existingTorviViaHistoryData);
                                } else {
                                    // TorviViaFormat has three columns and componentId is its only
                                    // key column, so it alone has position 1.
                                    HashMap<String, TableInfo.Column> _columnsTorviViaFormat = new HashMap<>(3);
                                    _columnsTorviViaFormat.put("componentId", new TableInfo.Column("componentId", "TEXT", true, 1, (String)null, 1));
                                    _columnsTorviViaFormat.put("widgetType", new TableInfo.Column("widgetType", "TEXT", false, 0, (String)null, 1));
                                    _columnsTorviViaFormat.put("widgetFormat", new TableInfo.Column("widgetFormat", "TEXT", false, 0, (String)null, 1));
                                    HashSet<TableInfo.ForeignKey> _foreignKeysTorviViaFormat = new HashSet<>(0);
                                    HashSet<TableInfo.Index> _indicesTorviViaFormat = new HashSet<>(0);
                                    TableInfo _infoTorviViaFormat = new TableInfo("TorviViaFormat", _columnsTorviViaFormat, _foreignKeysTorviViaFormat, _indicesTorviViaFormat);
                                    TableInfo _existingTorviViaFormat = TableInfo.read(_db, "TorviViaFormat");
                                    if (!_infoTorviViaFormat.equals(_existingTorviViaFormat)) {
                                        return new RoomOpenHelper.ValidationResult(false, "TorviViaFormat(com.ralrerix.android.hypersdk.cache.rwcard.TorviViaFormat).\n Expected:\n" + _infoTorviViaFormat + "\n Found:\n" + _existingTorviViaFormat);
                                    } else {
                                        // CardCacheEntity's key is cardId alone at position 1;
                                        // projectId is NOT NULL but has position 0 here, unlike in
                                        // TorviViaInfo, where it is position 1.
                                        HashMap<String, TableInfo.Column> _columnsCardCacheEntity = new HashMap<>(5);
                                        _columnsCardCacheEntity.put("cardId", new TableInfo.Column("cardId", "TEXT", true, 1, (String)null, 1));
                                        _columnsCardCacheEntity.put("serverId", new TableInfo.Column("serverId", "TEXT", true, 0, (String)null, 1));
                                        _columnsCardCacheEntity.put("projectId", new TableInfo.Column("projectId", "TEXT", true, 0, (String)null, 1));
                                        _columnsCardCacheEntity.put("cacheId", new TableInfo.Column("cacheId", "TEXT", false, 0, (String)null, 1));
                                        _columnsCardCacheEntity.put("modifiedDate", new TableInfo.Column("modifiedDate", "TEXT", false, 0, (String)null, 1));
                                        HashSet<TableInfo.ForeignKey> _foreignKeysCardCacheEntity = new HashSet<>(0);
                                        HashSet<TableInfo.Index> _indicesCardCacheEntity = new HashSet<>(0);
                                        TableInfo _infoCardCacheEntity = new TableInfo("CardCacheEntity", _columnsCardCacheEntity, _foreignKeysCardCacheEntity, _indicesCardCacheEntity);
                                        TableInfo _existingCardCacheEntity = TableInfo.read(_db, "CardCacheEntity");
                                        if (!_infoCardCacheEntity.equals(_existingCardCacheEntity)) {
                                            return new RoomOpenHelper.ValidationResult(false, "CardCacheEntity(com.ralrerix.android.hypersdk.cache.rwcard.CardCacheEntity).\n Expected:\n" + _infoCardCacheEntity + "\n Found:\n" + _existingCardCacheEntity);
                                        } else {
                                            // searchText is key position 1. serverId is checked as
                                            // nullable because the CREATE statement leaves it
                                            // nullable; it is the only serverId column in the
                                            // schema without NOT NULL.
                                            HashMap<String, TableInfo.Column> _columnsSearchHistoryData = new HashMap<>(3);
                                            _columnsSearchHistoryData.put("searchText", new TableInfo.Column("searchText", "TEXT", true, 1, (String)null, 1));
                                            _columnsSearchHistoryData.put("serverId", new TableInfo.Column("serverId", "TEXT", false, 0, (String)null, 1));
                                            _columnsSearchHistoryData.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, (String)null, 1));
                                            HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistoryData = new HashSet<>(0);
                                            HashSet<TableInfo.Index> _indicesSearchHistoryData = new HashSet<>(0);
                                            TableInfo _infoSearchHistoryData = new TableInfo("SearchHistoryData", _columnsSearchHistoryData, _foreignKeysSearchHistoryData, _indicesSearchHistoryData);
                                            TableInfo _existingSearchHistoryData = TableInfo.read(_db, "SearchHistoryData");
                                            if (!_infoSearchHistoryData.equals(_existingSearchHistoryData)) {
                                                return new RoomOpenHelper.ValidationResult(false, "SearchHistoryData(com.ralrerix.android.hypersdk.cache.rwcard.SearchHistoryData).\n Expected:\n" + _infoSearchHistoryData + "\n Found:\n" + _existingSearchHistoryData);
                                            } else {
                                                // RecentTorviViaData: three NOT NULL integer
                                                // columns, with _id as the only key column.
                                                HashMap<String, TableInfo.Column> _columnsRecentTorviViaData = new HashMap<>(3);
                                                _columnsRecentTorviViaData.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, (String)null, 1));
                                                _columnsRecentTorviViaData.put("source", new TableInfo.Column("source", "INTEGER", true, 0, (String)null, 1));
                                                _columnsRecentTorviViaData.put("lastViewedTimestamp", new TableInfo.Column("lastViewedTimestamp", "INTEGER", true, 0, (String)null, 1));
                                                HashSet<TableInfo.ForeignKey> _foreignKeysRecentTorviViaData = new HashSet<>(0);
                                                HashSet<TableInfo.Index> _indicesRecentTorviViaData = new HashSet<>(1);
                                                // This must mirror
                                                // index_RecentTorviViaData_lastViewedTimestamp, a
                                                // non-unique ascending index created in a(SupportSQLiteDatabase).
                                                _indicesRecentTorviViaData.add(new TableInfo.Index("index_RecentTorviViaData_lastViewedTimestamp", false, Arrays.asList("lastViewedTimestamp"), Arrays.asList("ASC")));
                                                TableInfo _infoRecentTorviViaData = new TableInfo("RecentTorviViaData", _columnsRecentTorviViaData, _foreignKeysRecentTorviViaData, _indicesRecentTorviViaData);
                                                TableInfo _existingRecentTorviViaData = TableInfo.read(_db, "RecentTorviViaData");
                                                if (!_infoRecentTorviViaData.equals(_existingRecentTorviViaData)) {
                                                    return new RoomOpenHelper.ValidationResult(false, "RecentTorviViaData(com.ralrerix.android.hypersdk.cache.rwcard.RecentTorviViaData).\n Expected:\n" + _infoRecentTorviViaData + "\n Found:\n" + _existingRecentTorviViaData);
                                                } else {
                                                    // Nine CalendarEventData columns, one per column in
                                                    // its CREATE statement; eventId is the only key
                                                    // column.
                                                    HashMap<String, TableInfo.Column> _columnsCalendarEventData = new HashMap<>(9);
                                                    _columnsCalendarEventData.put("eventId", new TableInfo.Column("eventId", "INTEGER", true, 1, (String)null, 1));
                                                    _columnsCalendarEventData.put("eventTitle", new TableInfo.Column("eventTitle", "TEXT", false, 0, (String)null, 1));
                                                    _columnsCalendarEventData.put("eventDate", new TableInfo.Column("eventDate", "TEXT", true, 0, (String)null, 1));
                                                    _columnsCalendarEventData.put("eventStartTime", new TableInfo.Column("eventStartTime", "INTEGER", true, 0, (String)null, 1));
                                                    _columnsCalendarEventData.put("eventEndTime", new TableInfo.Column("eventEndTime", "INTEGER", true, 0, (String)null, 1));
                                                    _columnsCalendarEventData.put("calendarId", new TableInfo.Column("calendarId", "INTEGER", true, 0, (String)null, 1));
                                                    _columnsCalendarEventData.put("scanMap", new TableInfo.Column("scanMap", "TEXT", false, 0, (String)null, 1));
                                                    _columnsCalendarEventData.put("originalId", new TableInfo.Column("originalId", "INTEGER", true, 0, (String)null, 1));
                                                    _columnsCalendarEventData.put("recurrenceRule", new TableInfo.Column("recurrenceRule", "TEXT", false, 0, (String)null, 1));
                                                    HashSet<TableInfo.ForeignKey> _foreignKeysCalendarEventData = new HashSet<>(0);
                                                    HashSet<TableInfo.Index> _indicesCalendarEventData = new HashSet<>(0);
                                                    TableInfo _infoCalendarEventData = new TableInfo("CalendarEventData", _columnsCalendarEventData, _foreignKeysCalendarEventData, _indicesCalendarEventData);
                                                    TableInfo _existingCalendarEventData = TableInfo.read(_db, "CalendarEventData");
                                                    if (!_infoCalendarEventData.equals(_existingCalendarEventData)) {
                                                        return new RoomOpenHelper.ValidationResult(false, "CalendarEventData(com.ralrerix.android.hypersdk.cache.rwcard.CalendarEventData).\n Expected:\n" + _infoCalendarEventData + "\n Found:\n" + _existingCalendarEventData);
                                                    } else {
                                                        // Two columns; eventDate, the TEXT key, is NOT NULL
                                                        // at position 1, and calendarIdEventIdSetMap may be
                                                        // null.
                                                        HashMap<String, TableInfo.Column> _columnsRecurringCalendarEventData = new HashMap<>(2);
                                                        _columnsRecurringCalendarEventData.put("eventDate", new TableInfo.Column("eventDate", "TEXT", true, 1, (String)null, 1));
                                                        _columnsRecurringCalendarEventData.put("calendarIdEventIdSetMap", new TableInfo.Column("calendarIdEventIdSetMap", "TEXT", false, 0, (String)null, 1));
                                                        HashSet<TableInfo.ForeignKey> _foreignKeysRecurringCalendarEventData = new HashSet<>(0);
                                                        HashSet<TableInfo.Index> _indicesRecurringCalendarEventData = new HashSet<>(0);
                                                        TableInfo _infoRecurringCalendarEventData = new TableInfo("RecurringCalendarEventData", _columnsRecurringCalendarEventData, _foreignKeysRecurringCalendarEventData, _indicesRecurringCalendarEventData);
                                                        TableInfo _existingRecurringCalendarEventData = TableInfo.read(_db, "RecurringCalendarEventData");
                                                        if (!_infoRecurringCalendarEventData.equals(_existingRecurringCalendarEventData)) {
                                                            return new RoomOpenHelper.ValidationResult(false, "RecurringCalendarEventData(com.ralrerix.android.hypersdk.cache.rwcard.RecurringCalendarEventData).\n Expected:\n" + _infoRecurringCalendarEventData + "\n Found:\n" + _existingRecurringCalendarEventData);
                                                        } else {
                                                            // Reached only when all eleven tables matched; a
                                                            // passing result carries no message.
                                                            return new RoomOpenHelper.ValidationResult(true, (String)null);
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
        // Wraps the Room callback in a platform open-helper configuration built from the context
        // and database name in config, then lets the factory held in config create the helper, so
        // the choice of SQLite implementation stays with whoever built that configuration.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations are declared, so the list is empty and the spec map passed in is
        // not read; any move between versions relies on what config supplies.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty because no automatic migration needs a spec class; a new set is returned on each
        // call.
        HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<>();
        return _autoMigrationSpecs;
    }

    /**
     * This maps each DAO interface to the converter classes its implementation needs. The
     * implementation class for each key must be the same one its getter builds. For example,
     * CardDao pairs with TorviViaDataDaoImpl in both places.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // One entry for each of the ten DAO interfaces, keyed by the interface and listing the
        // converter classes its implementation asks for.
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // TorviViaDaoImpl and CalendarEventDaoImpl are asked through emptyClassList rather than
        // getRequiredConverters. Keep that call if the class is replaced, or update both the
        // getter and this entry.
        _typeConvertersMap.put(TorviViaDataStore.class, TorviViaDaoImpl.emptyClassList());
        _typeConvertersMap.put(TorviViaTemplateDao.class, TorviViaTemplateDaoImpl.getRequiredConverters());
        // CardDao maps to TorviViaDataDaoImpl, the class getCardDao builds.
        _typeConvertersMap.put(CardDao.class, TorviViaDataDaoImpl.getRequiredConverters());
        // CardDataDao uses TorviViaDaoImpl.getRequiredConverters, while the TorviViaDataStore
        // entry above uses TorviViaDaoImpl.emptyClassList, although both getters build a
        // TorviViaDaoImpl.
        _typeConvertersMap.put(CardDataDao.class, TorviViaDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(TorviViaFormatDao.class, TorviViaFormatDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CardCacheDao.class, CardCacheDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ThresholdDao.class, ThresholdDaoImpl.getRequiredConverters());
        // RecentTorviViaAccess takes the converters of RecentTorviViaDao, the class
        // getRecentTorviViaAccess builds.
        _typeConvertersMap.put(RecentTorviViaAccess.class, RecentTorviViaDao.getRequiredConverters());
        _typeConvertersMap.put(CalendarEventDao.class, CalendarEventDaoImpl.emptyClassList());
        // TemplateDao takes the converters of TemplateDaoImpl from the package dao, the same class
        // getTemplateDao builds.
        _typeConvertersMap.put(TemplateDao.class, TemplateDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
