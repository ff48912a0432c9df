/*
 * Maps RC objects to the two-column RC table, where RC_CODE is a text primary key and DSCP holds
 * free text. DaoMaster calls createTable and dropTable. greenDAO calls bindValues on insert or
 * update and the readEntity methods when loading rows. Keys are rc_code strings, so key handling
 * never uses SQLite's row id.
 */
package com.fenvilia.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "RC".
*/
public class RCDao extends AbstractDao<RC, String> {

    public static final String TABLENAME = "RC";

    /**
     * Properties of entity RC.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is also the cursor offset within an entity and one less than the bind index
         * used in bindValues.
         */
        public final static Property Rc_code = new Property(0, String.class, "rc_code", true, "RC_CODE");
        public final static Property Dscp = new Property(1, String.class, "dscp", false, "DSCP");
    };

    public RCDao(DaoConfig config) {
        super(config);
    }
    
    public RCDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // RC_CODE is NOT NULL, so inserting an RC whose rc_code is null fails in SQLite;
        // bindValues leaves that slot as NULL rather than stopping the insert earlier.
        db.execSQL("CREATE TABLE " + constraint + "'RC' (" + //
                "'RC_CODE' TEXT PRIMARY KEY NOT NULL ," + // 0: rc_code
                "'DSCP' TEXT);"); // 1: dscp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RC'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RC entity) {
        // Clears the values left by the last entity bound to this reused statement, so a null dscp
        // is written as NULL.
        stmt.clearBindings();
 
        String rc_code = entity.getRc_code();
        if (rc_code != null) {
            stmt.bindString(1, rc_code);
        }
 
        String dscp = entity.getDscp();
        if (dscp != null) {
            stmt.bindString(2, dscp);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RC readEntity(Cursor cursor, int offset) {
        RC entity = new RC( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // rc_code
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // dscp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RC entity, int offset) {
        entity.setRc_code(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDscp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(RC entity, long rowId) {
        // Returns the rc_code the caller chose; rowId is not the key here and is ignored.
        return entity.getRc_code();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(RC entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getRc_code();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
