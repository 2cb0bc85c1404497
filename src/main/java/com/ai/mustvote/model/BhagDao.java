/*
 * Stores Bhag objects in the SQLite table BHAG through the hooks greenDAO's AbstractDao calls.
 * bindValues fills an insert or update statement, readKey and readEntity rebuild objects from a
 * cursor, and updateKeyAfterInsert copies back the new row id. Unlike ACLDao, it keeps the
 * DaoSession it was built with and passes it to each entity the base class attaches, through
 * __setDaoSession. Column order, Property ordinals, bind indexes and cursor offsets must agree.
 * Dates are epoch milliseconds, and BHAG__WARD holds a Long.
 */
package com.ai.mustvote.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "BHAG".
*/
public class BhagDao extends AbstractDao<Bhag, Long> {

    /**
     * Must match the name used in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "BHAG";

    /**
     * Properties of entity Bhag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable and its cursor offset. The bind
         * index is the ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BhagNumber = new Property(1, String.class, "BhagNumber", false, "BHAG_NUMBER");
        public final static Property GroupName = new Property(2, String.class, "GroupName", false, "GROUP_NAME");
        public final static Property GroupId = new Property(3, String.class, "GroupId", false, "GROUP_ID");
        public final static Property BhagAddress = new Property(4, String.class, "BhagAddress", false, "BHAG_ADDRESS");
        /**
         * An Integer count stored as INTEGER and read back with getInt.
         */
        public final static Property TotalVoters = new Property(5, Integer.class, "TotalVoters", false, "TOTAL_VOTERS");
        /**
         * A Long value kept in column BHAG__WARD. Note the double underscore, which queries by
         * column name must use.
         */
        public final static Property Bhag_Ward = new Property(6, Long.class, "Bhag_Ward", false, "BHAG__WARD");
        public final static Property Created = new Property(7, java.util.Date.class, "Created", false, "CREATED");
        public final static Property Modified = new Property(8, java.util.Date.class, "Modified", false, "MODIFIED");
    };

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity then hands null to entities.
     */
    private DaoSession daoSession;


    public BhagDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session locally as well, because attachEntity needs it for every entity.
     */
    public BhagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The prefix is empty unless ifNotExists is true, so the plain form fails on an existing
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BHAG' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'BHAG_NUMBER' TEXT," + // 1: BhagNumber
                "'GROUP_NAME' TEXT," + // 2: GroupName
                "'GROUP_ID' TEXT," + // 3: GroupId
                "'BHAG_ADDRESS' TEXT," + // 4: BhagAddress
                "'TOTAL_VOTERS' INTEGER," + // 5: TotalVoters
                "'BHAG__WARD' INTEGER," + // 6: Bhag_Ward
                "'CREATED' INTEGER," + // 7: Created
                "'MODIFIED' INTEGER);"); // 8: Modified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS is included only when asked, so the plain form fails on a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BHAG'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Bhag entity) {
        // Clearing first means a null field leaves its parameter as NULL and not the last entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index 1 is _id. If id is null, nothing is bound and SQLite assigns the key on
            // insert.
            stmt.bindLong(1, id);
        }
 
        String BhagNumber = entity.getBhagNumber();
        if (BhagNumber != null) {
            stmt.bindString(2, BhagNumber);
        }
 
        String GroupName = entity.getGroupName();
        if (GroupName != null) {
            stmt.bindString(3, GroupName);
        }
 
        String GroupId = entity.getGroupId();
        if (GroupId != null) {
            stmt.bindString(4, GroupId);
        }
 
        String BhagAddress = entity.getBhagAddress();
        if (BhagAddress != null) {
            stmt.bindString(5, BhagAddress);
        }
 
        Integer TotalVoters = entity.getTotalVoters();
        if (TotalVoters != null) {
            // The Integer is widened to long for binding. For example, 1200 voters bind as 1200L.
            stmt.bindLong(6, TotalVoters);
        }
 
        Long Bhag_Ward = entity.getBhag_Ward();
        if (Bhag_Ward != null) {
            // The ward value sits at index 7, one above its ordinal 6.
            stmt.bindLong(7, Bhag_Ward);
        }
 
        java.util.Date Created = entity.getCreated();
        if (Created != null) {
            // Dates bind as getTime() milliseconds, so new Date(5000) stores 5000.
            stmt.bindLong(8, Created.getTime());
        }
 
        java.util.Date Modified = entity.getModified();
        if (Modified != null) {
            stmt.bindLong(9, Modified.getTime());
        }
    }

    /**
     * Runs the base attach first, then gives the entity this DAO's session. That session is null
     * if the DAO was built without one.
     */
    @Override
    protected void attachEntity(Bhag entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id at the row's offset. A NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Bhag readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 8, and each NULL column becomes null rather than 0 or
        // an empty string.
        Bhag entity = new Bhag( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // BhagNumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // GroupName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // GroupId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // BhagAddress
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // TotalVoters
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // Bhag_Ward
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // Created
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)) // Modified
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Bhag entity, int offset) {
        // Refreshes all nine fields of an existing instance, setting null where a column is NULL,
        // so no stale value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBhagNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBhagAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTotalVoters(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setBhag_Ward(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCreated(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setModified(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Bhag entity, long rowId) {
        // Copies the row id SQLite assigned into the entity so later updates and deletes can find
        // it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Bhag entity) {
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
        // Returning true allows the base class to issue UPDATE statements for BHAG rows.
        return true;
    }
    
}
