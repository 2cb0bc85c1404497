/*
 * Maps RegisteredUsersStats objects to and from rows of the REGISTERED_USERS_STATS SQLite table
 * for greenDAO's AbstractDao, which calls these overrides when it inserts, loads and updates.
 * Writes flow from entity getters through bindValues into statement parameters 1 to 6. Reads flow
 * from cursor columns offset+0 to offset+5 through readEntity. The column order in createTable,
 * Properties, bindValues and both readEntity methods is the same and must stay so, since every
 * step finds a column only by its position.
 */
package com.ai.mustvote.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "REGISTERED_USERS_STATS".
*/
public class RegisteredUsersStatsDao extends AbstractDao<RegisteredUsersStats, Long> {

    /**
     * Must equal the table name written out in createTable and dropTable; a rename has to change
     * all three.
     */
    public static final String TABLENAME = "REGISTERED_USERS_STATS";

    /**
     * Properties of entity RegisteredUsersStats.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position: readEntity reads offset plus this number, and
         * bindValues binds this number plus one. So Id is read at offset+0 and bound as parameter
         * 1. The true flag makes Id the only primary key, held in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CampaignId = new Property(1, Long.class, "CampaignId", false, "CAMPAIGN_ID");
        public final static Property KaryakartaCount = new Property(2, Long.class, "KaryakartaCount", false, "KARYAKARTA_COUNT");
        public final static Property KaryakartaMeetingGoalCount = new Property(3, Long.class, "KaryakartaMeetingGoalCount", false, "KARYAKARTA_MEETING_GOAL_COUNT");
        /**
         * Date properties live in INTEGER columns as milliseconds since the epoch; bindValues and
         * readEntity do the conversion.
         */
        public final static Property Created = new Property(4, java.util.Date.class, "Created", false, "CREATED");
        public final static Property Modified = new Property(5, java.util.Date.class, "Modified", false, "MODIFIED");
    };


    public RegisteredUsersStatsDao(DaoConfig config) {
        super(config);
    }
    
    public RegisteredUsersStatsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true, the SQL becomes CREATE TABLE IF NOT EXISTS, so an existing table and its rows
        // stay as they are and no error is raised. With false, SQLite fails if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'REGISTERED_USERS_STATS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CAMPAIGN_ID' INTEGER," + // 1: CampaignId
                "'KARYAKARTA_COUNT' INTEGER," + // 2: KaryakartaCount
                "'KARYAKARTA_MEETING_GOAL_COUNT' INTEGER," + // 3: KaryakartaMeetingGoalCount
                "'CREATED' INTEGER," + // 4: Created
                "'MODIFIED' INTEGER);"); // 5: Modified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REGISTERED_USERS_STATS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RegisteredUsersStats entity) {
        // Parameters left unbound below stay NULL, so clearing first stops a value bound for an
        // earlier entity on this statement from reaching a field that is now null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL; because _id is an INTEGER PRIMARY KEY, SQLite
            // then chooses the row id, which updateKeyAfterInsert copies back.
            stmt.bindLong(1, id);
        }
 
        Long CampaignId = entity.getCampaignId();
        if (CampaignId != null) {
            stmt.bindLong(2, CampaignId);
        }
 
        Long KaryakartaCount = entity.getKaryakartaCount();
        if (KaryakartaCount != null) {
            stmt.bindLong(3, KaryakartaCount);
        }
 
        Long KaryakartaMeetingGoalCount = entity.getKaryakartaMeetingGoalCount();
        if (KaryakartaMeetingGoalCount != null) {
            stmt.bindLong(4, KaryakartaMeetingGoalCount);
        }
 
        java.util.Date Created = entity.getCreated();
        if (Created != null) {
            // A Date one second after the epoch is bound as 1000 and comes back from readEntity as
            // new Date(1000).
            stmt.bindLong(5, Created.getTime());
        }
 
        java.util.Date Modified = entity.getModified();
        if (Modified != null) {
            stmt.bindLong(6, Modified.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset+0, and a NULL there gives a null key. The offset lets
        // this entity's columns start later in a wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RegisteredUsersStats readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, so with offset 2 the id comes from column 2 and Modified
        // from column 7; a NULL column gives null, not 0.
        RegisteredUsersStats entity = new RegisteredUsersStats( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // CampaignId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // KaryakartaCount
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // KaryakartaMeetingGoalCount
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // Created
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)) // Modified
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RegisteredUsersStats entity, int offset) {
        // Overwrites every field of an existing instance, including with null, so no stale value
        // survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCampaignId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKaryakartaCount(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setKaryakartaMeetingGoalCount(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreated(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setModified(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RegisteredUsersStats entity, long rowId) {
        // SQLite assigns rowId on insert; _id is an alias for it, so the entity's id now matches
        // its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RegisteredUsersStats entity) {
        // Returns null both for a null entity and for one not yet given an id.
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
