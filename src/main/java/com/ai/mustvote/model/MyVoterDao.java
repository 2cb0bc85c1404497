/*
 * Maps MyVoter objects to and from the SQLite table MY_VOTER for greenDAO's AbstractDao. Each row
 * holds keys to a registered user and a voter, plus a status, a code, an integer status code, a
 * main-voter flag and a phone number. Column positions follow the Properties ordinals in both
 * bindValues and readEntity, with the Boolean stored as INTEGER 0 or 1. Two cached queries list
 * the rows for one voter key or for one registered-user key, and every attached entity receives
 * the DaoSession.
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
 * DAO for table "MY_VOTER".
*/
public class MyVoterDao extends AbstractDao<MyVoter, Long> {

    public static final String TABLENAME = "MY_VOTER";

    /**
     * Properties of entity MyVoter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 7 are the cursor offsets and, plus one, the bind indices; for example,
         * PhoneNumber is read at offset + 7 and bound at index 8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MyVoter_RegisteredUser = new Property(1, Long.class, "MyVoter_RegisteredUser", false, "MY_VOTER__REGISTERED_USER");
        public final static Property MyVoter_Voter = new Property(2, Long.class, "MyVoter_Voter", false, "MY_VOTER__VOTER");
        public final static Property Status = new Property(3, String.class, "Status", false, "STATUS");
        public final static Property VoterCode = new Property(4, String.class, "VoterCode", false, "VOTER_CODE");
        /**
         * An Integer column: it is bound with bindLong and read back with getInt.
         */
        public final static Property VoterStatusCode = new Property(5, Integer.class, "VoterStatusCode", false, "VOTER_STATUS_CODE");
        /**
         * SQLite has no boolean type, so the flag is kept as INTEGER 1 or 0.
         */
        public final static Property IsMainVoter = new Property(6, Boolean.class, "IsMainVoter", false, "IS_MAIN_VOTER");
        public final static Property PhoneNumber = new Property(7, String.class, "PhoneNumber", false, "PHONE_NUMBER");
    };

    /**
     * Handed to every entity in attachEntity; it stays null when the single-argument constructor
     * is used.
     */
    private DaoSession daoSession;

    /**
     * Cached query that lists the rows for one voter key; built on first use by
     * _queryVoter_MyVoters.
     */
    private Query<MyVoter> voter_MyVotersQuery;
    /**
     * Cached query that lists the rows for one registered-user key; built on first use by
     * _queryRegisteredUser_MyVoters.
     */
    private Query<MyVoter> registeredUser_MyVotersQuery;

    public MyVoterDao(DaoConfig config) {
        // Without a session, entities attached by this DAO get a null DaoSession.
        super(config);
    }
    
    public MyVoterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MY_VOTER__REGISTERED_USER and MY_VOTER__VOTER are the two foreign keys that the two
        // relationship queries filter on.
        db.execSQL("CREATE TABLE " + constraint + "'MY_VOTER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MY_VOTER__REGISTERED_USER' INTEGER," + // 1: MyVoter_RegisteredUser
                "'MY_VOTER__VOTER' INTEGER," + // 2: MyVoter_Voter
                "'STATUS' TEXT," + // 3: Status
                "'VOTER_CODE' TEXT," + // 4: VoterCode
                "'VOTER_STATUS_CODE' INTEGER," + // 5: VoterStatusCode
                "'IS_MAIN_VOTER' INTEGER," + // 6: IsMainVoter
                "'PHONE_NUMBER' TEXT);"); // 7: PhoneNumber
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_VOTER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyVoter entity) {
        // Clears values left from the previous entity on the reused statement, so null fields are
        // stored as NULL.
        stmt.clearBindings();
 
        // A null id leaves the primary key unbound so that SQLite assigns the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long MyVoter_RegisteredUser = entity.getMyVoter_RegisteredUser();
        if (MyVoter_RegisteredUser != null) {
            stmt.bindLong(2, MyVoter_RegisteredUser);
        }
 
        Long MyVoter_Voter = entity.getMyVoter_Voter();
        if (MyVoter_Voter != null) {
            stmt.bindLong(3, MyVoter_Voter);
        }
 
        String Status = entity.getStatus();
        if (Status != null) {
            stmt.bindString(4, Status);
        }
 
        String VoterCode = entity.getVoterCode();
        if (VoterCode != null) {
            stmt.bindString(5, VoterCode);
        }
 
        Integer VoterStatusCode = entity.getVoterStatusCode();
        if (VoterStatusCode != null) {
            // The Integer is widened to long for binding; no value is lost.
            stmt.bindLong(6, VoterStatusCode);
        }
 
        Boolean IsMainVoter = entity.getIsMainVoter();
        if (IsMainVoter != null) {
            // true is stored as 1 and false as 0; a null flag stays unbound and becomes NULL.
            stmt.bindLong(7, IsMainVoter ? 1l: 0l);
        }
 
        String PhoneNumber = entity.getPhoneNumber();
        if (PhoneNumber != null) {
            stmt.bindString(8, PhoneNumber);
        }
    }

    @Override
    protected void attachEntity(MyVoter entity) {
        super.attachEntity(entity);
        // Runs the base bookkeeping first, then gives the entity the session for its
        // relationships.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyVoter readEntity(Cursor cursor, int offset) {
        // The flag at offset + 6 is true for any non-zero value, so a stored 2 also reads as true,
        // and NULL reads as null.
        MyVoter entity = new MyVoter( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // MyVoter_RegisteredUser
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // MyVoter_Voter
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // VoterCode
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // VoterStatusCode
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // IsMainVoter
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // PhoneNumber
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyVoter entity, int offset) {
        // Refills an existing instance in place with the same conversions as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMyVoter_RegisteredUser(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMyVoter_Voter(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVoterCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVoterStatusCode(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIsMainVoter(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setPhoneNumber(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyVoter entity, long rowId) {
        // Copies SQLite's new row id into an entity inserted with a null id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyVoter entity) {
        // A null entity yields a null key.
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
    
    /** Internal query to resolve the "MyVoters" to-many relationship of Voter. */
    public List<MyVoter> _queryVoter_MyVoters(Long MyVoter_Voter) {
        // The lock stops two threads from building the shared query at the same time.
        synchronized (this) {
            if (voter_MyVotersQuery == null) {
                QueryBuilder<MyVoter> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the voter key is set on each call.
                queryBuilder.where(Properties.MyVoter_Voter.eq(null));
                voter_MyVotersQuery = queryBuilder.build();
            }
        }
        // A per-thread copy keeps concurrent callers from overwriting each other's parameter. For
        // example, a call with 7 lists every row whose MY_VOTER__VOTER is 7.
        Query<MyVoter> query = voter_MyVotersQuery.forCurrentThread();
        query.setParameter(0, MyVoter_Voter);
        return query.list();
    }

    /** Internal query to resolve the "MyVoters" to-many relationship of RegisteredUser. */
    public List<MyVoter> _queryRegisteredUser_MyVoters(Long MyVoter_RegisteredUser) {
        // Same build-once scheme as above, but for the registered-user key.
        synchronized (this) {
            if (registeredUser_MyVotersQuery == null) {
                QueryBuilder<MyVoter> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.MyVoter_RegisteredUser.eq(null));
                registeredUser_MyVotersQuery = queryBuilder.build();
            }
        }
        // A per-thread copy; for example, a call with 3 lists every row whose
        // MY_VOTER__REGISTERED_USER is 3.
        Query<MyVoter> query = registeredUser_MyVotersQuery.forCurrentThread();
        query.setParameter(0, MyVoter_RegisteredUser);
        return query.list();
    }

}
