/*
 * Maps Notification entities to and from the NOTIFICATION table through greenDAO's AbstractDao,
 * keyed by the String notif_id. Nine of the ten columns are TEXT. read is a Boolean stored as
 * INTEGER 1 or 0, and null is kept as NULL, so it has three states rather than two. The ten
 * columns share one order across Properties, createTable, bindValues slots and the cursor offsets
 * of both readEntity methods.
 */
package com.fenvilia.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "NOTIFICATION".
*/
public class NotificationDao extends AbstractDao<Notification, String> {

    /**
     * createTable and dropTable write 'NOTIFICATION' literally, so this constant and both
     * statements must change together.
     */
    public static final String TABLENAME = "NOTIFICATION";

    /**
     * Properties of entity Notification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The primary key is notif_id at ordinal 0, not a field called id; readKey, getKey and
         * updateKeyAfterInsert all use it.
         */
        public final static Property Notif_id = new Property(0, String.class, "notif_id", true, "NOTIF_ID");
        public final static Property Notif_type = new Property(1, String.class, "notif_type", false, "NOTIF_TYPE");
        public final static Property Userid = new Property(2, String.class, "userid", false, "USERID");
        public final static Property Entity_id = new Property(3, String.class, "entity_id", false, "ENTITY_ID");
        public final static Property Notif_date = new Property(4, String.class, "notif_date", false, "NOTIF_DATE");
        /**
         * The only non-String property: Boolean.class here pairs with the INTEGER column READ.
         */
        public final static Property Read = new Property(5, Boolean.class, "read", false, "READ");
        public final static Property Pic = new Property(6, String.class, "pic", false, "PIC");
        public final static Property Username = new Property(7, String.class, "username", false, "USERNAME");
        public final static Property CloudCaption = new Property(8, String.class, "cloudCaption", false, "CLOUD_CAPTION");
        public final static Property CloudImage = new Property(9, String.class, "cloudImage", false, "CLOUD_IMAGE");
    };

    public NotificationDao(DaoConfig config) {
        super(config);
    }
    
    public NotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise execSQL throws on an
        // existing table.
        db.execSQL("CREATE TABLE " + constraint + "'NOTIFICATION' (" + //
                "'NOTIF_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: notif_id
                "'NOTIF_TYPE' TEXT ," + // 1: notif_type
                "'USERID' TEXT ," + // 2: userid
                "'ENTITY_ID' TEXT ," + // 3: entity_id
                "'NOTIF_DATE' TEXT ," + // 4: notif_date
                "'READ' INTEGER ," + // 5: read
                "'PIC' TEXT ," + // 6: pic
                "'USERNAME' TEXT ," + // 7: username
                "'CLOUD_CAPTION' TEXT ," + // 8: cloudCaption
                "'CLOUD_IMAGE' TEXT);"); // 9: cloudImage
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NOTIFICATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Notification entity) {
        // Slots are bound only for non-null fields, so clearing first turns each skipped slot into
        // NULL rather than a value from an earlier bind.
        stmt.clearBindings();
 
        // A null notif_id leaves slot 1 NULL, which the NOT NULL primary key rejects.
        String notif_id = entity.getNotif_id();
        if (notif_id != null) {
            stmt.bindString(1, notif_id);
        }
 
        String notif_type = entity.getNotif_type();
        if (notif_type != null) {
            stmt.bindString(2, notif_type);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(3, userid);
        }
 
        String entity_id = entity.getEntity_id();
        if (entity_id != null) {
            stmt.bindString(4, entity_id);
        }
 
        String notif_date = entity.getNotif_date();
        if (notif_date != null) {
            stmt.bindString(5, notif_date);
        }
 
        // Boolean.TRUE is bound as 1 and FALSE as 0 in slot 6; a null read leaves the slot NULL,
        // so unset and false stay distinct.
        Boolean read = entity.getRead();
        if (read != null) {
            stmt.bindLong(6, read ? 1l: 0l);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(7, pic);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(8, username);
        }
 
        String cloudCaption = entity.getCloudCaption();
        if (cloudCaption != null) {
            stmt.bindString(9, cloudCaption);
        }
 
        String cloudImage = entity.getCloudImage();
        if (cloudImage != null) {
            stmt.bindString(10, cloudImage);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns notif_id from the start column, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Notification readEntity(Cursor cursor, int offset) {
        // Columns run from offset to offset+9. READ at offset+5 turns back into a Boolean: stored
        // 1 gives getShort 1, and 1 != 0 gives true; stored 0 gives false; NULL gives null.
        Notification entity = new Notification( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // notif_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // notif_type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // entity_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // notif_date
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // read
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pic
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // username
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cloudCaption
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // cloudImage
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Notification entity, int offset) {
        entity.setNotif_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNotif_type(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEntity_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNotif_date(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Same three-way mapping as the constructing form: NULL to null, 0 to false, any other
        // number to true.
        entity.setRead(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setPic(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUsername(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCloudCaption(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCloudImage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Notification entity, long rowId) {
        // The key is the notif_id already on the entity, so the insert's rowId is ignored.
        return entity.getNotif_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Notification entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getNotif_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets the base DAO write into existing Notification instances, as readEntity with an
        // entity argument does.
        return true;
    }
    
}
