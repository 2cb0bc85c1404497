/*
 * Carries one message: title, description, person key and creation time, plus its list of
 * attachments. When loaded through MessageDao the entity holds a DaoSession, and
 * getMessageAttachments uses it to fetch the attachments the first time they are asked for.
 * saveMessage and saveMessages write messages and their attachments through the app-wide
 * DaoSession in a single transaction, linking each attachment to its message's id. isPhotoAlbum
 * decides from the attachment types whether a message counts as a photo album.
 */
package com.ai.mustvote.model;

import com.ai.mustvote.core.MustVoteApp;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

/**
 * Entity mapped to table MESSAGE. LayoutType is local and not stored; the screens set it from the
 * attachments before binding.
 */
public class Message {

    /**
     * The Java field is id but its JSON name is Id; the other exposed fields keep their own names.
     */
    @Expose
    @SerializedName("Id")
    private Long id;
    @Expose
    private String Title;
    @Expose
    private String Description;
    @Expose
    private Long PersonId;
    @Expose
    private Date Created;

    private String LayoutType;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Filled by Gson from JSON or loaded lazily by getMessageAttachments; there is no MessageDao
     * column for it.
     */
    @Expose
    private List<MessageAttachment> MessageAttachments;

    public Message() {
    }

    public Message(Long id, String Title, String Description, Long PersonId, Date Created) {
        this.id = id;
        this.Title = Title;
        this.Description = Description;
        this.PersonId = PersonId;
        this.Created = Created;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public Long getPersonId() {
        return PersonId;
    }

    public void setPersonId(Long PersonId) {
        this.PersonId = PersonId;
    }

    public Date getCreated() {
        return Created;
    }

    public void setCreated(Date Created) {
        this.Created = Created;
    }

    public String getLayoutType() {
        return LayoutType;
    }

    public void setLayoutType(String LayoutType) {
        this.LayoutType = LayoutType;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<MessageAttachment> getMessageAttachments() {
        // Null means the list is not loaded yet; once set, even to an empty list, no further query
        // runs.
        if (MessageAttachments == null) {
            // A message built by hand or by Gson has no session, so asking for an unloaded list
            // throws instead of querying.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MessageAttachmentDao targetDao = daoSession.getMessageAttachmentDao();
            // Selects attachments whose message key equals this message's id.
            List<MessageAttachment> MessageAttachmentsNew = targetDao._queryMessage_MessageAttachments(id);
            // Another thread may have loaded the list meanwhile; only the first result is kept, so
            // all callers see the same list.
            synchronized (this) {
                if(MessageAttachments == null) {
                    MessageAttachments = MessageAttachmentsNew;
                }
            }
        }
        return MessageAttachments;
    }

    public void setMessageAttachments(List<MessageAttachment> MessageAttachments) {
        this.MessageAttachments = MessageAttachments;
    }

    /**
     * Saves the message and the attachments it arrived with, each linked to it, in one transaction.
     */
    public static void saveMessage(final Message message) {
        // Both the message and all its attachments commit together; if any insert throws, the
        // whole transaction is rolled back.
        MustVoteApp.sDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                storeMessage(message);
            }
        });
    }

    public static void saveMessages(final List<Message> messages) {
        MustVoteApp.sDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // All messages share one transaction, so one failing message rolls back the whole
                // batch.
                for (Message message : messages) {
                    storeMessage(message);
                }
            }
        });
    }

    private static void storeMessage(Message message) {
        // Replaces any existing row with the same id. When the id is null, the insert sets it from
        // the new row id through updateKeyAfterInsert, so the next line sees a real key.
        MustVoteApp.sDaoSession.getMessageDao().insertOrReplace(message);
        // Reads the field directly and not through the getter, which on a detached message with a
        // null list would throw.
        if (message.MessageAttachments != null) {
            MessageAttachmentDao attachmentDao = MustVoteApp.sDaoSession.getMessageAttachmentDao();
            for (MessageAttachment attachment : message.MessageAttachments) {
                // Links each attachment to its parent message; it must run after the message
                // insert so that the id is set.
                attachment.setMessageAttachment_Message(message.getId());
                attachmentDao.insertOrReplace(attachment);
            }
        }
    }

    /**
     * True when every attachment is an image, so the message is shown as a photo album.
     */
    public static boolean isPhotoAlbum(List<MessageAttachment> attachments) {
        // An empty list returns true. For example, types "image/png" and "image/jpeg" give true,
        // while "video/mp4" or a null type give false; the check is a substring match, so any type
        // containing "image" passes.
        for (MessageAttachment attachment : attachments) {
            if (attachment.getType() == null || !attachment.getType().contains("image")) {
                return false;
            }
        }
        return true;
    }

}
