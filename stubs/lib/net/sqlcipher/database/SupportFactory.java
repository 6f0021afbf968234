// Stand-in for net.sqlcipher.database.SupportFactory (net.zetetic:android-database-sqlcipher).
// SQLCipher's native library does not load on these machines, so this stand-in hands the open on
// to the framework's plain SQLite (FrameworkSQLiteOpenHelperFactory): the passphrase is NOT
// applied and the database is NOT encrypted.
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {

    /**
     * The passphrase array is left untouched; the library wipes it after use.
     */
    public SupportFactory(byte[] passphrase) {
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new FrameworkSQLiteOpenHelperFactory().create(configuration);
    }
}
