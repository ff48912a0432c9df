/*
 * Maps Cloud entities to and from the CLOUD table through greenDAO's AbstractDao, keyed by the
 * String id. Four places must stay in step: the Properties ordinals, the CREATE TABLE column
 * order, the bind slots in bindValues, and the cursor offsets in both readEntity methods. All four
 * list the same eleven columns in the same order, so adding or moving a column means changing
 * every one of them. Every column is TEXT and every field a String, so counts such as clap_num are
 * stored and returned as text with no conversion.
 */
package com.fenvilia.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CLOUD".
*/
public class CloudDao extends AbstractDao<Cloud, String> {

    /**
     * createTable and dropTable spell 'CLOUD' out literally instead of using this constant, so a
     * rename has to touch all three.
     */
    public static final String TABLENAME = "CLOUD";

    /**
     * Properties of entity Cloud.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. Only
         * Id is flagged as the key, and its ordinal 0 is the offset readKey reads.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Fullname = new Property(1, String.class, "fullname", false, "FULLNAME");
        public final static Property Piclocal = new Property(2, String.class, "piclocal", false, "PICLOCAL");
        public final static Property Cap = new Property(3, String.class, "cap", false, "CAP");
        public final static Property Img = new Property(4, String.class, "img", false, "IMG");
        public final static Property Clap_num = new Property(5, String.class, "clap_num", false, "CLAP_NUM");
        public final static Property Mention_num = new Property(6, String.class, "mention_num", false, "MENTION_NUM");
        public final static Property Resp_num = new Property(7, String.class, "resp_num", false, "RESP_NUM");
        public final static Property UserId = new Property(8, String.class, "userId", false, "USER_ID");
        public final static Property IsClap = new Property(9, String.class, "isClap", false, "IS_CLAP");
        public final static Property Mentions = new Property(10, String.class, "mentions", false, "MENTIONS");
    };

    public CloudDao(DaoConfig config) {
        super(config);
    }
    
    public CloudDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'CLOUD' (...), so
        // calling it against an existing table is a no-op instead of an SQLException from execSQL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CLOUD' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'FULLNAME' TEXT ," + // 1: fullname
                "'PICLOCAL' TEXT ," + // 2: piclocal
                "'CAP' TEXT ," + // 3: cap
                "'IMG' TEXT ," + // 4: img
                "'CLAP_NUM' TEXT ," + // 5: clap_num
                "'MENTION_NUM' TEXT ," + // 6: mention_num
                "'RESP_NUM' TEXT ," + // 7: resp_num
                "'USER_ID' TEXT ," + // 8: userId
                "'IS_CLAP' TEXT ," + // 9: isClap
                "'MENTIONS' TEXT);"); // 10: mentions
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, execSQL throws when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CLOUD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Cloud entity) {
        // Each slot below is bound only when its field is non-null. Clearing first makes every
        // skipped slot NULL; a statement reused from an earlier entity would otherwise keep that
        // entity's value there.
        stmt.clearBindings();
 
        // Slots are 1-based, one above the Properties ordinal: id (ordinal 0) goes to slot 1 and
        // mentions (ordinal 10) to slot 11. A null id leaves slot 1 NULL, which the NOT NULL
        // primary key rejects.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String fullname = entity.getFullname();
        if (fullname != null) {
            stmt.bindString(2, fullname);
        }
 
        String piclocal = entity.getPiclocal();
        if (piclocal != null) {
            stmt.bindString(3, piclocal);
        }
 
        String cap = entity.getCap();
        if (cap != null) {
            stmt.bindString(4, cap);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(5, img);
        }
 
        String clap_num = entity.getClap_num();
        if (clap_num != null) {
            stmt.bindString(6, clap_num);
        }
 
        String mention_num = entity.getMention_num();
        if (mention_num != null) {
            stmt.bindString(7, mention_num);
        }
 
        String resp_num = entity.getResp_num();
        if (resp_num != null) {
            stmt.bindString(8, resp_num);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(9, userId);
        }
 
        String isClap = entity.getIsClap();
        if (isClap != null) {
            stmt.bindString(10, isClap);
        }
 
        String mentions = entity.getMentions();
        if (mentions != null) {
            stmt.bindString(11, mentions);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads just the key column, so the base DAO can identify a row without building the
        // entity; a NULL column gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Cloud readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start. With offset 0, id is
        // column 0 and mentions column 10; with offset 11, as when these columns follow eleven
        // others in one row, they are columns 11 and 21.
        Cloud entity = new Cloud( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fullname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // piclocal
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cap
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // img
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // clap_num
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mention_num
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // resp_num
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // isClap
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // mentions
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Cloud entity, int offset) {
        // Overwrites every field of an existing instance, id included, at the same offsets; a NULL
        // column sets the field to null rather than keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFullname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPiclocal(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCap(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClap_num(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMention_num(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setResp_num(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsClap(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMentions(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Cloud entity, long rowId) {
        // The key is the caller's String id, so the SQLite rowId from the insert is ignored and
        // the entity is left unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Cloud entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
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
