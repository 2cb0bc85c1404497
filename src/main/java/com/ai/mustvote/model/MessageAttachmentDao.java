/*
 * Maps MessageAttachment objects to and from the SQLite table MESSAGE_ATTACHMENT for greenDAO's
 * AbstractDao. Property ordinals fix each column's position: bindValues binds at ordinal plus one
 * and readEntity reads at offset plus ordinal, so the Properties list, CREATE TABLE, bindValues
 * and both readEntity methods must keep the same order. Inserts copy the generated row id back
 * into the entity. A cached query built on first use lists the attachments of one message;
 * Message.getMessageAttachments calls it.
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
 * DAO for table "MESSAGE_ATTACHMENT".
*/
public class MessageAttachmentDao extends AbstractDao<MessageAttachment, Long> {

    public static final String TABLENAME = "MESSAGE_ATTACHMENT";

    /**
     * Properties of entity MessageAttachment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 6 give the cursor offset and, plus one, the bind index; for example, Type
         * is read at offset + 3 and bound at index 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        public final static Property BlobName = new Property(2, String.class, "BlobName", false, "BLOB_NAME");
        public final static Property Type = new Property(3, String.class, "Type", false, "TYPE");
        public final static Property Quality = new Property(4, String.class, "Quality", false, "QUALITY");
        /**
         * Stored locally even though the entity field is not exposed to JSON.
         */
        public final static Property LocalPath = new Property(5, String.class, "LocalPath", false, "LOCAL_PATH");
        /**
         * Foreign key to the message; the column has a double underscore because the field name
         * contains an underscore.
         */
        public final static Property MessageAttachment_Message = new Property(6, Long.class, "MessageAttachment_Message", false, "MESSAGE_ATTACHMENT__MESSAGE");
    };

    /**
     * Built on first use and reused afterwards; guarded by synchronizing on this DAO.
     */
    private Query<MessageAttachment> message_MessageAttachmentsQuery;

    public MessageAttachmentDao(DaoConfig config) {
        super(config);
    }
    
    public MessageAttachmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call on an existing database does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MESSAGE_ATTACHMENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: Name
                "'BLOB_NAME' TEXT," + // 2: BlobName
                "'TYPE' TEXT," + // 3: Type
                "'QUALITY' TEXT," + // 4: Quality
                "'LOCAL_PATH' TEXT," + // 5: LocalPath
                "'MESSAGE_ATTACHMENT__MESSAGE' INTEGER);"); // 6: MessageAttachment_Message
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MESSAGE_ATTACHMENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MessageAttachment entity) {
        // Clearing first ensures a null field stays unbound, so it is stored as SQL NULL rather
        // than the previous row's value on the reused statement.
        stmt.clearBindings();
 
        // A null id leaves the primary key unbound so that SQLite generates one.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }
 
        String BlobName = entity.getBlobName();
        if (BlobName != null) {
            stmt.bindString(3, BlobName);
        }
 
        String Type = entity.getType();
        if (Type != null) {
            stmt.bindString(4, Type);
        }
 
        String Quality = entity.getQuality();
        if (Quality != null) {
            stmt.bindString(5, Quality);
        }
 
        // A null LocalPath, for example an attachment not yet downloaded, is stored as NULL.
        String LocalPath = entity.getLocalPath();
        if (LocalPath != null) {
            stmt.bindString(6, LocalPath);
        }
 
        // Bound at index 7, the last slot, matching ordinal 6.
        Long MessageAttachment_Message = entity.getMessageAttachment_Message();
        if (MessageAttachment_Message != null) {
            stmt.bindLong(7, MessageAttachment_Message);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at the first position of this entity's block in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MessageAttachment readEntity(Cursor cursor, int offset) {
        // Each column goes through isNull, so SQL NULL maps to a Java null rather than 0 or an
        // empty value.
        MessageAttachment entity = new MessageAttachment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // BlobName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Quality
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // LocalPath
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // MessageAttachment_Message
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageAttachment entity, int offset) {
        // Refreshes an existing instance in place, in the same column order as the constructor
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBlobName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQuality(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocalPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMessageAttachment_Message(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MessageAttachment entity, long rowId) {
        // Gives an entity inserted with a null id its new row id; Message.storeMessage relies on
        // this for the parent message before linking attachments.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MessageAttachment entity) {
        // A null entity returns a null key instead of throwing.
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
    
    /** Internal query to resolve the "MessageAttachments" to-many relationship of Message. */
    public List<MessageAttachment> _queryMessage_MessageAttachments(Long MessageAttachment_Message) {
        // The lock stops two threads from both building and assigning the shared query.
        synchronized (this) {
            if (message_MessageAttachmentsQuery == null) {
                QueryBuilder<MessageAttachment> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the message key is set on each call.
                queryBuilder.where(Properties.MessageAttachment_Message.eq(null));
                message_MessageAttachmentsQuery = queryBuilder.build();
            }
        }
        // Each thread works on its own copy, so setParameter cannot race with another thread. For
        // example, a call with 12 lists every attachment whose MESSAGE_ATTACHMENT__MESSAGE is 12.
        Query<MessageAttachment> query = message_MessageAttachmentsQuery.forCurrentThread();
        query.setParameter(0, MessageAttachment_Message);
        return query.list();
    }

}
