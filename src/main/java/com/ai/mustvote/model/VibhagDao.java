/*
 * Maps Vibhag objects to the VIBHAG table for greenDAO's AbstractDao and resolves the relation
 * that lists Vibhag rows by their VIBHAG__BHAG value. bindValues writes the fields as statement
 * parameters 1 to 8, and readEntity reads columns offset+0 to offset+7 in that same order.
 * Entities attached by this DAO get the DaoSession passed to the two-argument constructor.
 * _queryBhag_Vibhags lazily builds one shared parameterised query and runs a per-thread copy of it
 * for each call.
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
 * DAO for table "VIBHAG".
*/
public class VibhagDao extends AbstractDao<Vibhag, Long> {

    public static final String TABLENAME = "VIBHAG";

    /**
     * Properties of entity Vibhag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VibhagNumber = new Property(1, String.class, "VibhagNumber", false, "VIBHAG_NUMBER");
        public final static Property Area = new Property(2, String.class, "Area", false, "AREA");
        /**
         * The Integer voter-id bounds are stored in INTEGER columns; they are widened to long when
         * bound and read back with getInt.
         */
        public final static Property VoterIDStartsFrom = new Property(3, Integer.class, "VoterIDStartsFrom", false, "VOTER_IDSTARTS_FROM");
        public final static Property VoterIDEndsOn = new Property(4, Integer.class, "VoterIDEndsOn", false, "VOTER_IDENDS_ON");
        /**
         * Holds the parent value that _queryBhag_Vibhags filters on; its column name doubles the
         * underscore.
         */
        public final static Property Vibhag_Bhag = new Property(5, Long.class, "Vibhag_Bhag", false, "VIBHAG__BHAG");
        public final static Property Created = new Property(6, java.util.Date.class, "Created", false, "CREATED");
        public final static Property Modified = new Property(7, java.util.Date.class, "Modified", false, "MODIFIED");
    };

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null.
     */
    private DaoSession daoSession;

    /**
     * Built on first use in _queryBhag_Vibhags and reused for later calls.
     */
    private Query<Vibhag> bhag_VibhagsQuery;

    /**
     * Leaves daoSession null, so attachEntity passes null to every entity.
     */
    public VibhagDao(DaoConfig config) {
        super(config);
    }
    
    public VibhagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true, an existing VIBHAG table is left untouched. With false, SQLite
        // fails if the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "'VIBHAG' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'VIBHAG_NUMBER' TEXT," + // 1: VibhagNumber
                "'AREA' TEXT," + // 2: Area
                "'VOTER_IDSTARTS_FROM' INTEGER," + // 3: VoterIDStartsFrom
                "'VOTER_IDENDS_ON' INTEGER," + // 4: VoterIDEndsOn
                "'VIBHAG__BHAG' INTEGER," + // 5: Vibhag_Bhag
                "'CREATED' INTEGER," + // 6: Created
                "'MODIFIED' INTEGER);"); // 7: Modified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VIBHAG'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Vibhag entity) {
        // Unbound parameters are NULL, so clearing first stops an earlier entity's value from
        // reaching a field that is now null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so SQLite picks the row id on insert.
            stmt.bindLong(1, id);
        }
 
        String VibhagNumber = entity.getVibhagNumber();
        if (VibhagNumber != null) {
            stmt.bindString(2, VibhagNumber);
        }
 
        String Area = entity.getArea();
        if (Area != null) {
            stmt.bindString(3, Area);
        }
 
        Integer VoterIDStartsFrom = entity.getVoterIDStartsFrom();
        if (VoterIDStartsFrom != null) {
            // The Integer unboxes and widens to long; for example, 150 is bound as 150L.
            stmt.bindLong(4, VoterIDStartsFrom);
        }
 
        Integer VoterIDEndsOn = entity.getVoterIDEndsOn();
        if (VoterIDEndsOn != null) {
            stmt.bindLong(5, VoterIDEndsOn);
        }
 
        Long Vibhag_Bhag = entity.getVibhag_Bhag();
        if (Vibhag_Bhag != null) {
            stmt.bindLong(6, Vibhag_Bhag);
        }
 
        java.util.Date Created = entity.getCreated();
        if (Created != null) {
            // Dates become epoch milliseconds; for example, new Date(5000) is stored as 5000.
            stmt.bindLong(7, Created.getTime());
        }
 
        java.util.Date Modified = entity.getModified();
        if (Modified != null) {
            stmt.bindLong(8, Modified.getTime());
        }
    }

    @Override
    protected void attachEntity(Vibhag entity) {
        // Does the base-class attachment first and then gives the entity this DAO's session, which
        // may be null (see the one-argument constructor).
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset+0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Vibhag readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. With offset 0, the two voter-id bounds come from columns
        // 3 and 4 and Vibhag_Bhag from column 5.
        Vibhag entity = new Vibhag( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // VibhagNumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Area
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // VoterIDStartsFrom
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // VoterIDEndsOn
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // Vibhag_Bhag
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // Created
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)) // Modified
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Vibhag entity, int offset) {
        // Overwrites all eight fields of an existing instance, using null for NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVibhagNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArea(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVoterIDStartsFrom(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setVoterIDEndsOn(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setVibhag_Bhag(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreated(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setModified(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Vibhag entity, long rowId) {
        // _id aliases SQLite's row id, so the id assigned on insert is written back into the
        // entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Vibhag entity) {
        // Returns null for a null entity and for an entity not yet given an id.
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
    
    /** Internal query to resolve the "Vibhags" to-many relationship of Bhag. */
    public List<Vibhag> _queryBhag_Vibhags(Long Vibhag_Bhag) {
        // Under this DAO's lock, only the first call builds the query, so two threads arriving
        // together cannot both build and assign it.
        synchronized (this) {
            if (bhag_VibhagsQuery == null) {
                QueryBuilder<Vibhag> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the WHERE test on VIBHAG__BHAG; each call
                // sets the real value below.
                queryBuilder.where(Properties.Vibhag_Bhag.eq(null));
                bhag_VibhagsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy tied to this thread, so setting its parameter does not
        // alter a query another thread is running.
        Query<Vibhag> query = bhag_VibhagsQuery.forCurrentThread();
        query.setParameter(0, Vibhag_Bhag);
        // Lists every Vibhag row whose VIBHAG__BHAG equals the argument, or an empty list when no
        // row matches.
        return query.list();
    }

}
