/*
 * Owns the app's single greenDAO stack on the database file "fenvilia-db" and offers key-value
 * config reads and writes on top of ConfigDao. get(Context) creates the instance once from the
 * application context; that opens the database and builds a DaoMaster and a session. get() and
 * getSession then return that instance, and they throw if no instance exists yet.
 */
package com.fenvilia.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class GDHelper {

    private final Context context;

    public static GDHelper instance;

    DaoMaster.DevOpenHelper helper;
    public SQLiteDatabase db;
    public DaoMaster daoMaster;
    public DaoSession daoSession;

    public static synchronized GDHelper get(Context context) {
        if (instance == null) {
            // Stores the application context, so the singleton does not keep an Activity alive.
            instance = new GDHelper(context.getApplicationContext());
        }

        return instance;
    }

    public static GDHelper get() {
        if (instance == null) {
            throw new RuntimeException("should use get with app context beforehand");
        }

        return instance;
    }

    public String getConfig(int key, String def) {
        return getConfig(context.getResources().getString(key), def);
    }

    public String setConfig(int key, String val) {
        return setConfig(context.getResources().getString(key), val);
    }

    /**
     * Returns def when no row has this key or the loaded row has a null key; a row whose value is
     * null returns null, not def.
     */
    public String getConfig(String key, String def) {
        ConfigDao configDao = daoSession.getConfigDao();
        Config config = configDao.load(key);
        if (config == null || config.getKey() == null) {
            return def;
        }
        return config.getValue();
    }

    public String setConfig(String key, String val) {
        Config c = new Config(key, val);
        // Read before the write below, with val as the default: if "a" is stored and "b" is set,
        // this returns "a", while a missing key or an equal value returns null.
        String old = getConfig(key, val);

        daoSession.getConfigDao().insertOrReplace(c);

        return old == null || old.equals(val) ? null : old;
    }

    public GDHelper(Context context) {
        this.context = context;
        setupDB();
    }

    private void setupDB() {
        try {
            // Uses DevOpenHelper, so any schema version change wipes all tables in "fenvilia-db".
            helper = new DaoMaster.DevOpenHelper(context, "fenvilia-db", null);
            db = helper.getWritableDatabase();
            daoMaster = new DaoMaster(db);
            // Passing true adds only the tables missing from an existing file, since onCreate has
            // already built them in a fresh one.
            daoMaster.createAllTables(db, true);
            daoSession = daoMaster.newSession();
        }
        catch (Exception e) {
            e.getMessage();
        }
    }

    public void wipeData() {
    }

    public static DaoSession getSession() {

        // daoSession stays null if setupDB stopped before newSession, because its exceptions are
        // caught there.
        if(get().daoSession == null) throw new RuntimeException("daoSession null, please initialize it first");

        return get().daoSession;
    }
}
