/*
 * Maps MyVoterStats entities to rows of the MY_VOTER_STATS SQLite table for greenDAO's
 * AbstractDao, keyed by a Long held in the _id column. The static createTable and dropTable manage
 * the schema, bindValues writes an entity's fields into a prepared insert or update statement, and
 * readKey and the two readEntity variants turn a cursor row back into values. All of these share
 * one column order: Properties ordinals 0 to 7, the CREATE TABLE order, bind indexes 1 to 8 and
 * cursor offsets 0 to 7 must stay in step, so adding or reordering a column means changing every
 * one of them.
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
 * DAO for table MY_VOTER_STATS.
*/
public class MyVoterStatsDao extends AbstractDao<MyVoterStats, Long> {

    /**
     * createTable and dropTable repeat this name as a literal instead of using the constant, so a
     * rename must change all three places.
     */
    public static final String TABLENAME = "MY_VOTER_STATS";

    /**
     * Properties of entity MyVoterStats.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal (the column's position, used as the cursor offset), Java
         * type, property name, primary-key flag and column name; only Id is flagged as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CampaignId = new Property(1, Long.class, "CampaignId", false, "CAMPAIGN_ID");
        public final static Property WardId = new Property(2, Long.class, "WardId", false, "WARD_ID");
        public final static Property BoothId = new Property(3, Long.class, "BoothId", false, "BOOTH_ID");
        public final static Property MyVotersCount = new Property(4, Long.class, "MyVotersCount", false, "MY_VOTERS_COUNT");
        public final static Property ConfirmedFollowedUpCount = new Property(5, Long.class, "ConfirmedFollowedUpCount", false, "CONFIRMED_FOLLOWED_UP_COUNT");
        /**
         * Both Date properties are stored in INTEGER columns as epoch milliseconds, converted in
         * bindValues and readEntity.
         */
        public final static Property Created = new Property(6, Date.class, "Created", false, "CREATED");
        public final static Property Modified = new Property(7, Date.class, "Modified", false, "MODIFIED");
    }


    public MyVoterStatsDao(DaoConfig config) {
        super(config);
    }
    
    public MyVoterStatsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so
        // schema setup can run again without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" makes the column SQLite's rowid, so a row inserted with a NULL
        // id gets a key assigned; every other column may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "'MY_VOTER_STATS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CAMPAIGN_ID' INTEGER," + // 1: CampaignId
                "'WARD_ID' INTEGER," + // 2: WardId
                "'BOOTH_ID' INTEGER," + // 3: BoothId
                "'MY_VOTERS_COUNT' INTEGER," + // 4: MyVotersCount
                "'CONFIRMED_FOLLOWED_UP_COUNT' INTEGER," + // 5: ConfirmedFollowedUpCount
                "'CREATED' INTEGER," + // 6: Created
                "'MODIFIED' INTEGER);"); // 7: Modified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_VOTER_STATS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyVoterStats entity) {
        // Clearing first matters because the statement is reused: a null field below is skipped
        // and must be written as SQL NULL, not left holding the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, which lets SQLite choose the rowid on insert.
            stmt.bindLong(1, id);
        }
 
        Long CampaignId = entity.getCampaignId();
        if (CampaignId != null) {
            stmt.bindLong(2, CampaignId);
        }
 
        Long WardId = entity.getWardId();
        if (WardId != null) {
            stmt.bindLong(3, WardId);
        }
 
        Long BoothId = entity.getBoothId();
        if (BoothId != null) {
            stmt.bindLong(4, BoothId);
        }
 
        Long MyVotersCount = entity.getMyVotersCount();
        if (MyVotersCount != null) {
            stmt.bindLong(5, MyVotersCount);
        }
 
        Long ConfirmedFollowedUpCount = entity.getConfirmedFollowedUpCount();
        if (ConfirmedFollowedUpCount != null) {
            stmt.bindLong(6, ConfirmedFollowedUpCount);
        }
 
        Date Created = entity.getCreated();
        if (Created != null) {
            // Stored as milliseconds since the epoch; readEntity rebuilds the Date from the same
            // number.
            stmt.bindLong(7, Created.getTime());
        }
 
        Date Modified = entity.getModified();
        if (Modified != null) {
            stmt.bindLong(8, Modified.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key can be read from a
        // row that also holds other tables' columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyVoterStats readEntity(Cursor cursor, int offset) {
        // Each isNull check is needed because getLong returns 0 for a NULL column; without it a
        // count that was never set would come back as 0 instead of null.
        MyVoterStats entity = new MyVoterStats( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // CampaignId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // WardId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // BoothId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // MyVotersCount
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // ConfirmedFollowedUpCount
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // Created
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)) // Modified
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyVoterStats entity, int offset) {
        // Fills an existing object from the row, overwriting every field, including with null
        // where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCampaignId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setWardId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setBoothId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setMyVotersCount(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setConfirmedFollowedUpCount(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreated(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setModified(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyVoterStats entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, e.g. an entity inserted with a null id
        // that gets rowId 42 now has id 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyVoterStats entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true permits update() calls for this entity type.
        return true;
    }
    
}
