/*
 * Maps RegisteredUser objects to the REGISTERED_USER table. Each row links a Person id and a
 * Campaign id and carries WardNumber and BhagNumber text plus Created and Modified times. Writes
 * bind each non-null field at ordinal + 1 and reads take column offset + ordinal, so createTable
 * order, Properties ordinals and both sets of indices must agree. Two queries, each built lazily,
 * list the rows for one Person id or one Campaign id. The DaoSession given at construction is
 * passed to each attached entity.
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
 * DAO for table "REGISTERED_USER".
*/
public class RegisteredUserDao extends AbstractDao<RegisteredUser, Long> {

    public static final String TABLENAME = "REGISTERED_USER";

    /**
     * Properties of entity RegisteredUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Both link columns are plain INTEGERs with no constraint. The campaign column is
         * CAMPAIGN_MEMBER__CAMPAIGN1 with the trailing 1, and raw SQL must match that exactly.
         */
        public final static Property CampaignMember_Person = new Property(1, Long.class, "CampaignMember_Person", false, "CAMPAIGN_MEMBER__PERSON");
        public final static Property CampaignMember_Campaign1 = new Property(2, Long.class, "CampaignMember_Campaign1", false, "CAMPAIGN_MEMBER__CAMPAIGN1");
        public final static Property WardNumber = new Property(3, String.class, "WardNumber", false, "WARD_NUMBER");
        public final static Property BhagNumber = new Property(4, String.class, "BhagNumber", false, "BHAG_NUMBER");
        /**
         * Created and Modified are stored as INTEGER milliseconds from getTime and restored with
         * new Date(long).
         */
        public final static Property Created = new Property(5, java.util.Date.class, "Created", false, "CREATED");
        public final static Property Modified = new Property(6, java.util.Date.class, "Modified", false, "MODIFIED");
    };

    /**
     * Null when the one-argument constructor built this DAO; attachEntity then passes null to
     * entities.
     */
    private DaoSession daoSession;

    /**
     * Each cached query is built once, on the first call to its _query method, under this DAO's
     * monitor; after that it is shared by all threads.
     */
    private Query<RegisteredUser> person_RegisteredUsersQuery;
    private Query<RegisteredUser> campaign_RegisteredUsersQuery;

    public RegisteredUserDao(DaoConfig config) {
        super(config);
    }
    
    public RegisteredUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column positions here fix the ordinals: _id is 0, the two link columns are 1 and 2, the
        // text columns are 3 and 4, and the times are 5 and 6.
        db.execSQL("CREATE TABLE " + constraint + "'REGISTERED_USER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CAMPAIGN_MEMBER__PERSON' INTEGER," + // 1: CampaignMember_Person
                "'CAMPAIGN_MEMBER__CAMPAIGN1' INTEGER," + // 2: CampaignMember_Campaign1
                "'WARD_NUMBER' TEXT," + // 3: WardNumber
                "'BHAG_NUMBER' TEXT," + // 4: BhagNumber
                "'CREATED' INTEGER," + // 5: Created
                "'MODIFIED' INTEGER);"); // 6: Modified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REGISTERED_USER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RegisteredUser entity) {
        // Bindings persist between executions. Clearing keeps a null link or date from reusing the
        // prior entity's value; skipped fields go in as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long CampaignMember_Person = entity.getCampaignMember_Person();
        if (CampaignMember_Person != null) {
            stmt.bindLong(2, CampaignMember_Person);
        }
 
        Long CampaignMember_Campaign1 = entity.getCampaignMember_Campaign1();
        if (CampaignMember_Campaign1 != null) {
            stmt.bindLong(3, CampaignMember_Campaign1);
        }
 
        String WardNumber = entity.getWardNumber();
        if (WardNumber != null) {
            stmt.bindString(4, WardNumber);
        }
 
        String BhagNumber = entity.getBhagNumber();
        if (BhagNumber != null) {
            stmt.bindString(5, BhagNumber);
        }
 
        java.util.Date Created = entity.getCreated();
        if (Created != null) {
            // A Created of 2000 ms after the epoch binds 2000 at index 6.
            stmt.bindLong(6, Created.getTime());
        }
 
        java.util.Date Modified = entity.getModified();
        if (Modified != null) {
            stmt.bindLong(7, Modified.getTime());
        }
    }

    @Override
    protected void attachEntity(RegisteredUser entity) {
        super.attachEntity(entity);
        // Runs after base-class attachment, giving the entity this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RegisteredUser readEntity(Cursor cursor, int offset) {
        // Arguments follow the RegisteredUser constructor order; with offset 3, the Person link is
        // read from index 4 and Modified from index 9.
        RegisteredUser entity = new RegisteredUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // CampaignMember_Person
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // CampaignMember_Campaign1
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // WardNumber
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // BhagNumber
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // Created
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // Modified
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RegisteredUser entity, int offset) {
        // Refills an existing instance field by field and sets null for each NULL column. The
        // object keeps its identity but takes on the row's values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCampaignMember_Person(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCampaignMember_Campaign1(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setWardNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBhagNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreated(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setModified(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RegisteredUser entity, long rowId) {
        // Stores the row id SQLite assigned, so a RegisteredUser inserted without an id holds its
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RegisteredUser entity) {
        // A null entity gives null rather than an exception.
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
    
    /** Internal query to resolve the "RegisteredUsers" to-many relationship of Person. */
    public List<RegisteredUser> _queryPerson_RegisteredUsers(Long CampaignMember_Person) {
        // The check and the build share one lock, so concurrent first calls build the query only
        // once.
        synchronized (this) {
            if (person_RegisteredUsersQuery == null) {
                QueryBuilder<RegisteredUser> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0; setParameter fills in the Person id on every
                // call.
                queryBuilder.where(Properties.CampaignMember_Person.eq(null));
                person_RegisteredUsersQuery = queryBuilder.build();
            }
        }
        // The thread-local copy keeps concurrent callers from overwriting each other's parameter.
        // A call with 7 lists every row whose CAMPAIGN_MEMBER__PERSON is 7.
        Query<RegisteredUser> query = person_RegisteredUsersQuery.forCurrentThread();
        query.setParameter(0, CampaignMember_Person);
        return query.list();
    }

    /** Internal query to resolve the "RegisteredUsers" to-many relationship of Campaign. */
    public List<RegisteredUser> _queryCampaign_RegisteredUsers(Long CampaignMember_Campaign1) {
        // Same build-once pattern as the Person query, under the same lock but with its own cached
        // field.
        synchronized (this) {
            if (campaign_RegisteredUsersQuery == null) {
                QueryBuilder<RegisteredUser> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CampaignMember_Campaign1.eq(null));
                campaign_RegisteredUsersQuery = queryBuilder.build();
            }
        }
        Query<RegisteredUser> query = campaign_RegisteredUsersQuery.forCurrentThread();
        // Binds the Campaign id on this thread's copy, so the result is every row whose
        // CAMPAIGN_MEMBER__CAMPAIGN1 equals it.
        query.setParameter(0, CampaignMember_Campaign1);
        return query.list();
    }

}
