/*
 * Maps Message objects to and from the SQLite table MESSAGE for greenDAO's AbstractDao. Column
 * positions follow the Properties ordinals, with the Created date stored as an INTEGER of epoch
 * milliseconds. Each entity attached by this DAO receives its DaoSession, which Message needs to
 * load its attachments lazily. LayoutType and the attachment list have no column here.
 */
package com.ai.mustvote.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MESSAGE".
*/
public class MessageDao extends AbstractDao<Message, Long> {

    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "Title", false, "TITLE");
        public final static Property Description = new Property(2, String.class, "Description", false, "DESCRIPTION");
        public final static Property PersonId = new Property(3, Long.class, "PersonId", false, "PERSON_ID");
        /**
         * The Date is kept as an INTEGER holding getTime() milliseconds, and readEntity turns it
         * back into a Date.
         */
        public final static Property Created = new Property(4, java.util.Date.class, "Created", false, "CREATED");
    };

    /**
     * Passed to each attached Message so it can reach MessageAttachmentDao; it stays null when the
     * single-argument constructor is used.
     */
    private DaoSession daoSession;


    /**
     * A DAO built this way attaches messages with a null session, so their getMessageAttachments
     * throws unless the list is already set.
     */
    public MessageDao(DaoConfig config) {
        super(config);
    }
    
    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the five scalar fields have columns; attachments live in their own table.
        db.execSQL("CREATE TABLE " + constraint + "'MESSAGE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TITLE' TEXT," + // 1: Title
                "'DESCRIPTION' TEXT," + // 2: Description
                "'PERSON_ID' INTEGER," + // 3: PersonId
                "'CREATED' INTEGER);"); // 4: Created
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MESSAGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Message entity) {
        // The statement is reused, so bindings are cleared first; an unbound parameter is then
        // NULL rather than a stale value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(2, Title);
        }
 
        String Description = entity.getDescription();
        if (Description != null) {
            stmt.bindString(3, Description);
        }
 
        Long PersonId = entity.getPersonId();
        if (PersonId != null) {
            stmt.bindLong(4, PersonId);
        }
 
        java.util.Date Created = entity.getCreated();
        if (Created != null) {
            // For example, a date one second after the epoch is stored as 1000.
            stmt.bindLong(5, Created.getTime());
        }
    }

    @Override
    protected void attachEntity(Message entity) {
        // Runs the base bookkeeping first, then hands over the session so that lazy attachment
        // loading works on loaded messages.
        super.attachEntity(entity);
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
    public Message readEntity(Cursor cursor, int offset) {
        // A NULL CREATED column gives a null Date; any other value is read as epoch milliseconds
        // into a new Date.
        Message entity = new Message( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Description
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // PersonId
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)) // Created
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPersonId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        // Refills an existing instance in place with the same conversions as the constructor path.
        entity.setCreated(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Message entity, long rowId) {
        // Sets the generated row id on the entity; Message.storeMessage relies on this before
        // linking attachments.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Message entity) {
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
    
}
