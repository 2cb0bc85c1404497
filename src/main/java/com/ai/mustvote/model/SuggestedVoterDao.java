/*
 * Maps SuggestedVoter objects to and from the SUGGESTED_VOTER table for greenDAO's AbstractDao.
 * There are two TEXT columns holding the phone-number and suggestion strings as stored, plus two
 * INTEGER id columns. bindValues writes fields as statement parameters 1 to 5 in the same order
 * that createTable declares the columns and readEntity reads them at offset+0 to offset+4. Keep
 * that order aligned everywhere when adding or moving a column.
 */
package com.ai.mustvote.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SUGGESTED_VOTER".
*/
public class SuggestedVoterDao extends AbstractDao<SuggestedVoter, Long> {

    /**
     * Must equal the name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "SUGGESTED_VOTER";

    /**
     * Properties of entity SuggestedVoter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are the cursor offsets used by readEntity; bindValues uses the ordinal
         * plus one as the parameter index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * UserPhoneNumbers and SuggestedVoters are plain strings to this DAO; any inner structure
         * they carry is neither parsed nor checked here.
         */
        public final static Property UserPhoneNumbers = new Property(1, String.class, "UserPhoneNumbers", false, "USER_PHONE_NUMBERS");
        public final static Property SuggestedVoters = new Property(2, String.class, "SuggestedVoters", false, "SUGGESTED_VOTERS");
        public final static Property PersonId = new Property(3, Long.class, "PersonId", false, "PERSON_ID");
        public final static Property CampaignId = new Property(4, Long.class, "CampaignId", false, "CAMPAIGN_ID");
    };


    public SuggestedVoterDao(DaoConfig config) {
        super(config);
    }
    
    public SuggestedVoterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true, an existing table is kept as it is. With false, SQLite reports an
        // error if the table is already there.
        db.execSQL("CREATE TABLE " + constraint + "'SUGGESTED_VOTER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USER_PHONE_NUMBERS' TEXT," + // 1: UserPhoneNumbers
                "'SUGGESTED_VOTERS' TEXT," + // 2: SuggestedVoters
                "'PERSON_ID' INTEGER," + // 3: PersonId
                "'CAMPAIGN_ID' INTEGER);"); // 4: CampaignId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SUGGESTED_VOTER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SuggestedVoter entity) {
        // Unbound parameters are NULL, so clearing first stops values from an earlier entity on
        // the same statement from carrying into null fields.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so SQLite assigns the row id on insert.
            stmt.bindLong(1, id);
        }
 
        String UserPhoneNumbers = entity.getUserPhoneNumbers();
        if (UserPhoneNumbers != null) {
            // Strings are bound as they are; an empty string is stored as empty text, not as NULL.
            stmt.bindString(2, UserPhoneNumbers);
        }
 
        String SuggestedVoters = entity.getSuggestedVoters();
        if (SuggestedVoters != null) {
            stmt.bindString(3, SuggestedVoters);
        }
 
        Long PersonId = entity.getPersonId();
        if (PersonId != null) {
            stmt.bindLong(4, PersonId);
        }
 
        Long CampaignId = entity.getCampaignId();
        if (CampaignId != null) {
            stmt.bindLong(5, CampaignId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset+0 and maps NULL to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SuggestedVoter readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order: with offset 0, the two strings come from
        // columns 1 and 2 and the ids from columns 3 and 4.
        SuggestedVoter entity = new SuggestedVoter( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // UserPhoneNumbers
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // SuggestedVoters
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // PersonId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // CampaignId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SuggestedVoter entity, int offset) {
        // Refills an existing instance from the same columns, writing null where a column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserPhoneNumbers(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSuggestedVoters(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPersonId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCampaignId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SuggestedVoter entity, long rowId) {
        // Copies the SQLite-assigned row id, which _id aliases, into the entity after an insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SuggestedVoter entity) {
        // Returns null for a null entity and for an entity that has no id yet.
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
