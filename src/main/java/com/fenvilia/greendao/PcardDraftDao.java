/*
 * Maps PcardDraft objects to rows of the PCARD_DRAFT table through greenDAO's AbstractDao, keyed
 * by a String id rather than SQLite's rowid. One column order runs through the Properties
 * ordinals, the column list in createTable, the 1-based parameters in bindValues and the cursor
 * offsets in both readEntity methods. That order puts id at 0 and time at 14, so a column that is
 * added or moved must change in all four places together. Every column is TEXT and every field a
 * nullable String: null is written as SQL NULL and read back as null. The table must exist, for
 * example through createTable, before any insert or load reaches it.
 */
package com.fenvilia.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PCARD_DRAFT".
*/
public class PcardDraftDao extends AbstractDao<PcardDraft, String> {

    /**
     * The same name is written by hand into the SQL of createTable and dropTable, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "PCARD_DRAFT";

    /**
     * Properties of entity PcardDraft.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the column's position, which readEntity adds to its offset. Id is the
         * only entry flagged as primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Subject = new Property(1, String.class, "subject", false, "SUBJECT");
        public final static Property Zip_code = new Property(2, String.class, "zip_code", false, "ZIP_CODE");
        public final static Property Address = new Property(3, String.class, "address", false, "ADDRESS");
        public final static Property Recv_name = new Property(4, String.class, "recv_name", false, "RECV_NAME");
        public final static Property Location = new Property(5, String.class, "location", false, "LOCATION");
        public final static Property Longitude = new Property(6, String.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(7, String.class, "latitude", false, "LATITUDE");
        public final static Property Postcard_id = new Property(8, String.class, "postcard_id", false, "POSTCARD_ID");
        public final static Property Postcard_type = new Property(9, String.class, "postcard_type", false, "POSTCARD_TYPE");
        public final static Property Friend_id = new Property(10, String.class, "friend_id", false, "FRIEND_ID");
        public final static Property Pcard_cvr = new Property(11, String.class, "pcard_cvr", false, "PCARD_CVR");
        public final static Property Image_path = new Property(12, String.class, "image_path", false, "IMAGE_PATH");
        public final static Property Price = new Property(13, String.class, "price", false, "PRICE");
        public final static Property Time = new Property(14, String.class, "time", false, "TIME");
    };

    public PcardDraftDao(DaoConfig config) {
        super(config);
    }
    
    public PcardDraftDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'PCARD_DRAFT'
        // (...), which does nothing on an existing table; with false, an existing table makes
        // execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Longitude, latitude, price and time are all TEXT, so sorting or comparing them in SQL
        // works on strings, not on numbers or dates.
        db.execSQL("CREATE TABLE " + constraint + "'PCARD_DRAFT' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'SUBJECT' TEXT ," + // 1: subject
                "'ZIP_CODE' TEXT ," + // 2: zip_code
                "'ADDRESS' TEXT ," + // 3: address
                "'RECV_NAME' TEXT ," + // 4: recv_name
                "'LOCATION' TEXT ," + // 5: location
                "'LONGITUDE' TEXT ," + // 6: longitude
                "'LATITUDE' TEXT ," + // 7: latitude
                "'POSTCARD_ID' TEXT ," + // 8: postcard_id
                "'POSTCARD_TYPE' TEXT ," + // 9: postcard_type
                "'FRIEND_ID' TEXT ," + // 10: friend_id
                "'PCARD_CVR' TEXT ," + // 11: pcard_cvr
                "'IMAGE_PATH' TEXT ," + // 12: image_path
                "'PRICE' TEXT ," + // 13: price
                "'TIME' TEXT);"); // 14: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing; with false, execSQL throws in
        // that case. Dropping the table loses every stored draft.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PCARD_DRAFT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PcardDraft entity) {
        // The statement is reused from one entity to the next, so old bindings are cleared first.
        // A field that is null here then goes in as NULL instead of keeping the previous row's
        // value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // The bind index is the Property ordinal plus one, because SQLite parameters count
            // from 1: id, ordinal 0, goes to parameter 1. A null id stays unbound, and the NOT
            // NULL primary key then rejects the row.
            stmt.bindString(1, id);
        }
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(2, subject);
        }
 
        String zip_code = entity.getZip_code();
        if (zip_code != null) {
            stmt.bindString(3, zip_code);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }
 
        String recv_name = entity.getRecv_name();
        if (recv_name != null) {
            stmt.bindString(5, recv_name);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(6, location);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(7, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(8, latitude);
        }
 
        String postcard_id = entity.getPostcard_id();
        if (postcard_id != null) {
            stmt.bindString(9, postcard_id);
        }
 
        String postcard_type = entity.getPostcard_type();
        if (postcard_type != null) {
            stmt.bindString(10, postcard_type);
        }
 
        String friend_id = entity.getFriend_id();
        if (friend_id != null) {
            stmt.bindString(11, friend_id);
        }
 
        String pcard_cvr = entity.getPcard_cvr();
        if (pcard_cvr != null) {
            stmt.bindString(12, pcard_cvr);
        }
 
        String image_path = entity.getImage_path();
        if (image_path != null) {
            stmt.bindString(13, image_path);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(14, price);
        }
 
        String time = entity.getTime();
        if (time != null) {
            // time, ordinal 14, is the last parameter, 15; the bound parameters must line up
            // one-to-one with the fifteen columns.
            stmt.bindString(15, time);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the id at the start of this entity's columns. isNull is checked first so that
        // a NULL comes back as null, because what getString returns for NULL is left to the Cursor
        // implementation.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PcardDraft readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity through the fifteen-argument constructor, whose parameter order
        // must match the column order. With offset 3, for example, id comes from column 3 and time
        // from column 17.
        PcardDraft entity = new PcardDraft( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // subject
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // zip_code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // address
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // recv_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // location
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // longitude
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // latitude
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // postcard_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // postcard_type
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // friend_id
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pcard_cvr
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // image_path
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // price
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PcardDraft entity, int offset) {
        // Overwrites every field of an existing entity in place, nulls included, from the same
        // positions the other readEntity uses, so the two methods must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSubject(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setZip_code(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRecv_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocation(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLongitude(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLatitude(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPostcard_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPostcard_type(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFriend_id(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPcard_cvr(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setImage_path(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPrice(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PcardDraft entity, long rowId) {
        // The key is the entity's own id, not SQLite's generated row number, so the id already on
        // the entity is returned and rowId is ignored.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PcardDraft entity) {
        // A null entity yields a null key instead of throwing.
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
