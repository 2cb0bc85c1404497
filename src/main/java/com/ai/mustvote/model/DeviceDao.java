/*
 * Maps Device objects to and from the SQLite table DEVICE for the greenDAO AbstractDao base class.
 * Every column has a fixed index in Properties: bindValues writes fields at that index plus one,
 * and readEntity reads them at a cursor offset plus the same index, so the three must stay in
 * step. After an insert the generated row id is copied back into the entity. A lazily built,
 * cached query returns all devices for one person key.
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
 * DAO for table "DEVICE".
*/
public class DeviceDao extends AbstractDao<Device, Long> {

    public static final String TABLENAME = "DEVICE";

    /**
     * Properties of entity Device.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal (0 to 3) is the column position used by readEntity and, plus one, the bind
         * position in bindValues; for example DeviceRegistrationID is ordinal 2, read at offset +
         * 2 and bound at index 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Platform = new Property(1, String.class, "Platform", false, "PLATFORM");
        public final static Property DeviceRegistrationID = new Property(2, String.class, "DeviceRegistrationID", false, "DEVICE_REGISTRATION_ID");
        public final static Property Device_Person = new Property(3, Long.class, "Device_Person", false, "DEVICE__PERSON");
    };

    /**
     * Built on first use by _queryPerson_Devices and reused afterwards; access is guarded by
     * synchronizing on this DAO.
     */
    private Query<Device> person_DevicesQuery;

    public DeviceDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'DEVICE', so
        // calling it again on an existing database does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DEVICE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PLATFORM' TEXT," + // 1: Platform
                "'DEVICE_REGISTRATION_ID' TEXT," + // 2: DeviceRegistrationID
                "'DEVICE__PERSON' INTEGER);"); // 3: Device_Person
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DEVICE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Device entity) {
        // The statement is reused between entities, so old bindings are cleared first; a null
        // field is then simply left unbound and is stored as SQL NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves the INTEGER PRIMARY KEY unbound, so SQLite assigns a new row id on
            // insert.
            stmt.bindLong(1, id);
        }
 
        String Platform = entity.getPlatform();
        if (Platform != null) {
            stmt.bindString(2, Platform);
        }
 
        String DeviceRegistrationID = entity.getDeviceRegistrationID();
        if (DeviceRegistrationID != null) {
            stmt.bindString(3, DeviceRegistrationID);
        }
 
        Long Device_Person = entity.getDevice_Person();
        if (Device_Person != null) {
            stmt.bindLong(4, Device_Person);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block in the cursor, which starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Device readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so SQL NULL becomes a Java null instead of 0
        // or an empty value.
        Device entity = new Device( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Platform
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // DeviceRegistrationID
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // Device_Person
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Device entity, int offset) {
        // Refills an existing instance in place with the same column order as the constructor path
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlatform(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceRegistrationID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDevice_Person(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Device entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so an entity inserted with a
        // null id has its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Device entity) {
        if(entity != null) {
            // A null entity yields a null key rather than an exception.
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
    
    /** Internal query to resolve the "Devices" to-many relationship of Person. */
    public List<Device> _queryPerson_Devices(Long Device_Person) {
        // The query is built once and shared; the lock keeps two threads from both building it at
        // the same time.
        synchronized (this) {
            if (person_DevicesQuery == null) {
                QueryBuilder<Device> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real person key is filled in on
                // every call.
                queryBuilder.where(Properties.Device_Person.eq(null));
                person_DevicesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setParameter here cannot
        // clash with another thread's call. For example, a call with 5 returns every DEVICE row
        // whose DEVICE__PERSON is 5.
        Query<Device> query = person_DevicesQuery.forCurrentThread();
        query.setParameter(0, Device_Person);
        return query.list();
    }

}
