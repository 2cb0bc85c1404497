/*
 * Maps Contacts entities to the CONTACTS SQLite table for greenDAO: two nullable integer columns,
 * a phone number and a voter id, with no primary key. Writes go through bindValues and reads
 * through the two readEntity methods. Because the key type is Void, every key method returns null,
 * so the entity carries no key for greenDAO to look rows up by.
 */
package com.ai.mustvote.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ContactsDao extends AbstractDao<Contacts, Void> {

    public static final String TABLENAME = "CONTACTS";

    /**
     * Properties of entity Contacts.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 and 1 are the cursor offsets readEntity adds to its offset; the bind
         * positions in bindValues are one higher because SQLite parameters start at 1.
         */
        public final static Property PhoneNumber = new Property(0, Long.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property VoterId = new Property(1, Long.class, "voterId", false, "VOTER_ID");
    }


    public ContactsDao(DaoConfig config) {
        super(config);
    }
    
    public ContactsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept as is, as in the upgrade path; false
        // makes SQLite fail if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CONTACTS' (" + //
                "'PHONE_NUMBER' INTEGER," + // 0: phoneNumber
                "'VOTER_ID' INTEGER);"); // 1: voterId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONTACTS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Contacts entity) {
        // The statement may be reused for several rows, so old bindings are cleared first; a null
        // field then stays unbound and is written as NULL.
        stmt.clearBindings();
 
        Long phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindLong(1, phoneNumber);
        }
 
        Long voterId = entity.getVoterId();
        if (voterId != null) {
            stmt.bindLong(2, voterId);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so there is nothing to read back.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Contacts readEntity(Cursor cursor, int offset) {
        // The offset shifts both columns, so these reads work wherever the two columns start in
        // the cursor row.
        Contacts entity = new Contacts( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // phoneNumber
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // voterId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Contacts entity, int offset) {
        entity.setPhoneNumber(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVoterId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(Contacts entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Contacts entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
