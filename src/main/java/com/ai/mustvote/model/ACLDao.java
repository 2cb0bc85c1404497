/*
 * Maps ACL objects to rows of the SQLite table ACL through the hooks greenDAO's AbstractDao calls.
 * bindValues writes an entity's fields into a prepared statement, readKey and readEntity rebuild
 * objects from a cursor, and updateKeyAfterInsert copies the new row id back into the entity. The
 * column order in createTable, the Property ordinals, the 1-based bind indexes and the cursor
 * offsets must all agree. Dates are stored as epoch milliseconds. A lazily built, cached query
 * returns the rows whose ACL__REGISTERED_USER equals a given user id.
 */
package com.ai.mustvote.model;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "ACL".
*/
public class ACLDao extends AbstractDao<ACL, Long> {

    /**
     * Must match the table name used in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "ACL";

    /**
     * Properties of entity ACL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the table and in the cursor. The property with
         * ordinal n binds at statement index n+1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ACL_RegisteredUser = new Property(1, Long.class, "ACL_RegisteredUser", false, "ACL__REGISTERED_USER");
        public final static Property WardNumber = new Property(2, String.class, "WardNumber", false, "WARD_NUMBER");
        public final static Property BhagNumber = new Property(3, String.class, "BhagNumber", false, "BHAG_NUMBER");
        public final static Property WardId = new Property(4, Long.class, "WardId", false, "WARD_ID");
        public final static Property BhagId = new Property(5, Long.class, "BhagId", false, "BHAG_ID");
        public final static Property Created = new Property(6, java.util.Date.class, "Created", false, "CREATED");
        public final static Property Modified = new Property(7, java.util.Date.class, "Modified", false, "MODIFIED");
    };

    /**
     * Built once on first use and then shared. Its creation is guarded by synchronizing on this
     * DAO.
     */
    private Query<ACL> registeredUser_ACLsQuery;

    public ACLDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to the base class only; unlike BhagDao, this DAO keeps no copy and
     * attaches none to entities.
     */
    public ACLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS 'ACL', so a repeated call
        // does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite assigns it when no id is bound. Date columns are
        // INTEGER holding milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "'ACL' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ACL__REGISTERED_USER' INTEGER," + // 1: ACL_RegisteredUser
                "'WARD_NUMBER' TEXT," + // 2: WardNumber
                "'BHAG_NUMBER' TEXT," + // 3: BhagNumber
                "'WARD_ID' INTEGER," + // 4: WardId
                "'BHAG_ID' INTEGER," + // 5: BhagId
                "'CREATED' INTEGER," + // 6: Created
                "'MODIFIED' INTEGER);"); // 7: Modified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ACL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ACL entity) {
        // The statement is reused, so old bindings are cleared first. A null field then stays
        // unbound and is written as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement indexes are 1-based, one above the Property ordinal, so id at ordinal 0
            // binds at 1.
            stmt.bindLong(1, id);
        }
 
        Long ACL_RegisteredUser = entity.getACL_RegisteredUser();
        if (ACL_RegisteredUser != null) {
            stmt.bindLong(2, ACL_RegisteredUser);
        }
 
        String WardNumber = entity.getWardNumber();
        if (WardNumber != null) {
            stmt.bindString(3, WardNumber);
        }
 
        String BhagNumber = entity.getBhagNumber();
        if (BhagNumber != null) {
            stmt.bindString(4, BhagNumber);
        }
 
        Long WardId = entity.getWardId();
        if (WardId != null) {
            stmt.bindLong(5, WardId);
        }
 
        Long BhagId = entity.getBhagId();
        if (BhagId != null) {
            stmt.bindLong(6, BhagId);
        }
 
        java.util.Date Created = entity.getCreated();
        if (Created != null) {
            // The Date is stored as getTime() milliseconds. For example, new Date(1000) binds
            // 1000.
            stmt.bindLong(7, Created.getTime());
        }
 
        java.util.Date Modified = entity.getModified();
        if (Modified != null) {
            stmt.bindLong(8, Modified.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so several entities can
        // share one row. A NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ACL readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, and each NULL column becomes null rather than 0 or an
        // empty string.
        ACL entity = new ACL( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // ACL_RegisteredUser
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // WardNumber
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // BhagNumber
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // WardId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // BhagId
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // Created
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)) // Modified
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ACL entity, int offset) {
        // Overwrites every field of an existing instance, nulls included, so no stale value
        // survives a reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setACL_RegisteredUser(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setWardNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBhagNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWardId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setBhagId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreated(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setModified(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ACL entity, long rowId) {
        // Writes the SQLite row id into the entity so later updates and deletes can find the row.
        // The same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ACL entity) {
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
        // Returning true lets the base class issue UPDATE statements for ACL rows.
        return true;
    }
    
    /** Internal query to resolve the "ACLs" to-many relationship of RegisteredUser. */
    public List<ACL> _queryRegisteredUser_ACLs(Long ACL_RegisteredUser) {
        // The lock stops two threads from each building and assigning the shared query.
        synchronized (this) {
            if (registeredUser_ACLsQuery == null) {
                QueryBuilder<ACL> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0. The real user id is set on every call below.
                queryBuilder.where(Properties.ACL_RegisteredUser.eq(null));
                registeredUser_ACLsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands each thread its own copy, so setting parameter 0 here does not
        // disturb other threads using the same query.
        Query<ACL> query = registeredUser_ACLsQuery.forCurrentThread();
        query.setParameter(0, ACL_RegisteredUser);
        return query.list();
    }

}
