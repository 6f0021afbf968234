/*
 * Builds and caches one SQLCipher-encrypted Room database per cache id, and exposes its DAOs and
 * the schema migrations from version 6 to 19. getInstance first removes any database file named
 * from the Base64 form of the cache id, and makes sure a database key is stored. It then opens the
 * database under a name built from a SHA-256 hash of the id, passing the stored key to SQLCipher's
 * SupportFactory. Each built instance is kept in a static map and reused while it stays open. Only
 * the synchronized getInstance and clearInstances write to that map.
 */
package com.ralrerix.android.hypersdk.cache.database;

import androidx.sqlite.db.SupportSQLiteDatabase;

import android.content.Context;
import android.util.Base64;

import app.util.RandomUtils;
import app.util.Sha256Hasher;

import config.CredentialStore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.sqlcipher.database.SupportFactory;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import app.torvivia.dao.CalendarEventDao;
import app.torvivia.dao.CardCacheDao;
import app.torvivia.dao.CardDao;
import app.torvivia.dao.CardDataDao;
import app.torvivia.dao.TorviViaDataStore;
import app.torvivia.dao.TorviViaFormatDao;
import app.torvivia.dao.TorviViaTemplateDao;
import app.torvivia.dao.RecentTorviViaAccess;
import app.torvivia.dao.TemplateDao;
import app.torvivia.dao.ThresholdDao;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public abstract class DorviNiaDataBase extends RoomDatabase {

    // Cached database instances, keyed by database name
    private static Map<String, DorviNiaDataBase> instances = new HashMap<>(1);

    /**
     * Drops every cached reference without closing those databases, so the next getInstance for
     * any cache id builds a new instance.
     */
    public static void clearInstances() {
        instances.clear();
    }

    /**
     * Produces a fresh random passphrase; deleteOldDatabase calls it only when CredentialStore
     * holds no key yet.
     */
    private static char[] getDatabaseKey() {
        return RandomUtils.Companion.randomPassword();
    }

    /**
     * Path of the file under the Base64 naming, not the hashed one; deleteOldDatabase uses it only
     * to test whether that file exists.
     */
    public static String getDatabasePath(String cacheId) {
        return  "/data/data/com.ralrerix.android.hyper/databases/"+ encodeDatabaseName(cacheId);
    }

    /**
     * Encodes the cache id's bytes (platform default charset) as URL-safe Base64 and adds the
     * _Hyper suffix; only getDatabasePath and deleteOldDatabase use this name, to find the file to
     * remove.
     */
    private static String encodeDatabaseName(String cacheId) {
        String encodedCacheId = Base64.encodeToString(cacheId.getBytes(), Base64.URL_SAFE);
        return encodedCacheId + "_Hyper";
    }

    /**
     * One passphrase from CredentialStore is shared by the databases of every cache id.
     */
    private static char[] getStoredKey() {
        return CredentialStore.getInstance().getDatabaseKey();
    }


    public DorviNiaDataBase() {
    }


    /**
     * Room generates the implementations of these DAO getters, and each DAO reads and writes
     * through this encrypted database.
     */
    public abstract CardDao getCardDao();

    public abstract TorviViaDataStore getTorviViaDataStore();

    public abstract TorviViaTemplateDao getTorviViaTemplateDao();


    public abstract CardCacheDao getCardCacheDao();

    public abstract CardDataDao getCardDataDao();

    public abstract TemplateDao getTemplateDao();

    public abstract CalendarEventDao getCalendarEventDao();

    public abstract TorviViaFormatDao getTorviViaFormatDao();

    public abstract ThresholdDao getThresholdDao();

    public abstract RecentTorviViaAccess getRecentTorviViaAccess();

    /**
     * Each Migration moves the schema from its first version to its second, and getInstance
     * registers the whole chain. For example, a version-9 file runs 9→10, 10→11 and so on, one
     * step at a time, up to 19.
     */
    public static final Migration ftsTorviViaDataMigration = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // content= makes this an external-content table that stores only the search index and
            // reads column values from torviViaData.
            database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `torviViaDataFts` USING " +
                    "FTS4(`cardId`, `projectId`, `headerTitle`, `headerSubTitle`, content=`torviViaData`)");
            // An external-content FTS4 table starts out empty; 'rebuild' fills it from
            // torviViaData, so search works on rows that already exist.
            database.execSQL("INSERT INTO torviViaDataFts(torviViaDataFts) VALUES ('rebuild')");
        }
    };
    public static final Migration downloadedColumnMigration = new Migration(7, 8) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            // No default or NOT NULL is given, so existing TorviViaInfo rows get NULL in
            // downloaded.
            database.execSQL("ALTER TABLE TorviViaInfo ADD COLUMN downloaded BOOLEAN");
        }
    };

    // Create history data table
    public static final Migration historyDataTableMigration =
            new Migration(8, 9) {
                @Override
                public void migrate(final SupportSQLiteDatabase database) {
                    // AUTOINCREMENT makes SQLite never reuse the _id of a deleted history row.
                    database.execSQL("CREATE TABLE IF NOT EXISTS `TorviViaHistoryData` " +
                            "(`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`torviViaDataId` INTEGER NOT NULL, " +
                            "`serverId` TEXT NOT NULL, " +
                            "`cardId` TEXT NOT NULL)");
                }
            };

    // Create search history data table
    public static final Migration searchHistoryTableMigration =
            new Migration(9, 10) {
                @Override
                public void migrate(final SupportSQLiteDatabase database) {
                    // searchText is the primary key, so there is one row per search text; a plain
                    // insert of a text already present fails with a constraint error.
                    database.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistoryData` " +
                            "(`searchText` TEXT PRIMARY KEY NOT NULL, " +
                            "`serverId` TEXT, " +
                            "`timeStamp` INTEGER NOT NULL)");
                }
            };

    // Create recent cards data table
    public static final Migration recentCardTableMigration =
            new Migration(10, 11) {
                @Override
                public void migrate(final SupportSQLiteDatabase database) {
                    // A non-autoincrement INTEGER PRIMARY KEY is SQLite's rowid, so there is at
                    // most one recent-access row per _id.
                    database.execSQL("CREATE TABLE IF NOT EXISTS `RecentTorviViaData` " +
                            "(`_id` INTEGER PRIMARY KEY NOT NULL, " +
                            "`source` INTEGER NOT NULL, " +
                            "`lastViewedTimestamp` INTEGER NOT NULL)");
                }
            };

    //Add index on timestamp in recent card data
    public static final Migration recentTimestampIndexMigration =
            new Migration(11, 12) {
                @Override
                public void migrate(final SupportSQLiteDatabase database) {
                    // The index name follows Room's default index_<table>_<column> pattern for an
                    // index on that entity column.
                    database.execSQL("CREATE INDEX index_RecentTorviViaData_lastViewedTimestamp " +
                            "ON RecentTorviViaData (lastViewedTimestamp)");
                }
            };

    //Adding calendar data
    public static final Migration calendarEventTableMigration =
            new Migration(12, 13) {
                @Override
                public void migrate(final SupportSQLiteDatabase database) {
                    // eventId is the primary key, so there is one row per event id.
                    database.execSQL("CREATE TABLE IF NOT EXISTS `CalendarEventData` " +
                            "(`eventId` INTEGER NOT NULL, `eventTitle` TEXT, " +
                            "`eventDate` TEXT NOT NULL, " +
                            "`eventStartTime` INTEGER NOT NULL, " +
                            "`eventEndTime` INTEGER NOT NULL, " +
                            "`calendarId` INTEGER NOT NULL ," +
                            " `scanMap` TEXT, `originalId` INTEGER NOT NULL, " +
                            "`recurrenceRule` TEXT, PRIMARY KEY(`eventId`))" );
                    // Keyed by eventDate, so there is one row per date.
                    database.execSQL("CREATE TABLE IF NOT EXISTS `RecurringCalendarEventData` " +
                            "(`eventDate` TEXT NOT NULL, " +
                            "`calendarIdEventIdSetMap` TEXT, PRIMARY KEY(`eventDate`))");
                }
            };

    //Adding elementId column
    public static final Migration elementIdColumnMigration =
            new Migration(13, 14) {
                @Override
                public void migrate(final SupportSQLiteDatabase database) {
                    // SQLite accepts ADD COLUMN with NOT NULL only when a non-null default is
                    // given, and existing rows take that default (0 for downloadAttempted on the
                    // next line).
                    database.execSQL("ALTER TABLE TorviViaData ADD COLUMN elementId TEXT NOT NULL DEFAULT 'elementIdDefaultValue'");
                    database.execSQL("ALTER TABLE TorviViaInfo ADD COLUMN downloadAttempted INTEGER NOT NULL DEFAULT 0");
                }
            };


    //Rebuilding FTS
    public static final Migration ftsRebuildMigration =
            new Migration(14, 15) {
                @Override
                public void migrate(final SupportSQLiteDatabase database) {
                    // FTS4 column lists cannot be altered, so the table is dropped and created
                    // again with headerSynonyms and without projectId, then rebuilt from
                    // TorviViaData.
                    database.execSQL("DROP TABLE TorviViaDataFTS");
                    // Because SQLite table names are case-insensitive, this is the same table as
                    // the torviViaDataFts created at version 7, and content=TorviViaData names the
                    // same source table.
                    database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `TorviViaDataFTS` " +
                            "USING " +
                            "FTS4(`cardId`, `headerTitle`, `headerSubTitle`, `headerSynonyms`," +
                            " content=`TorviViaData`)");
                    database.execSQL("INSERT INTO TorviViaDataFTS(TorviViaDataFTS) VALUES ('rebuild')");
                    database.execSQL("CREATE INDEX " +
                            "index_TorviViaData__id " +
                            "ON TorviViaData(_id)");
                }
            };
    // add threshold column to torvivia info/data tables
    public static final Migration thresholdColumnMigration = new Migration(15, 16) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            // Both new columns are nullable, so existing rows get NULL.
            database.execSQL("ALTER TABLE TorviViaData ADD COLUMN cardThreshold TEXT");

            database.execSQL("ALTER TABLE TorviViaInfo ADD COLUMN thresholdDefList TEXT");

            // With no WHERE clause, dateModified in every TorviViaInfo row is overwritten with one
            // fixed timestamp, and CardCacheEntity.modifiedDate gets the same value next.
            database.execSQL("UPDATE TorviViaInfo SET dateModified='1950-10-10T15:10:00.000+0000'");

            database.execSQL("UPDATE CardCacheEntity SET modifiedDate='1950-10-10T15:10:00.000+0000'");
        }
    };
    // add actions column to torvivia template table
    // add dynamicValues column to torvivia data table
    public static final Migration actionsColumnMigration = new Migration(16, 17) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            // Follows the version-16 pattern: two nullable columns, then the same fixed timestamp
            // is written to every TorviViaInfo and CardCacheEntity row.
            database.execSQL("ALTER TABLE TorviViaTemplate ADD COLUMN actions TEXT");

            database.execSQL("ALTER TABLE TorviViaData ADD COLUMN dynamicValues TEXT");

            database.execSQL("UPDATE TorviViaInfo SET dateModified='1950-10-10T15:10:00.000+0000'");

            database.execSQL("UPDATE CardCacheEntity SET modifiedDate='1950-10-10T15:10:00.000+0000'");
        }
    };
    // Add template formats column
    public static final Migration templateFormatsMigration =
            new Migration(17, 18) {
                @Override
                public void migrate(final SupportSQLiteDatabase database) {
                    database.execSQL("ALTER TABLE TorviViaTemplate ADD COLUMN torviViaTemplateFormats TEXT");
                }
            };

    // Add random id column
    public static final Migration randomIdMigration =
            new Migration(18, 19) {
                @Override
                public void migrate(final SupportSQLiteDatabase database) {
                    // Nullable, so rows written before version 19 hold NULL here.
                    database.execSQL("ALTER TABLE TorviViaData ADD COLUMN randomId TEXT");
                }
            };

    /**
     * deleteOldDatabase must run first because it also stores a key when none exists, and the
     * SupportFactory below reads that key. A cached instance is reused only while isOpen() is
     * true; otherwise a new one is built and replaces the map entry.
     */
    public static synchronized DorviNiaDataBase getInstance(Context context, String cacheId) {
        deleteOldDatabase(context, cacheId);

        final String dbName = getDatabaseName(cacheId);
        DorviNiaDataBase instance = instances.get(dbName);
        String msg;
        if (instance == null || !instance.isOpen()) {
            // The passphrase chars become a String and then bytes in the platform default charset;
            // the same conversion has to give the same bytes on every open, or the existing
            // encrypted file cannot be read.
            SupportFactory factory = new SupportFactory(new String(getStoredKey()).getBytes());
            // fallbackToDestructiveMigration: when the stored version has no path through these
            // steps (for example anything below 6), Room drops and recreates all tables, losing
            // their data, instead of throwing.
            instance = Room.databaseBuilder(context,
                    DorviNiaDataBase.class, dbName)
                    .addMigrations(ftsTorviViaDataMigration, downloadedColumnMigration, historyDataTableMigration,
                            searchHistoryTableMigration, recentCardTableMigration, recentTimestampIndexMigration,
                            calendarEventTableMigration,elementIdColumnMigration,
                            ftsRebuildMigration,thresholdColumnMigration,actionsColumnMigration,templateFormatsMigration,randomIdMigration)
                    .fallbackToDestructiveMigration()
                    .openHelperFactory(factory)
                    .build();

            // Room opens lazily, so this query is the first access to the new instance: it opens
            // the file with the key and runs any pending migrations. A failure is only logged, and
            // the instance is still cached and returned.
            try {
                DorviNiaDataBase bus = instance;
                bus.query("PRAGMA cipher_memory_security = OFF", null);
            } catch (Exception e) {
                msg = "Instance query failed: " + e.getMessage();
                HyperLog.error(msg);
            }
            instances.put(dbName, instance);
        }

        return instance;
    }

    /**
     * The same cache id always hashes to the same name, and the raw id does not appear in the file
     * name.
     */
    public static String getDatabaseName(String cacheId) {
        String dbId = Sha256Hasher.Companion.sha256(cacheId);
        return dbId + "_Hyper";
    }



    /**
     * Runs on every getInstance call. It deletes the database under the Base64 name if that file
     * exists, then stores a new random key if CredentialStore has none, so later calls for any
     * cache id reuse that key.
     */
    private static void deleteOldDatabase(Context context, String cacheId) {
        String oldDBName = encodeDatabaseName(cacheId);
        String msg;
        String fullUnsecuredCacheDatabasePath = getDatabasePath(cacheId);
        if (new File(fullUnsecuredCacheDatabasePath).exists()) {
            // deleteDatabase takes the bare name and removes that database from the app's database
            // directory.
            context.deleteDatabase(oldDBName);
            msg = "Original database deleted.";
            HyperLog.info(msg);
        }
        if (isKeyEmpty()) {
            CredentialStore.getInstance().setDatabaseKey(getDatabaseKey());
        }
    }

    /**
     * An empty array means no key has been stored yet.
     */
    private static boolean isKeyEmpty() {
        char[] databaseKey = getStoredKey();
        return databaseKey.length == 0;
    }
}
