/*
 * Maps Ward entities to and from the local SQLite table WARD through greenDAO's AbstractDao, keyed
 * by a Long row id. The six columns keep one order across createTable, the Property ordinals, the
 * 1-based bind indexes and the cursor offsets. The DAO also keeps the DaoSession it was built with
 * and hands it to each entity as the entity is attached, so every Ward passing through
 * attachEntity carries that session. Dates are stored as epoch milliseconds.
 */
package com.ai.mustvote.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "WARD".
*/
public class WardDao extends AbstractDao<Ward, Long> {

    public static final String TABLENAME = "WARD";

    /**
     * Properties of entity Ward.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WardNumber = new Property(1, String.class, "WardNumber", false, "WARD_NUMBER");
        public final static Property WardName = new Property(2, String.class, "WardName", false, "WARD_NAME");
        /**
         * CampaignId is an Integer here, bound with bindLong and read back with getInt.
         */
        public final static Property CampaignId = new Property(3, Integer.class, "CampaignId", false, "CAMPAIGN_ID");
        public final static Property Created = new Property(4, java.util.Date.class, "Created", false, "CREATED");
        public final static Property Modified = new Property(5, java.util.Date.class, "Modified", false, "MODIFIED");
    };

    /**
     * Only the two-argument constructor sets this field; after the one-argument constructor it
     * stays null, and attachEntity then passes null to each entity.
     */
    private DaoSession daoSession;


    public WardDao(DaoConfig config) {
        super(config);
    }
    
    public WardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'WARD' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'WARD_NUMBER' TEXT," + // 1: WardNumber
                "'WARD_NAME' TEXT," + // 2: WardName
                "'CAMPAIGN_ID' INTEGER," + // 3: CampaignId
                "'CREATED' INTEGER," + // 4: Created
                "'MODIFIED' INTEGER);"); // 5: Modified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WARD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Ward entity) {
        // Clears earlier bindings so that each null field below is written as NULL rather than as
        // a value left from the previous entity bound to this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Indexes are 1-based, one above the Property ordinal; a null id stays unbound so
            // SQLite assigns the INTEGER PRIMARY KEY on insert.
            stmt.bindLong(1, id);
        }
 
        String WardNumber = entity.getWardNumber();
        if (WardNumber != null) {
            stmt.bindString(2, WardNumber);
        }
 
        String WardName = entity.getWardName();
        if (WardName != null) {
            stmt.bindString(3, WardName);
        }
 
        Integer CampaignId = entity.getCampaignId();
        if (CampaignId != null) {
            stmt.bindLong(4, CampaignId);
        }
 
        java.util.Date Created = entity.getCreated();
        if (Created != null) {
            // Stored as getTime() milliseconds, which readEntity turns back into a Date.
            stmt.bindLong(5, Created.getTime());
        }
 
        java.util.Date Modified = entity.getModified();
        if (Modified != null) {
            stmt.bindLong(6, Modified.getTime());
        }
    }

    @Override
    protected void attachEntity(Ward entity) {
        // The superclass step runs first, and then the entity receives the session held in
        // daoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, which begin at offset in the
        // cursor; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Ward readEntity(Cursor cursor, int offset) {
        // Creates a Ward from the six columns starting at offset, in column order, keeping each
        // SQL NULL as a Java null.
        Ward entity = new Ward( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // WardNumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // WardName
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // CampaignId
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // Created
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)) // Modified
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Ward entity, int offset) {
        // Overwrites the fields of an existing Ward from the same columns, with the same null
        // handling.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWardNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWardName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCampaignId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCreated(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setModified(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Ward entity, long rowId) {
        // Copies the row id SQLite assigned on insert into the entity, so it holds its key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Ward entity) {
        // A null entity returns a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True allows AbstractDao to issue updates for Ward rows.
        return true;
    }
    
}
