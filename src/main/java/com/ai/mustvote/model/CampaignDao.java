/*
 * Maps Campaign objects onto the SQLite table CAMPAIGN for greenDAO's AbstractDao. Each Campaign
 * has twenty fields, ranging from title and election dates to location, contact and target
 * figures. The base class drives it: bindValues copies fields into a statement, readKey and both
 * readEntity methods rebuild objects from a cursor, updateKeyAfterInsert stores the generated id,
 * and attachEntity gives each attached Campaign this DAO's session. The twenty columns appear in
 * the same order in createTable, in Property ordinals 0 to 19, in bind indexes 1 to 20 and in
 * cursor offsets. Adding or moving a field means changing all four together.
 */
package com.ai.mustvote.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CAMPAIGN".
*/
public class CampaignDao extends AbstractDao<Campaign, Long> {

    /**
     * Must match the table name used in the create and drop SQL.
     */
    public static final String TABLENAME = "CAMPAIGN";

    /**
     * Properties of entity Campaign.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the _id key. Each ordinal must equal the column's position in createTable,
         * because readEntity reads offset plus ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "Title", false, "TITLE");
        public final static Property ElectionType = new Property(2, String.class, "ElectionType", false, "ELECTION_TYPE");
        /**
         * Year, Constituency and MyVotersTarget are Integer properties kept in INTEGER columns.
         */
        public final static Property Year = new Property(3, Integer.class, "Year", false, "YEAR");
        /**
         * The three election dates, like Created and Modified, are Date properties stored as
         * INTEGER milliseconds.
         */
        public final static Property ElectionDate = new Property(4, java.util.Date.class, "ElectionDate", false, "ELECTION_DATE");
        public final static Property ElectionStartDate = new Property(5, java.util.Date.class, "ElectionStartDate", false, "ELECTION_START_DATE");
        public final static Property ElectionEndDate = new Property(6, java.util.Date.class, "ElectionEndDate", false, "ELECTION_END_DATE");
        public final static Property Area = new Property(7, String.class, "Area", false, "AREA");
        public final static Property City = new Property(8, String.class, "City", false, "CITY");
        public final static Property State = new Property(9, String.class, "State", false, "STATE");
        public final static Property Region = new Property(10, String.class, "Region", false, "REGION");
        public final static Property Zone = new Property(11, String.class, "Zone", false, "ZONE");
        public final static Property Country = new Property(12, String.class, "Country", false, "COUNTRY");
        /**
         * A numeric field, unlike the text location fields just before it.
         */
        public final static Property Constituency = new Property(13, Integer.class, "Constituency", false, "CONSTITUENCY");
        public final static Property InChargePhone = new Property(14, String.class, "InChargePhone", false, "IN_CHARGE_PHONE");
        public final static Property FacebookLink = new Property(15, String.class, "FacebookLink", false, "FACEBOOK_LINK");
        public final static Property TwitterLink = new Property(16, String.class, "TwitterLink", false, "TWITTER_LINK");
        public final static Property MyVotersTarget = new Property(17, Integer.class, "MyVotersTarget", false, "MY_VOTERS_TARGET");
        public final static Property Created = new Property(18, java.util.Date.class, "Created", false, "CREATED");
        /**
         * Modified is the last property, at ordinal 19. New properties added after it must take
         * ordinal 20 and a new last column.
         */
        public final static Property Modified = new Property(19, java.util.Date.class, "Modified", false, "MODIFIED");
    };

    /**
     * Null unless the two-argument constructor was used. attachEntity passes along whatever is
     * held here.
     */
    private DaoSession daoSession;


    /**
     * Built this way, the DAO holds no session, and attached entities receive null.
     */
    public CampaignDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attachEntity can hand it to each entity.
     */
    public CampaignDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The prefix is empty when ifNotExists is false, so the statement fails if CAMPAIGN
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TEXT columns hold the strings. INTEGER columns hold the numbers, the date milliseconds
        // and _id, which SQLite assigns when no id is bound.
        db.execSQL("CREATE TABLE " + constraint + "'CAMPAIGN' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TITLE' TEXT," + // 1: Title
                "'ELECTION_TYPE' TEXT," + // 2: ElectionType
                "'YEAR' INTEGER," + // 3: Year
                "'ELECTION_DATE' INTEGER," + // 4: ElectionDate
                "'ELECTION_START_DATE' INTEGER," + // 5: ElectionStartDate
                "'ELECTION_END_DATE' INTEGER," + // 6: ElectionEndDate
                "'AREA' TEXT," + // 7: Area
                "'CITY' TEXT," + // 8: City
                "'STATE' TEXT," + // 9: State
                "'REGION' TEXT," + // 10: Region
                "'ZONE' TEXT," + // 11: Zone
                "'COUNTRY' TEXT," + // 12: Country
                "'CONSTITUENCY' INTEGER," + // 13: Constituency
                "'IN_CHARGE_PHONE' TEXT," + // 14: InChargePhone
                "'FACEBOOK_LINK' TEXT," + // 15: FacebookLink
                "'TWITTER_LINK' TEXT," + // 16: TwitterLink
                "'MY_VOTERS_TARGET' INTEGER," + // 17: MyVotersTarget
                "'CREATED' INTEGER," + // 18: Created
                "'MODIFIED' INTEGER);"); // 19: Modified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CAMPAIGN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Campaign entity) {
        // The statement is reused, so bindings are cleared first. A null field then leaves its
        // parameter NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index 1 is _id. A null id binds nothing, and SQLite picks the key on insert.
            stmt.bindLong(1, id);
        }
 
        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(2, Title);
        }
 
        String ElectionType = entity.getElectionType();
        if (ElectionType != null) {
            stmt.bindString(3, ElectionType);
        }
 
        Integer Year = entity.getYear();
        if (Year != null) {
            // The Integer is widened to long for bindLong. A null Year binds nothing and reads
            // back as null, not 0.
            stmt.bindLong(4, Year);
        }
 
        java.util.Date ElectionDate = entity.getElectionDate();
        if (ElectionDate != null) {
            // Election dates bind as getTime() milliseconds. For example, new Date(86400000) binds
            // 86400000.
            stmt.bindLong(5, ElectionDate.getTime());
        }
 
        java.util.Date ElectionStartDate = entity.getElectionStartDate();
        if (ElectionStartDate != null) {
            stmt.bindLong(6, ElectionStartDate.getTime());
        }
 
        java.util.Date ElectionEndDate = entity.getElectionEndDate();
        if (ElectionEndDate != null) {
            // The end date binds at index 7, one above its ordinal 6, like every field here.
            stmt.bindLong(7, ElectionEndDate.getTime());
        }
 
        String Area = entity.getArea();
        if (Area != null) {
            // The six location strings follow at indexes 8 to 13, in the same order as the table.
            stmt.bindString(8, Area);
        }
 
        String City = entity.getCity();
        if (City != null) {
            stmt.bindString(9, City);
        }
 
        String State = entity.getState();
        if (State != null) {
            stmt.bindString(10, State);
        }
 
        String Region = entity.getRegion();
        if (Region != null) {
            stmt.bindString(11, Region);
        }
 
        String Zone = entity.getZone();
        if (Zone != null) {
            stmt.bindString(12, Zone);
        }
 
        String Country = entity.getCountry();
        if (Country != null) {
            stmt.bindString(13, Country);
        }
 
        Integer Constituency = entity.getConstituency();
        if (Constituency != null) {
            // Constituency is bound as a number at index 14, between the location strings and the
            // phone field.
            stmt.bindLong(14, Constituency);
        }
 
        String InChargePhone = entity.getInChargePhone();
        if (InChargePhone != null) {
            // The phone and the two link strings occupy indexes 15 to 17.
            stmt.bindString(15, InChargePhone);
        }
 
        String FacebookLink = entity.getFacebookLink();
        if (FacebookLink != null) {
            stmt.bindString(16, FacebookLink);
        }
 
        String TwitterLink = entity.getTwitterLink();
        if (TwitterLink != null) {
            stmt.bindString(17, TwitterLink);
        }
 
        Integer MyVotersTarget = entity.getMyVotersTarget();
        if (MyVotersTarget != null) {
            // MyVotersTarget binds at 18. Zero is stored as 0, unlike null, which leaves the
            // column NULL.
            stmt.bindLong(18, MyVotersTarget);
        }
 
        java.util.Date Created = entity.getCreated();
        if (Created != null) {
            // Created and Modified close the row at indexes 19 and 20, one above ordinals 18 and
            // 19.
            stmt.bindLong(19, Created.getTime());
        }
 
        java.util.Date Modified = entity.getModified();
        if (Modified != null) {
            stmt.bindLong(20, Modified.getTime());
        }
    }

    /**
     * Runs the base attach first, then gives the entity this DAO's session, which may be null.
     */
    @Override
    protected void attachEntity(Campaign entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id at this entity's offset in the row. A NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Campaign readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 19. Each NULL column becomes null instead of 0, an
        // empty string or an epoch Date.
        Campaign entity = new Campaign( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ElectionType
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // Year
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // ElectionDate
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // ElectionStartDate
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // ElectionEndDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Area
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // City
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // State
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Region
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // Zone
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // Country
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // Constituency
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // InChargePhone
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // FacebookLink
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // TwitterLink
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // MyVotersTarget
            cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)), // Created
            cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)) // Modified
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Campaign entity, int offset) {
        // Refreshes all twenty fields of an existing instance, setting null wherever a column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setElectionType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setYear(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        // Date columns are rebuilt with new Date(millis), so a stored 86400000 returns a Date
        // equal to the one bound.
        entity.setElectionDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setElectionStartDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setElectionEndDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setArea(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCity(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setState(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRegion(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setZone(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCountry(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Integer columns come back through getInt. This matches their Integer properties, and
        // NULL stays null.
        entity.setConstituency(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setInChargePhone(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFacebookLink(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTwitterLink(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMyVotersTarget(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setCreated(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
        // Modified is read from offset plus 19, the last column. A shorter cursor row would fail
        // here.
        entity.setModified(cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Campaign entity, long rowId) {
        // Stores the row id SQLite assigned so later updates and deletes can find the row. The
        // same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Campaign entity) {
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
        // Returning true lets the base class issue UPDATE statements for CAMPAIGN rows.
        return true;
    }
    
}
