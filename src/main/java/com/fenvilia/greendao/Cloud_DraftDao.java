/*
 * Maps Cloud_Draft entities to and from the CLOUD__DRAFT table through greenDAO's AbstractDao,
 * keyed by the caller-supplied String id. The same thirteen columns appear in the same order in
 * four places: Properties, createTable, the 1-based slots of bindValues, and the 0-based cursor
 * offsets of both readEntity methods. The full Cloud_Draft constructor takes them in that order
 * too. Every column is TEXT, so latitude, longitude, is_lock and time are stored exactly as the
 * entity holds them.
 */
package com.fenvilia.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CLOUD__DRAFT".
*/
public class Cloud_DraftDao extends AbstractDao<Cloud_Draft, String> {

    /**
     * The SQL in createTable and dropTable repeats this name literally instead of using the
     * constant, so the three must be kept equal.
     */
    public static final String TABLENAME = "CLOUD__DRAFT";

    /**
     * Properties of entity Cloud_Draft.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, property name, primary-key flag and column name;
         * the ordinal is also the cursor offset read for that column.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property Image_path = new Property(2, String.class, "image_path", false, "IMAGE_PATH");
        public final static Property Mention_users = new Property(3, String.class, "mention_users", false, "MENTION_USERS");
        public final static Property Caption = new Property(4, String.class, "caption", false, "CAPTION");
        public final static Property Location = new Property(5, String.class, "location", false, "LOCATION");
        public final static Property Is_lock = new Property(6, String.class, "is_lock", false, "IS_LOCK");
        public final static Property Cloud_icon_id = new Property(7, String.class, "cloud_icon_id", false, "CLOUD_ICON_ID");
        public final static Property Cloud_icon_path = new Property(8, String.class, "cloud_icon_path", false, "CLOUD_ICON_PATH");
        public final static Property Latitude = new Property(9, String.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(10, String.class, "longitude", false, "LONGITUDE");
        public final static Property Postcard_id = new Property(11, String.class, "postcard_id", false, "POSTCARD_ID");
        public final static Property Time = new Property(12, String.class, "time", false, "TIME");
    };

    public Cloud_DraftDao(DaoConfig config) {
        super(config);
    }
    
    public Cloud_DraftDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, making the call harmless when the table is already
        // there; false makes execSQL throw in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CLOUD__DRAFT' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'USER_ID' TEXT ," + // 1: user_id
                "'IMAGE_PATH' TEXT ," + // 2: image_path
                "'MENTION_USERS' TEXT ," + // 3: mention_users
                "'CAPTION' TEXT ," + // 4: caption
                "'LOCATION' TEXT ," + // 5: location
                "'IS_LOCK' TEXT ," + // 6: is_lock
                "'CLOUD_ICON_ID' TEXT ," + // 7: cloud_icon_id
                "'CLOUD_ICON_PATH' TEXT ," + // 8: cloud_icon_path
                "'LATITUDE' TEXT ," + // 9: latitude
                "'LONGITUDE' TEXT ," + // 10: longitude
                "'POSTCARD_ID' TEXT ," + // 11: postcard_id
                "'TIME' TEXT);"); // 12: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists false makes execSQL throw if the table has already been dropped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CLOUD__DRAFT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Cloud_Draft entity) {
        // Slots are bound only for non-null fields, so clearing first is what turns each skipped
        // slot into NULL instead of a value left by an earlier bind on the same statement.
        stmt.clearBindings();
 
        // Slot number is ordinal plus one: id goes to slot 1, time to slot 13. A null id leaves
        // slot 1 NULL and the NOT NULL primary key rejects the row.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        String image_path = entity.getImage_path();
        if (image_path != null) {
            stmt.bindString(3, image_path);
        }
 
        String mention_users = entity.getMention_users();
        if (mention_users != null) {
            stmt.bindString(4, mention_users);
        }
 
        String caption = entity.getCaption();
        if (caption != null) {
            stmt.bindString(5, caption);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(6, location);
        }
 
        String is_lock = entity.getIs_lock();
        if (is_lock != null) {
            stmt.bindString(7, is_lock);
        }
 
        String cloud_icon_id = entity.getCloud_icon_id();
        if (cloud_icon_id != null) {
            stmt.bindString(8, cloud_icon_id);
        }
 
        String cloud_icon_path = entity.getCloud_icon_path();
        if (cloud_icon_path != null) {
            stmt.bindString(9, cloud_icon_path);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(10, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(11, longitude);
        }
 
        String postcard_id = entity.getPostcard_id();
        // postcard_id and time sit at ordinals 11 and 12, after longitude; moving either here
        // without also moving the matching column would write them into the wrong column.
        if (postcard_id != null) {
            stmt.bindString(12, postcard_id);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(13, time);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the id at the start column, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Cloud_Draft readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward: with offset 0, id is column 0 and time column 12,
        // and with offset 5 they become columns 5 and 17. The constructor receives them
        // positionally, so its parameter order must match.
        Cloud_Draft entity = new Cloud_Draft( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // image_path
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mention_users
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // caption
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // location
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // is_lock
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cloud_icon_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cloud_icon_path
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // latitude
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // longitude
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // postcard_id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Cloud_Draft entity, int offset) {
        // Refills an existing instance from the same offsets, overwriting every field including
        // id. NULL columns set fields to null, so nothing from the old state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImage_path(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMention_users(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCaption(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocation(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIs_lock(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCloud_icon_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCloud_icon_path(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLatitude(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLongitude(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPostcard_id(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Cloud_Draft entity, long rowId) {
        // The key is the entity's own id, so the insert's rowId is not used and the entity stays
        // as it was.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Cloud_Draft entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets the base DAO write into existing Cloud_Draft instances, as readEntity with an
        // entity argument does.
        return true;
    }
    
}
