/*
 * Connects the app's SQLite schema to greenDAO. The static helpers create or drop the eight tables
 * through each DAO's own static methods. OpenHelper passes SCHEMA_VERSION to SQLiteOpenHelper, so
 * onCreate builds every table in a fresh database file. DevOpenHelper handles any version change
 * by dropping and recreating all tables, which discards the stored rows. Constructing a DaoMaster
 * registers the same eight DAO classes, and newSession hands their configs to a DaoSession.
 */
package com.fenvilia.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to SQLiteOpenHelper; raising it makes Android call onUpgrade on existing databases,
     * and under DevOpenHelper that erases all data.
     */
    public static final int SCHEMA_VERSION = 26;

    /** Creates underlying database table using DAOs. */

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // A new entity needs its DAO added here, in dropAllTables and among the constructor's
        // registrations, or its table or its config will be missing.
        ConfigDao.createTable(db, ifNotExists);
        SettingDao.createTable(db, ifNotExists);
        RCDao.createTable(db, ifNotExists);
        CloudDao.createTable(db, ifNotExists);
        Cloud_DraftDao.createTable(db, ifNotExists);
        FolksDao.createTable(db, ifNotExists);
        NotificationDao.createTable(db, ifNotExists);
        PcardDraftDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        ConfigDao.dropTable(db, ifExists);
        SettingDao.dropTable(db, ifExists);
        RCDao.dropTable(db, ifExists);
        CloudDao.dropTable(db, ifExists);
        Cloud_DraftDao.dropTable(db, ifExists);
        FolksDao.dropTable(db, ifExists);
        NotificationDao.dropTable(db, ifExists);
        PcardDraftDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false omits IF NOT EXISTS, which holds because SQLiteOpenHelper runs onCreate only
            // for a database that has no version yet.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade and recreates them. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so that a table absent from the old schema does not make the drop
            // fail before onCreate rebuilds everything.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ConfigDao.class);
        registerDaoClass(SettingDao.class);
        registerDaoClass(RCDao.class);
        registerDaoClass(CloudDao.class);
        registerDaoClass(Cloud_DraftDao.class);
        registerDaoClass(FolksDao.class);
        registerDaoClass(NotificationDao.class);
        registerDaoClass(PcardDraftDao.class);
    }
    
    public DaoSession newSession() {
        // Defaults to a session-scoped identity, so loading the same key twice within one session
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
