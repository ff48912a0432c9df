/*
 * Maps Setting objects to rows of the SETTING table through greenDAO's AbstractDao, keyed by the
 * String user_id. The Properties ordinals, the column list in createTable, the 1-based parameters
 * of bindValues and the offsets in both readEntity methods share one position order. That order
 * puts user_id at 0 and post_typ at 8, so any change to a column must be made in all of them. All
 * nine columns are TEXT and all but USER_ID are nullable; null fields are stored as SQL NULL and
 * read back as null.
 */
package com.fenvilia.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SETTING".
*/
public class SettingDao extends AbstractDao<Setting, String> {

    /**
     * This name is also written literally into the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "SETTING";

    /**
     * Properties of entity Setting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * User_id is the only property flagged as primary key, and its ordinal 0 is the position
         * readKey reads.
         */
        public final static Property User_id = new Property(0, String.class, "user_id", true, "USER_ID");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property Fname = new Property(2, String.class, "fname", false, "FNAME");
        public final static Property Email = new Property(3, String.class, "email", false, "EMAIL");
        public final static Property Dscp = new Property(4, String.class, "dscp", false, "DSCP");
        public final static Property Img = new Property(5, String.class, "img", false, "IMG");
        public final static Property Cvr = new Property(6, String.class, "cvr", false, "CVR");
        public final static Property Is_priv_acc = new Property(7, String.class, "is_priv_acc", false, "IS_PRIV_ACC");
        public final static Property Post_typ = new Property(8, String.class, "post_typ", false, "POST_TYP");
    };

    public SettingDao(DaoConfig config) {
        super(config);
    }
    
    public SettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table does nothing; with false, execSQL
        // throws there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID is the only NOT NULL column, so inserting a Setting whose user_id is null fails
        // against this definition.
        db.execSQL("CREATE TABLE " + constraint + "'SETTING' (" + //
                "'USER_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: user_id
                "'USERNAME' TEXT ," + // 1: username
                "'FNAME' TEXT ," + // 2: fname
                "'EMAIL' TEXT ," + // 3: email
                "'DSCP' TEXT ," + // 4: dscp
                "'IMG' TEXT ," + // 5: img
                "'CVR' TEXT ," + // 6: cvr
                "'IS_PRIV_ACC' TEXT ," + // 7: is_priv_acc
                "'POST_TYP' TEXT);"); // 8: post_typ
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping removes every stored row; with ifExists false, a missing table makes execSQL
        // throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SETTING'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Setting entity) {
        // The statement is reused, so old bindings are reset first: a null field is left unbound
        // and goes in as NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            // The parameter index is the ordinal plus one: user_id, ordinal 0, binds to 1, and
            // post_typ, ordinal 8, binds to 9.
            stmt.bindString(1, user_id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String fname = entity.getFname();
        if (fname != null) {
            stmt.bindString(3, fname);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
 
        String dscp = entity.getDscp();
        if (dscp != null) {
            stmt.bindString(5, dscp);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(6, img);
        }
 
        String cvr = entity.getCvr();
        if (cvr != null) {
            stmt.bindString(7, cvr);
        }
 
        String is_priv_acc = entity.getIs_priv_acc();
        if (is_priv_acc != null) {
            stmt.bindString(8, is_priv_acc);
        }
 
        String post_typ = entity.getPost_typ();
        if (post_typ != null) {
            stmt.bindString(9, post_typ);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The isNull check makes a NULL key come back as null, because what getString returns for
        // NULL is left to the Cursor implementation.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Setting readEntity(Cursor cursor, int offset) {
        // The constructor's parameter order must match the columns. With offset 9, for example,
        // user_id is read from column 9 and post_typ from column 17.
        Setting entity = new Setting( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // user_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // email
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dscp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // img
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cvr
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // is_priv_acc
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // post_typ
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Setting entity, int offset) {
        // Refills an existing entity in place, overwriting every field with the row's values,
        // nulls included, from the same positions the other readEntity uses.
        entity.setUser_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDscp(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCvr(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIs_priv_acc(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPost_typ(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Setting entity, long rowId) {
        // user_id is set by the caller, not generated by SQLite, so the key is the entity's own
        // value and rowId goes unused.
        return entity.getUser_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Setting entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getUser_id();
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
