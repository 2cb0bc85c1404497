/*
 * Persists AuthenticationRequest objects in the SQLite table AUTHENTICATION_REQUEST through the
 * hooks greenDAO's AbstractDao calls. Each request holds a phone number, an OTP, a verified flag
 * and an expiry. Writes go through bindValues, reads through readKey and the two readEntity
 * methods, and an insert ends with updateKeyAfterInsert setting the generated id. Column order,
 * Property ordinals, 1-based bind indexes and cursor offsets must stay in step. The Boolean flag
 * is kept as INTEGER 1 or 0, and the expiry as epoch milliseconds.
 */
package com.ai.mustvote.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "AUTHENTICATION_REQUEST".
*/
public class AuthenticationRequestDao extends AbstractDao<AuthenticationRequest, Long> {

    /**
     * Must match the name used in the create and drop SQL.
     */
    public static final String TABLENAME = "AUTHENTICATION_REQUEST";

    /**
     * Properties of entity AuthenticationRequest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n is column n of the table and bind index n+1. The expiry column is spelled
         * OTPEXPIRES_ON.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PhoneNumber = new Property(1, String.class, "PhoneNumber", false, "PHONE_NUMBER");
        public final static Property OTP = new Property(2, String.class, "OTP", false, "OTP");
        public final static Property IsVerified = new Property(3, Boolean.class, "IsVerified", false, "IS_VERIFIED");
        public final static Property OTPExpiresOn = new Property(4, java.util.Date.class, "OTPExpiresOn", false, "OTPEXPIRES_ON");
    };


    public AuthenticationRequestDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class; this DAO keeps no reference to it.
     */
    public AuthenticationRequestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only on request, so calling with false on an existing table
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'AUTHENTICATION_REQUEST' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PHONE_NUMBER' TEXT," + // 1: PhoneNumber
                "'OTP' TEXT," + // 2: OTP
                "'IS_VERIFIED' INTEGER," + // 3: IsVerified
                "'OTPEXPIRES_ON' INTEGER);"); // 4: OTPExpiresOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTHENTICATION_REQUEST'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthenticationRequest entity) {
        // Cleared so that a null field leaves its parameter as NULL instead of the value bound for
        // the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String PhoneNumber = entity.getPhoneNumber();
        if (PhoneNumber != null) {
            stmt.bindString(2, PhoneNumber);
        }
 
        String OTP = entity.getOTP();
        if (OTP != null) {
            stmt.bindString(3, OTP);
        }
 
        Boolean IsVerified = entity.getIsVerified();
        if (IsVerified != null) {
            // true binds 1 and false binds 0. A null flag binds nothing and reads back as null, so
            // the column has three states.
            stmt.bindLong(4, IsVerified ? 1l: 0l);
        }
 
        java.util.Date OTPExpiresOn = entity.getOTPExpiresOn();
        if (OTPExpiresOn != null) {
            // The expiry is kept as milliseconds since the epoch. For example, new Date(60000)
            // stores 60000.
            stmt.bindLong(5, OTPExpiresOn.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id at the given offset yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AuthenticationRequest readEntity(Cursor cursor, int offset) {
        // Any non-zero stored flag reads back as true: 1 gives true, 0 gives false, and NULL stays
        // null.
        AuthenticationRequest entity = new AuthenticationRequest( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // PhoneNumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // OTP
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // IsVerified
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)) // OTPExpiresOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthenticationRequest entity, int offset) {
        // Refreshes an existing instance field by field, writing null wherever the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhoneNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOTP(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsVerified(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setOTPExpiresOn(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthenticationRequest entity, long rowId) {
        // Stores the row id SQLite assigned so the request can be updated or deleted by key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AuthenticationRequest entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run UPDATE statements on stored requests.
        return true;
    }
    
}
