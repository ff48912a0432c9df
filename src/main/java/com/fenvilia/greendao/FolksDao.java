/*
 * Maps Folks objects to the FOLKS SQLite table for greenDAO. DaoMaster runs createTable and
 * dropTable to issue the table definition and removal. bindValues copies an entity's fields into a
 * prepared insert or update statement, and the two readEntity methods turn a cursor row back into
 * a Folks, either a new object or an existing one. The key is the userid string, so getKey,
 * readKey and updateKeyAfterInsert all work on that column rather than on SQLite's row id.
 */
package com.fenvilia.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FOLKS".
*/
public class FolksDao extends AbstractDao<Folks, String> {

    public static final String TABLENAME = "FOLKS";

    /**
     * Properties of entity Folks.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinals 0 to 6 must match the column order in createTable and the cursor
         * offsets in readEntity; Userid is flagged as the primary key.
         */
        public final static Property Userid = new Property(0, String.class, "userid", true, "USERID");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property Dp = new Property(2, String.class, "dp", false, "DP");
        public final static Property Cvr = new Property(3, String.class, "cvr", false, "CVR");
        public final static Property Folks_num = new Property(4, String.class, "folks_num", false, "FOLKS_NUM");
        public final static Property Myfolks_num = new Property(5, String.class, "myfolks_num", false, "MYFOLKS_NUM");
        public final static Property Folks = new Property(6, String.class, "folks", false, "FOLKS");
    };

    public FolksDao(DaoConfig config) {
        super(config);
    }
    
    public FolksDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'FOLKS' (...),
        // which does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FOLKS' (" + //
                "'USERID' TEXT PRIMARY KEY NOT NULL ," + // 0: userid
                "'USERNAME' TEXT," + // 1: username
                "'DP' TEXT," + // 2: dp
                "'CVR' TEXT," + // 3: cvr
                "'FOLKS_NUM' TEXT," + // 4: folks_num
                "'MYFOLKS_NUM' TEXT," + // 5: myfolks_num
                "'FOLKS' TEXT);"); // 6: folks
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FOLKS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Folks entity) {
        // Clearing first matters because greenDAO reuses statements: a null field is skipped
        // below, and it must bind as NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        String userid = entity.getUserid();
        if (userid != null) {
            // Bind indexes start at 1, so property ordinal n binds at n + 1: userid binds at 1 and
            // folks at 7.
            stmt.bindString(1, userid);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String dp = entity.getDp();
        if (dp != null) {
            stmt.bindString(3, dp);
        }
 
        String cvr = entity.getCvr();
        if (cvr != null) {
            stmt.bindString(4, cvr);
        }
 
        String folks_num = entity.fenviLia_num();
        if (folks_num != null) {
            stmt.bindString(5, folks_num);
        }
 
        String myfolks_num = entity.getMyfolks_num();
        if (myfolks_num != null) {
            stmt.bindString(6, myfolks_num);
        }
 
        String folks = entity.fenviLia();
        if (folks != null) {
            stmt.bindString(7, folks);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; with offset 0, USERID is
        // column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Folks readEntity(Cursor cursor, int offset) {
        // Arguments follow the order of the seven-argument Folks constructor, which matches the
        // column order from userid to folks.
        Folks entity = new Folks( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cvr
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // folks_num
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // myfolks_num
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // folks
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Folks entity, int offset) {
        // Fills an existing object in place rather than allocating a new one, writing each column
        // through its setter.
        entity.setUserid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCvr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFolks_num(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMyfolks_num(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFolks(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Folks entity, long rowId) {
        // The key is the userid the caller set, so the rowId that SQLite returns is ignored and
        // not written back.
        return entity.getUserid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Folks entity) {
        if(entity != null) {
            return entity.getUserid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets update calls change existing rows in place.
        return true;
    }
    
}
