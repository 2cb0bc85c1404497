/*
 * Holds one attachment of a message: its name, blob name, type, quality, a local file path and the
 * key of the message it belongs to. Every field except LocalPath is exposed to Gson. All seven
 * fields, LocalPath included, are columns that MessageAttachmentDao stores.
 */
package com.ai.mustvote.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Entity mapped to table MESSAGE_ATTACHMENT. LocalPath is set on this device only, after a
 * download, and is never sent to or read from the server.
 */
public class MessageAttachment {

    /**
     * The Java field is id but its JSON name is Id.
     */
    @Expose
    @SerializedName("Id")
    private Long id;
    @Expose
    private String Name;
    @Expose
    private String BlobName;
    @Expose
    private String Type;
    @Expose
    private String Quality;
    /**
     * Not exposed to Gson but stored in the LOCAL_PATH column, so it survives reloads on this
     * device.
     */
    private String LocalPath;
    /**
     * Key of the parent message; Message.storeMessage sets it before saving, and
     * MessageAttachmentDao queries by it.
     */
    @Expose
    private Long MessageAttachment_Message;

    public MessageAttachment() {
    }

    /**
     * Argument order matches the column order MessageAttachmentDao reads, offsets 0 through 6.
     */
    public MessageAttachment(Long id, String Name, String BlobName, String Type, String Quality, String LocalPath, Long MessageAttachment_Message) {
        this.id = id;
        this.Name = Name;
        this.BlobName = BlobName;
        this.Type = Type;
        this.Quality = Quality;
        this.LocalPath = LocalPath;
        this.MessageAttachment_Message = MessageAttachment_Message;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getBlobName() {
        return BlobName;
    }

    public void setBlobName(String BlobName) {
        this.BlobName = BlobName;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getQuality() {
        return Quality;
    }

    public void setQuality(String Quality) {
        this.Quality = Quality;
    }

    public String getLocalPath() {
        return LocalPath;
    }

    public void setLocalPath(String LocalPath) {
        this.LocalPath = LocalPath;
    }

    public Long getMessageAttachment_Message() {
        return MessageAttachment_Message;
    }

    public void setMessageAttachment_Message(Long MessageAttachment_Message) {
        this.MessageAttachment_Message = MessageAttachment_Message;
    }

}
