/*
 * Maps Person objects to rows of the PERSON SQLite table through the hooks that greenDAO's
 * AbstractDao calls for inserts, updates and loads. On write, bindValues copies each getter into a
 * prepared statement at index ordinal + 1. On read, readEntity takes column offset + ordinal. So
 * the column order in createTable, the Properties ordinals, the bind indices and the cursor
 * offsets must all agree. Created and Modified are millisecond longs in INTEGER columns, and every
 * other non-key field is TEXT. When built with a DaoSession, the DAO passes that session to each
 * entity it attaches.
 */
package com.ai.mustvote.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PERSON".
*/
public class PersonDao extends AbstractDao<Person, Long> {

    /**
     * createTable and dropTable spell the table name out literally, so changing this constant
     * alone does not change the table they touch.
     */
    public static final String TABLENAME = "PERSON";

    /**
     * Properties of entity Person.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, property name, key flag and column name. The
         * ordinal is the column's position in createTable and the offset readEntity adds: WebPIN
         * has ordinal 6, is read at offset + 6 and is bound at statement index 7. Only Id is
         * flagged as the key, and it is mapped to column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        public final static Property Surname = new Property(2, String.class, "Surname", false, "SURNAME");
        public final static Property PhoneNumber = new Property(3, String.class, "PhoneNumber", false, "PHONE_NUMBER");
        public final static Property Email = new Property(4, String.class, "Email", false, "EMAIL");
        public final static Property AccountStatus = new Property(5, String.class, "AccountStatus", false, "ACCOUNT_STATUS");
        public final static Property WebPIN = new Property(6, String.class, "WebPIN", false, "WEB_PIN");
        public final static Property ElectionCardID = new Property(7, String.class, "ElectionCardID", false, "ELECTION_CARD_ID");
        public final static Property GharNumber = new Property(8, String.class, "GharNumber", false, "GHAR_NUMBER");
        public final static Property FirstNameEn = new Property(9, String.class, "FirstNameEn", false, "FIRST_NAME_EN");
        public final static Property FirstNameGu = new Property(10, String.class, "FirstNameGu", false, "FIRST_NAME_GU");
        public final static Property LastNameEn = new Property(11, String.class, "LastNameEn", false, "LAST_NAME_EN");
        public final static Property LastNameGu = new Property(12, String.class, "LastNameGu", false, "LAST_NAME_GU");
        public final static Property FatherNameEn = new Property(13, String.class, "FatherNameEn", false, "FATHER_NAME_EN");
        public final static Property FatherNameGu = new Property(14, String.class, "FatherNameGu", false, "FATHER_NAME_GU");
        public final static Property HusbandNameEn = new Property(15, String.class, "HusbandNameEn", false, "HUSBAND_NAME_EN");
        public final static Property HusbandNameGu = new Property(16, String.class, "HusbandNameGu", false, "HUSBAND_NAME_GU");
        public final static Property GenderEn = new Property(17, String.class, "GenderEn", false, "GENDER_EN");
        public final static Property GenderGu = new Property(18, String.class, "GenderGu", false, "GENDER_GU");
        /**
         * Age is a String in a TEXT column, so any ordering or comparison on it in SQL is textual,
         * e.g. "9" sorts after "10".
         */
        public final static Property Age = new Property(19, String.class, "Age", false, "AGE");
        public final static Property FamilyCode = new Property(20, String.class, "FamilyCode", false, "FAMILY_CODE");
        /**
         * Created and Modified are the only Date properties; they are stored as INTEGER
         * milliseconds, as bindValues and readEntity show.
         */
        public final static Property Created = new Property(21, java.util.Date.class, "Created", false, "CREATED");
        public final static Property Modified = new Property(22, java.util.Date.class, "Modified", false, "MODIFIED");
    };

    /**
     * Session handed to every attached Person; it stays null when the one-argument constructor is
     * used.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null, so attachEntity will give entities a null session.
     */
    public PersonDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attachEntity can pass it to each Person it attaches.
     */
    public PersonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table exists; with false,
        // creating an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which makes it SQLite's rowid, so an insert with no id bound
        // gets a fresh value that updateKeyAfterInsert copies back. The trailing number on each
        // column is its ordinal and must match Properties and the bind and read offsets.
        db.execSQL("CREATE TABLE " + constraint + "'PERSON' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: Name
                "'SURNAME' TEXT," + // 2: Surname
                "'PHONE_NUMBER' TEXT," + // 3: PhoneNumber
                "'EMAIL' TEXT," + // 4: Email
                "'ACCOUNT_STATUS' TEXT," + // 5: AccountStatus
                "'WEB_PIN' TEXT," + // 6: WebPIN
                "'ELECTION_CARD_ID' TEXT," + // 7: ElectionCardID
                "'GHAR_NUMBER' TEXT," + // 8: GharNumber
                "'FIRST_NAME_EN' TEXT," + // 9: FirstNameEn
                "'FIRST_NAME_GU' TEXT," + // 10: FirstNameGu
                "'LAST_NAME_EN' TEXT," + // 11: LastNameEn
                "'LAST_NAME_GU' TEXT," + // 12: LastNameGu
                "'FATHER_NAME_EN' TEXT," + // 13: FatherNameEn
                "'FATHER_NAME_GU' TEXT," + // 14: FatherNameGu
                "'HUSBAND_NAME_EN' TEXT," + // 15: HusbandNameEn
                "'HUSBAND_NAME_GU' TEXT," + // 16: HusbandNameGu
                "'GENDER_EN' TEXT," + // 17: GenderEn
                "'GENDER_GU' TEXT," + // 18: GenderGu
                "'AGE' TEXT," + // 19: Age
                "'FAMILY_CODE' TEXT," + // 20: FamilyCode
                "'CREATED' INTEGER," + // 21: Created
                "'MODIFIED' INTEGER);"); // 22: Modified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw; with true it is a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PERSON'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Person entity) {
        // Bindings persist on a statement between uses. Without this clear, a null field would
        // keep whatever the previous entity bound there; after clearing, any parameter that is
        // skipped goes in as NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL so SQLite assigns the rowid on insert; a non-null id
        // is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Every field below follows the same pattern: it is bound at ordinal + 1 when non-null and
        // left NULL otherwise. An empty string is bound as an empty string, not as NULL.
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }
 
        String Surname = entity.getSurname();
        if (Surname != null) {
            stmt.bindString(3, Surname);
        }
 
        String PhoneNumber = entity.getPhoneNumber();
        if (PhoneNumber != null) {
            stmt.bindString(4, PhoneNumber);
        }
 
        String Email = entity.getEmail();
        if (Email != null) {
            stmt.bindString(5, Email);
        }
 
        String AccountStatus = entity.getAccountStatus();
        if (AccountStatus != null) {
            stmt.bindString(6, AccountStatus);
        }
 
        String WebPIN = entity.getWebPIN();
        if (WebPIN != null) {
            stmt.bindString(7, WebPIN);
        }
 
        String ElectionCardID = entity.getElectionCardID();
        if (ElectionCardID != null) {
            stmt.bindString(8, ElectionCardID);
        }
 
        String GharNumber = entity.getGharNumber();
        if (GharNumber != null) {
            stmt.bindString(9, GharNumber);
        }
 
        String FirstNameEn = entity.getFirstNameEn();
        if (FirstNameEn != null) {
            stmt.bindString(10, FirstNameEn);
        }
 
        String FirstNameGu = entity.getFirstNameGu();
        if (FirstNameGu != null) {
            stmt.bindString(11, FirstNameGu);
        }
 
        String LastNameEn = entity.getLastNameEn();
        if (LastNameEn != null) {
            stmt.bindString(12, LastNameEn);
        }
 
        String LastNameGu = entity.getLastNameGu();
        if (LastNameGu != null) {
            stmt.bindString(13, LastNameGu);
        }
 
        String FatherNameEn = entity.getFatherNameEn();
        if (FatherNameEn != null) {
            stmt.bindString(14, FatherNameEn);
        }
 
        String FatherNameGu = entity.getFatherNameGu();
        if (FatherNameGu != null) {
            stmt.bindString(15, FatherNameGu);
        }
 
        String HusbandNameEn = entity.getHusbandNameEn();
        if (HusbandNameEn != null) {
            stmt.bindString(16, HusbandNameEn);
        }
 
        String HusbandNameGu = entity.getHusbandNameGu();
        if (HusbandNameGu != null) {
            stmt.bindString(17, HusbandNameGu);
        }
 
        String GenderEn = entity.getGenderEn();
        if (GenderEn != null) {
            stmt.bindString(18, GenderEn);
        }
 
        String GenderGu = entity.getGenderGu();
        if (GenderGu != null) {
            stmt.bindString(19, GenderGu);
        }
 
        String Age = entity.getAge();
        if (Age != null) {
            stmt.bindString(20, Age);
        }
 
        String FamilyCode = entity.getFamilyCode();
        if (FamilyCode != null) {
            stmt.bindString(21, FamilyCode);
        }
 
        java.util.Date Created = entity.getCreated();
        if (Created != null) {
            // Dates are stored as milliseconds since the epoch from getTime: a Date 1500 ms after
            // the epoch is written as 1500 and read back by readEntity as new Date(1500).
            stmt.bindLong(22, Created.getTime());
        }
 
        java.util.Date Modified = entity.getModified();
        if (Modified != null) {
            // Modified is the last parameter, index 23 for ordinal 22; a new column needs a bind
            // here at the next index.
            stmt.bindLong(23, Modified.getTime());
        }
    }

    @Override
    protected void attachEntity(Person entity) {
        super.attachEntity(entity);
        // The entity receives the session only after base-class attachment has run; this is null
        // when the one-argument constructor built the DAO.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the _id value at offset + 0, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Person readEntity(Cursor cursor, int offset) {
        // Builds a new Person from one cursor row. offset is the index of this entity's _id
        // column, so with offset 5, Name is read from index 6 and Modified from 27. Arguments must
        // follow the Person constructor's parameter order. Each NULL column becomes null rather
        // than 0 or an empty string.
        Person entity = new Person( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Surname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // PhoneNumber
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Email
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // AccountStatus
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // WebPIN
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ElectionCardID
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // GharNumber
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // FirstNameEn
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // FirstNameGu
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // LastNameEn
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // LastNameGu
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // FatherNameEn
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // FatherNameGu
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // HusbandNameEn
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // HusbandNameGu
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // GenderEn
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // GenderGu
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // Age
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // FamilyCode
            cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)), // Created
            cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)) // Modified
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Person entity, int offset) {
        // Overwrites every field of an existing Person from the row, and fields whose columns are
        // NULL become null. Unlike the other readEntity it keeps the same object, so anyone
        // holding it sees the new values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSurname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhoneNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccountStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWebPIN(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setElectionCardID(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGharNumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFirstNameEn(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFirstNameGu(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLastNameEn(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLastNameGu(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFatherNameEn(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFatherNameGu(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setHusbandNameEn(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setHusbandNameGu(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setGenderEn(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setGenderGu(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAge(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setFamilyCode(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // A NULL CREATED or MODIFIED column yields a null Date rather than a Date at 0 ms.
        entity.setCreated(cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)));
        entity.setModified(cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Person entity, long rowId) {
        // Receives the row id SQLite assigned on insert. Writing it into the entity means a Person
        // inserted without an id carries its new key afterwards, and the same value is returned as
        // the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Person entity) {
        // Returns null for a null entity instead of throwing, and also for a Person whose id is
        // still unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true reports to the base class that Person instances can be changed through
        // their setters, as the in-place readEntity and updateKeyAfterInsert assume.
        return true;
    }
    
}
