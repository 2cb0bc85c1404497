/*
 * Maps Voter objects to and from the 28-column VOTER table for greenDAO's AbstractDao. The columns
 * include paired English and Gujarati-suffixed name, gender and address texts, two relation
 * columns, timestamps and a boolean flag. bindValues writes fields as statement parameters 1 to
 * 28, and readEntity reads cursor columns offset+0 to offset+27 in the same order as createTable
 * and Properties. Two relation queries, on VOTER__VOTER2 and VOTER__CAMPAIGN, are each built once
 * under the DAO lock and then run per thread. Entities attached here receive the DaoSession from
 * the two-argument constructor.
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
 * DAO for table "VOTER".
*/
public class VoterDao extends AbstractDao<Voter, Long> {

    /**
     * Must equal the name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "VOTER";

    /**
     * Properties of entity Voter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the readEntity offset for that column and one less than its bindValues
         * parameter index. For example, Status has ordinal 26, is read at offset+26 and is bound
         * as parameter 27.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * VoterNumber is an Integer stored in an INTEGER column, bound via bindLong and read with
         * getInt.
         */
        public final static Property VoterNumber = new Property(1, Integer.class, "VoterNumber", false, "VOTER_NUMBER");
        public final static Property ElectionCardID = new Property(2, String.class, "ElectionCardID", false, "ELECTION_CARD_ID");
        public final static Property GharNumber = new Property(3, String.class, "GharNumber", false, "GHAR_NUMBER");
        public final static Property FirstNameEn = new Property(4, String.class, "FirstNameEn", false, "FIRST_NAME_EN");
        public final static Property FirstNameGu = new Property(5, String.class, "FirstNameGu", false, "FIRST_NAME_GU");
        public final static Property LastNameEn = new Property(6, String.class, "LastNameEn", false, "LAST_NAME_EN");
        public final static Property LastNameGu = new Property(7, String.class, "LastNameGu", false, "LAST_NAME_GU");
        public final static Property FatherNameEn = new Property(8, String.class, "FatherNameEn", false, "FATHER_NAME_EN");
        public final static Property FatherNameGu = new Property(9, String.class, "FatherNameGu", false, "FATHER_NAME_GU");
        public final static Property HusbandNameEn = new Property(10, String.class, "HusbandNameEn", false, "HUSBAND_NAME_EN");
        public final static Property HusbandNameGu = new Property(11, String.class, "HusbandNameGu", false, "HUSBAND_NAME_GU");
        public final static Property GenderEn = new Property(12, String.class, "GenderEn", false, "GENDER_EN");
        public final static Property GenderGu = new Property(13, String.class, "GenderGu", false, "GENDER_GU");
        /**
         * Age is stored as TEXT, so SQL comparisons and ordering on it are string-based: '9' sorts
         * after '10'.
         */
        public final static Property Age = new Property(14, String.class, "Age", false, "AGE");
        public final static Property AddressEn = new Property(15, String.class, "AddressEn", false, "ADDRESS_EN");
        public final static Property AddressGu = new Property(16, String.class, "AddressGu", false, "ADDRESS_GU");
        public final static Property FamilyCode = new Property(17, String.class, "FamilyCode", false, "FAMILY_CODE");
        public final static Property WardNumber = new Property(18, String.class, "WardNumber", false, "WARD_NUMBER");
        public final static Property BhagNumber = new Property(19, String.class, "BhagNumber", false, "BHAG_NUMBER");
        public final static Property VibhagNumber = new Property(20, String.class, "VibhagNumber", false, "VIBHAG_NUMBER");
        public final static Property Reference = new Property(21, Integer.class, "Reference", false, "REFERENCE");
        /**
         * Holds the value that _queryVoter_FamilyMembers matches, linking VOTER rows to other
         * VOTER rows.
         */
        public final static Property Voter_Voter2 = new Property(22, Long.class, "Voter_Voter2", false, "VOTER__VOTER2");
        /**
         * Holds the value that _queryCampaign_Voters matches.
         */
        public final static Property Voter_Campaign = new Property(23, Long.class, "Voter_Campaign", false, "VOTER__CAMPAIGN");
        public final static Property Created = new Property(24, java.util.Date.class, "Created", false, "CREATED");
        public final static Property Modified = new Property(25, java.util.Date.class, "Modified", false, "MODIFIED");
        public final static Property Status = new Property(26, String.class, "Status", false, "STATUS");
        /**
         * The only Boolean property; it is kept in an INTEGER column as 0 or 1.
         */
        public final static Property IsSuggested = new Property(27, Boolean.class, "isSuggested", false, "IS_SUGGESTED");
    };

    /**
     * Set only by the two-argument constructor; attachEntity passes it to every attached Voter.
     */
    private DaoSession daoSession;

    /**
     * Both relation queries start null and are built on first use, then reused.
     */
    private Query<Voter> voter_FamilyMembersQuery;
    private Query<Voter> campaign_VotersQuery;

    /**
     * Leaves daoSession null, so attached entities are given a null session.
     */
    public VoterDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attachEntity can give it to each Voter.
     */
    public VoterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true, an existing VOTER table and its rows are left alone. With false,
        // SQLite fails if the table exists. The column order here must match Properties,
        // bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "'VOTER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'VOTER_NUMBER' INTEGER," + // 1: VoterNumber
                "'ELECTION_CARD_ID' TEXT," + // 2: ElectionCardID
                "'GHAR_NUMBER' TEXT," + // 3: GharNumber
                "'FIRST_NAME_EN' TEXT," + // 4: FirstNameEn
                "'FIRST_NAME_GU' TEXT," + // 5: FirstNameGu
                "'LAST_NAME_EN' TEXT," + // 6: LastNameEn
                "'LAST_NAME_GU' TEXT," + // 7: LastNameGu
                "'FATHER_NAME_EN' TEXT," + // 8: FatherNameEn
                "'FATHER_NAME_GU' TEXT," + // 9: FatherNameGu
                "'HUSBAND_NAME_EN' TEXT," + // 10: HusbandNameEn
                "'HUSBAND_NAME_GU' TEXT," + // 11: HusbandNameGu
                "'GENDER_EN' TEXT," + // 12: GenderEn
                "'GENDER_GU' TEXT," + // 13: GenderGu
                "'AGE' TEXT," + // 14: Age
                "'ADDRESS_EN' TEXT," + // 15: AddressEn
                "'ADDRESS_GU' TEXT," + // 16: AddressGu
                "'FAMILY_CODE' TEXT," + // 17: FamilyCode
                "'WARD_NUMBER' TEXT," + // 18: WardNumber
                "'BHAG_NUMBER' TEXT," + // 19: BhagNumber
                "'VIBHAG_NUMBER' TEXT," + // 20: VibhagNumber
                "'REFERENCE' INTEGER," + // 21: Reference
                "'VOTER__VOTER2' INTEGER," + // 22: Voter_Voter2
                "'VOTER__CAMPAIGN' INTEGER," + // 23: Voter_Campaign
                "'CREATED' INTEGER," + // 24: Created
                "'MODIFIED' INTEGER," + // 25: Modified
                "'STATUS' TEXT," + // 26: Status
                "'IS_SUGGESTED' INTEGER);"); // 27: isSuggested
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, SQLite raises an error if VOTER is missing; with true, the call
        // does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VOTER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Voter entity) {
        // Parameters left unbound are NULL, so clearing first stops an earlier Voter's values from
        // reaching fields that are null on this one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so SQLite assigns the row id on insert, and
            // updateKeyAfterInsert copies it back.
            stmt.bindLong(1, id);
        }
 
        Integer VoterNumber = entity.getVoterNumber();
        if (VoterNumber != null) {
            // The Integer is unboxed and widened to long; for example, 42 is bound as 42L.
            stmt.bindLong(2, VoterNumber);
        }
 
        String ElectionCardID = entity.getElectionCardID();
        if (ElectionCardID != null) {
            // Strings are bound unchanged; only null skips binding, so an empty string is stored
            // as empty text.
            stmt.bindString(3, ElectionCardID);
        }
 
        String GharNumber = entity.getGharNumber();
        if (GharNumber != null) {
            stmt.bindString(4, GharNumber);
        }
 
        String FirstNameEn = entity.getFirstNameEn();
        if (FirstNameEn != null) {
            stmt.bindString(5, FirstNameEn);
        }
 
        String FirstNameGu = entity.getFirstNameGu();
        if (FirstNameGu != null) {
            stmt.bindString(6, FirstNameGu);
        }
 
        String LastNameEn = entity.getLastNameEn();
        if (LastNameEn != null) {
            stmt.bindString(7, LastNameEn);
        }
 
        String LastNameGu = entity.getLastNameGu();
        if (LastNameGu != null) {
            stmt.bindString(8, LastNameGu);
        }
 
        String FatherNameEn = entity.getFatherNameEn();
        if (FatherNameEn != null) {
            stmt.bindString(9, FatherNameEn);
        }
 
        String FatherNameGu = entity.getFatherNameGu();
        if (FatherNameGu != null) {
            stmt.bindString(10, FatherNameGu);
        }
 
        String HusbandNameEn = entity.getHusbandNameEn();
        if (HusbandNameEn != null) {
            stmt.bindString(11, HusbandNameEn);
        }
 
        String HusbandNameGu = entity.getHusbandNameGu();
        if (HusbandNameGu != null) {
            stmt.bindString(12, HusbandNameGu);
        }
 
        String GenderEn = entity.getGenderEn();
        if (GenderEn != null) {
            stmt.bindString(13, GenderEn);
        }
 
        String GenderGu = entity.getGenderGu();
        if (GenderGu != null) {
            stmt.bindString(14, GenderGu);
        }
 
        String Age = entity.getAge();
        if (Age != null) {
            stmt.bindString(15, Age);
        }
 
        String AddressEn = entity.getAddressEn();
        if (AddressEn != null) {
            stmt.bindString(16, AddressEn);
        }
 
        String AddressGu = entity.getAddressGu();
        if (AddressGu != null) {
            stmt.bindString(17, AddressGu);
        }
 
        String FamilyCode = entity.getFamilyCode();
        if (FamilyCode != null) {
            stmt.bindString(18, FamilyCode);
        }
 
        String WardNumber = entity.getWardNumber();
        if (WardNumber != null) {
            stmt.bindString(19, WardNumber);
        }
 
        String BhagNumber = entity.getBhagNumber();
        if (BhagNumber != null) {
            stmt.bindString(20, BhagNumber);
        }
 
        String VibhagNumber = entity.getVibhagNumber();
        if (VibhagNumber != null) {
            stmt.bindString(21, VibhagNumber);
        }
 
        Integer Reference = entity.getReference();
        if (Reference != null) {
            stmt.bindLong(22, Reference);
        }
 
        Long Voter_Voter2 = entity.getVoter_Voter2();
        if (Voter_Voter2 != null) {
            // Relation value for the family-members query; if it is null, the column stays NULL.
            stmt.bindLong(23, Voter_Voter2);
        }
 
        Long Voter_Campaign = entity.getVoter_Campaign();
        if (Voter_Campaign != null) {
            // Relation value for the campaign query; if it is null, the column stays NULL.
            stmt.bindLong(24, Voter_Campaign);
        }
 
        java.util.Date Created = entity.getCreated();
        if (Created != null) {
            // Dates are stored as epoch milliseconds; for example, new Date(2000) is bound as
            // 2000.
            stmt.bindLong(25, Created.getTime());
        }
 
        java.util.Date Modified = entity.getModified();
        if (Modified != null) {
            stmt.bindLong(26, Modified.getTime());
        }
 
        String Status = entity.getStatus();
        if (Status != null) {
            stmt.bindString(27, Status);
        }
 
        Boolean isSuggested = entity.getIsSuggested();
        if (isSuggested != null) {
            // true is stored as 1 and false as 0. readEntity treats any non-zero value as true, so
            // a 2 in this column reads as true.
            stmt.bindLong(28, isSuggested ? 1l: 0l);
        }
    }

    @Override
    protected void attachEntity(Voter entity) {
        // Does the base-class attachment first, then gives the entity this DAO's session, which is
        // null with the one-argument constructor.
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
    public Voter readEntity(Cursor cursor, int offset) {
        // The 28 arguments follow column order. With offset 0, Voter_Voter2 comes from column 22
        // and isSuggested from column 27; each NULL becomes null.
        Voter entity = new Voter( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // VoterNumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ElectionCardID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // GharNumber
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // FirstNameEn
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // FirstNameGu
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // LastNameEn
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // LastNameGu
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // FatherNameEn
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // FatherNameGu
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // HusbandNameEn
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // HusbandNameGu
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // GenderEn
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // GenderGu
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // Age
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // AddressEn
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // AddressGu
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // FamilyCode
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // WardNumber
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // BhagNumber
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // VibhagNumber
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // Reference
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // Voter_Voter2
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // Voter_Campaign
            cursor.isNull(offset + 24) ? null : new java.util.Date(cursor.getLong(offset + 24)), // Created
            cursor.isNull(offset + 25) ? null : new java.util.Date(cursor.getLong(offset + 25)), // Modified
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // Status
            cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0 // isSuggested
        );
        // Returns a new instance each call; this method does not share or cache it.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Voter entity, int offset) {
        // Refills all 28 fields of an existing Voter in column order, writing null wherever a
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVoterNumber(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setElectionCardID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGharNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFirstNameEn(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFirstNameGu(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastNameEn(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastNameGu(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFatherNameEn(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFatherNameGu(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHusbandNameEn(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHusbandNameGu(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setGenderEn(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGenderGu(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAge(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAddressEn(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAddressGu(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFamilyCode(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setWardNumber(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBhagNumber(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setVibhagNumber(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setReference(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setVoter_Voter2(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setVoter_Campaign(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setCreated(cursor.isNull(offset + 24) ? null : new java.util.Date(cursor.getLong(offset + 24)));
        entity.setModified(cursor.isNull(offset + 25) ? null : new java.util.Date(cursor.getLong(offset + 25)));
        entity.setStatus(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // A NULL column gives null and not false, so the three states null, false and true all
        // survive a round trip.
        entity.setIsSuggested(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Voter entity, long rowId) {
        // _id aliases SQLite's row id, so the id assigned on insert is written back into the
        // Voter.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Voter entity) {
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
    
    /** Internal query to resolve the "FamilyMembers" to-many relationship of Voter. */
    public List<Voter> _queryVoter_FamilyMembers(Long Voter_Voter2) {
        // Under this DAO's lock, only the first caller builds the query; the campaign query below
        // uses the same lock.
        synchronized (this) {
            if (voter_FamilyMembersQuery == null) {
                QueryBuilder<Voter> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the test on VOTER__VOTER2; each call sets
                // the real value below.
                queryBuilder.where(Properties.Voter_Voter2.eq(null));
                voter_FamilyMembersQuery = queryBuilder.build();
            }
        }
        // The per-thread copy keeps this call's parameter from reaching a query running on another
        // thread.
        Query<Voter> query = voter_FamilyMembersQuery.forCurrentThread();
        // For example, passing 7 lists every Voter whose VOTER__VOTER2 is 7, or an empty list when
        // none match.
        query.setParameter(0, Voter_Voter2);
        return query.list();
    }

    /** Internal query to resolve the "Voters" to-many relationship of Campaign. */
    public List<Voter> _queryCampaign_Voters(Long Voter_Campaign) {
        // Built once under the same DAO lock as the family-members query.
        synchronized (this) {
            if (campaign_VotersQuery == null) {
                QueryBuilder<Voter> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the test on VOTER__CAMPAIGN.
                queryBuilder.where(Properties.Voter_Campaign.eq(null));
                campaign_VotersQuery = queryBuilder.build();
            }
        }
        // A copy tied to this thread, so this call's parameter stays separate from other threads'
        // calls.
        Query<Voter> query = campaign_VotersQuery.forCurrentThread();
        query.setParameter(0, Voter_Campaign);
        // Returns every Voter whose VOTER__CAMPAIGN equals the argument, or an empty list when no
        // row matches.
        return query.list();
    }

}
