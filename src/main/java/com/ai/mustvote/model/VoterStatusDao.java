/*
 * Maps VoterStatus entities to and from the local SQLite table VOTER_STATUS through greenDAO's
 * AbstractDao, keyed by a Long row id. createTable and dropTable manage the schema. bindValues
 * writes an entity into an insert or update statement, and readKey and the two readEntity methods
 * turn a cursor row back into a key or an entity. The column order in createTable, the Property
 * ordinals, the bind indexes and the cursor offsets must all agree, so adding or moving a column
 * means changing every one of them.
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
 * DAO for table "VOTER_STATUS".
*/
public class VoterStatusDao extends AbstractDao<VoterStatus, Long> {

    public static final String TABLENAME = "VOTER_STATUS";

    /**
     * Properties of entity VoterStatus.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, entity field name, primary-key flag and
         * column name; the ordinal equals the column's position in createTable and its offset in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CampaignId = new Property(1, Long.class, "CampaignId", false, "CAMPAIGN_ID");
        public final static Property WardNumber = new Property(2, String.class, "WardNumber", false, "WARD_NUMBER");
        public final static Property BhagNumber = new Property(3, String.class, "BhagNumber", false, "BHAG_NUMBER");
        public final static Property StatusCode = new Property(4, Integer.class, "StatusCode", false, "STATUS_CODE");
        public final static Property VoterId = new Property(5, Long.class, "VoterId", false, "VOTER_ID");
        public final static Property Created = new Property(6, java.util.Date.class, "Created", false, "CREATED");
        public final static Property Modified = new Property(7, java.util.Date.class, "Modified", false, "MODIFIED");
        /**
         * IsDirty lives in an INTEGER column as 1 or 0 and is read back as true for any nonzero
         * value.
         */
        public final static Property IsDirty = new Property(8, Boolean.class, "IsDirty", false, "IS_DIRTY");
    };


    public VoterStatusDao(DaoConfig config) {
        super(config);
    }
    
    public VoterStatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'VOTER_STATUS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CAMPAIGN_ID' INTEGER," + // 1: CampaignId
                "'WARD_NUMBER' TEXT," + // 2: WardNumber
                "'BHAG_NUMBER' TEXT," + // 3: BhagNumber
                "'STATUS_CODE' INTEGER," + // 4: StatusCode
                "'VOTER_ID' INTEGER," + // 5: VoterId
                "'CREATED' INTEGER," + // 6: Created
                "'MODIFIED' INTEGER," + // 7: Modified
                "'IS_DIRTY' INTEGER);"); // 8: IsDirty
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VOTER_STATUS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, VoterStatus entity) {
        // The statement can be reused, so clearing comes first: a null field below binds nothing,
        // and that leaves NULL rather than a value from the previously bound entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one above the Property ordinal, so _id is 1 and IS_DIRTY
            // is 9; a null id stays unbound and SQLite assigns the INTEGER PRIMARY KEY.
            stmt.bindLong(1, id);
        }
 
        Long CampaignId = entity.getCampaignId();
        if (CampaignId != null) {
            stmt.bindLong(2, CampaignId);
        }
 
        String WardNumber = entity.getWardNumber();
        if (WardNumber != null) {
            stmt.bindString(3, WardNumber);
        }
 
        String BhagNumber = entity.getBhagNumber();
        if (BhagNumber != null) {
            stmt.bindString(4, BhagNumber);
        }
 
        Integer StatusCode = entity.getStatusCode();
        if (StatusCode != null) {
            stmt.bindLong(5, StatusCode);
        }
 
        Long VoterId = entity.getVoterId();
        if (VoterId != null) {
            stmt.bindLong(6, VoterId);
        }
 
        java.util.Date Created = entity.getCreated();
        if (Created != null) {
            // Dates are stored as getTime() milliseconds since the epoch, and readEntity rebuilds
            // the Date from that number.
            stmt.bindLong(7, Created.getTime());
        }
 
        java.util.Date Modified = entity.getModified();
        if (Modified != null) {
            stmt.bindLong(8, Modified.getTime());
        }
 
        Boolean IsDirty = entity.getIsDirty();
        if (IsDirty != null) {
            // For example, true binds 1 and false binds 0; a null flag leaves the column NULL,
            // which readEntity returns as null, not false.
            stmt.bindLong(9, IsDirty ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the key sits at offset + 0;
        // a NULL id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VoterStatus readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the nine columns starting at offset, in column order; each
        // isNull check turns a SQL NULL into a Java null instead of reading it with a getter.
        VoterStatus entity = new VoterStatus( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // CampaignId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // WardNumber
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // BhagNumber
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // StatusCode
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // VoterId
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // Created
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // Modified
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // IsDirty
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VoterStatus entity, int offset) {
        // Fills an existing entity in place from the same nine columns, with the same null
        // handling.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCampaignId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setWardNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBhagNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatusCode(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setVoterId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreated(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setModified(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setIsDirty(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(VoterStatus entity, long rowId) {
        // The row id SQLite assigned on insert becomes the entity's id, so an entity inserted with
        // a null id holds its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VoterStatus entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update statements for this entity type.
        return true;
    }
    
}
