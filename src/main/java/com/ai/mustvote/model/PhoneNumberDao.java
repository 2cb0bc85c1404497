/*
 * Maps PhoneNumber objects to the PHONE_NUMBER table. Properties ordinals, createTable column
 * order, bind index ordinal + 1 and cursor offset + ordinal must all agree. PHONE_NUMBER__VOTER
 * holds a Voter id as a plain INTEGER with no constraint. _queryVoter_PhoneNumbers lists the
 * numbers whose column equals a given id, reusing one query that is built lazily. No DaoSession is
 * stored, and PhoneNumber has no method to receive one.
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
 * DAO for table "PHONE_NUMBER".
*/
public class PhoneNumberDao extends AbstractDao<PhoneNumber, Long> {

    public static final String TABLENAME = "PHONE_NUMBER";

    /**
     * Properties of entity PhoneNumber.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Number = new Property(1, String.class, "Number", false, "NUMBER");
        /**
         * The column name has a double underscore, PHONE_NUMBER__VOTER, for property
         * PhoneNumber_Voter; raw SQL must use that exact name.
         */
        public final static Property PhoneNumber_Voter = new Property(2, Long.class, "PhoneNumber_Voter", false, "PHONE_NUMBER__VOTER");
    };

    /**
     * Cached query shared by all threads; it is built on the first call to
     * _queryVoter_PhoneNumbers and guarded by this DAO's monitor.
     */
    private Query<PhoneNumber> voter_PhoneNumbersQuery;

    public PhoneNumberDao(DaoConfig config) {
        super(config);
    }
    
    public PhoneNumberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PHONE_NUMBER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NUMBER' TEXT," + // 1: Number
                "'PHONE_NUMBER__VOTER' INTEGER);"); // 2: PhoneNumber_Voter
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PHONE_NUMBER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PhoneNumber entity) {
        // Clearing stops a null Number or PhoneNumber_Voter from inheriting the previous entity's
        // binding; such fields go in as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String Number = entity.getNumber();
        if (Number != null) {
            stmt.bindString(2, Number);
        }
 
        Long PhoneNumber_Voter = entity.getPhoneNumber_Voter();
        if (PhoneNumber_Voter != null) {
            stmt.bindLong(3, PhoneNumber_Voter);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PhoneNumber readEntity(Cursor cursor, int offset) {
        // Arguments follow the PhoneNumber constructor order (id, Number, PhoneNumber_Voter), read
        // from offset, offset + 1 and offset + 2.
        PhoneNumber entity = new PhoneNumber( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Number
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // PhoneNumber_Voter
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PhoneNumber entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhoneNumber_Voter(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PhoneNumber entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so a PhoneNumber inserted
        // without an id carries its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PhoneNumber entity) {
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
    
    /** Internal query to resolve the "PhoneNumbers" to-many relationship of Voter. */
    public List<PhoneNumber> _queryVoter_PhoneNumbers(Long PhoneNumber_Voter) {
        // The check and the build both happen under the lock, so two threads making the first call
        // do not both build and overwrite the cached query.
        synchronized (this) {
            if (voter_PhoneNumbersQuery == null) {
                QueryBuilder<PhoneNumber> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real voter id is set on each call by
                // setParameter below.
                queryBuilder.where(Properties.PhoneNumber_Voter.eq(null));
                voter_PhoneNumbersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // does not change one another thread is running. A call with 42 returns every row whose
        // PHONE_NUMBER__VOTER is 42, or an empty list when none match.
        Query<PhoneNumber> query = voter_PhoneNumbersQuery.forCurrentThread();
        query.setParameter(0, PhoneNumber_Voter);
        return query.list();
    }

}
