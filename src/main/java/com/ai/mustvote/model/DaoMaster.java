/*
 * Builds and versions the app's local SQLite schema for greenDAO. The static helpers create or
 * drop the nineteen tables by calling each DAO's own table method. The open helpers hook those
 * helpers into Android's database lifecycle at SCHEMA_VERSION. The constructor registers the same
 * nineteen DAO classes, so each new DaoSession receives a config for every table. The
 * SQLiteDatabase must already be open when the constructor runs, because the master and every
 * session it creates are built on it.
 */
package com.ai.mustvote.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper, so opening a database stored at a lower version triggers
     * onUpgrade, while a brand-new database triggers onCreate.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With false, creation fails if any table already exists; onCreate passes false because it
        // runs only for a new database.
        PersonDao.createTable(db, ifNotExists);
        CampaignDao.createTable(db, ifNotExists);
        RegisteredUserDao.createTable(db, ifNotExists);
        RegisteredUsersStatsDao.createTable(db, ifNotExists);
        DeviceDao.createTable(db, ifNotExists);
        AuthenticationRequestDao.createTable(db, ifNotExists);
        WardDao.createTable(db, ifNotExists);
        BhagDao.createTable(db, ifNotExists);
        VoterDao.createTable(db, ifNotExists);
        VoterStatusDao.createTable(db, ifNotExists);
        MyVoterDao.createTable(db, ifNotExists);
        MyVoterStatsDao.createTable(db, ifNotExists);
        VibhagDao.createTable(db, ifNotExists);
        PhoneNumberDao.createTable(db, ifNotExists);
        SuggestedVoterDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        MessageAttachmentDao.createTable(db, ifNotExists);
        ACLDao.createTable(db, ifNotExists);
        ContactsDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        PersonDao.dropTable(db, ifExists);
        CampaignDao.dropTable(db, ifExists);
        RegisteredUserDao.dropTable(db, ifExists);
        RegisteredUsersStatsDao.dropTable(db, ifExists);
        DeviceDao.dropTable(db, ifExists);
        AuthenticationRequestDao.dropTable(db, ifExists);
        WardDao.dropTable(db, ifExists);
        BhagDao.dropTable(db, ifExists);
        VoterDao.dropTable(db, ifExists);
        VoterStatusDao.dropTable(db, ifExists);
        MyVoterDao.dropTable(db, ifExists);
        MyVoterStatsDao.dropTable(db, ifExists);
        VibhagDao.dropTable(db, ifExists);
        PhoneNumberDao.dropTable(db, ifExists);
        SuggestedVoterDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        MessageAttachmentDao.dropTable(db, ifExists);
        ACLDao.dropTable(db, ifExists);
        ContactsDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because it does not implement onUpgrade; subclasses such as DevOpenHelper decide
     * how to migrate.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion);
            // Branches on the target version, not the starting one. Because SCHEMA_VERSION is 3,
            // every upgrade this helper sees, whether from 1 or from 2, runs only the version 3
            // steps.
            switch (newVersion) {
            	case 2:
            		// Adds CONTACTS only when it is missing and leaves other tables and their data
            		// untouched.
            		ContactsDao.createTable(db, true);
            		
            		break;
            	case 3:
            		
            		// Dropping first rebuilds CONTACTS with the current column layout and discards
            		// any contact rows it held.
            		ContactsDao.dropTable(db, true);
            		ContactsDao.createTable(db, true);
            		
            		// SQLite rejects ADD COLUMN for a name that already exists, so these three
            		// statements assume the previous schema lacked these columns.
            		db.execSQL("ALTER TABLE MY_VOTER ADD COLUMN 'PHONE_NUMBER' TEXT;");
            		
            		db.execSQL("ALTER TABLE VOTER ADD COLUMN 'VOTER_VOTER2' INTEGER;");
            		db.execSQL("ALTER TABLE VOTER ADD COLUMN 'VOTER__VOTER2' INTEGER;");
            		
            	default:
            		break;
            }
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registered class adds an entry to daoConfigMap, which newSession hands to every
        // DaoSession.
        registerDaoClass(PersonDao.class);
        registerDaoClass(CampaignDao.class);
        registerDaoClass(RegisteredUserDao.class);
        registerDaoClass(RegisteredUsersStatsDao.class);
        registerDaoClass(DeviceDao.class);
        registerDaoClass(AuthenticationRequestDao.class);
        registerDaoClass(WardDao.class);
        registerDaoClass(BhagDao.class);
        registerDaoClass(VoterDao.class);
        registerDaoClass(VoterStatusDao.class);
        registerDaoClass(MyVoterDao.class);
        registerDaoClass(MyVoterStatsDao.class);
        registerDaoClass(VibhagDao.class);
        registerDaoClass(PhoneNumberDao.class);
        registerDaoClass(SuggestedVoterDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(MessageAttachmentDao.class);
        registerDaoClass(ACLDao.class);
        registerDaoClass(ContactsDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The default session uses the Session identity scope; newSession(type) lets the caller
        // choose another scope, and both share this master's database and DAO configs.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
