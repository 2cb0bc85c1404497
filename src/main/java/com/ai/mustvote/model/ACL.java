/*
 * Plain data holder for one access row, readable by Gson through its Expose-annotated fields and
 * stored in SQLite by ACLDao. ACL_RegisteredUser holds the owning RegisteredUser's id, so the link
 * to the user is kept as a number and not as an object. That lets ACLDao list a user's rows with a
 * single column match.
 */
package com.ai.mustvote.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Entity mapped to table ACL: a booth (ward and bhag) the registered user may work on.
 */
public class ACL {

    /**
     * In JSON the key travels under the name "Id" instead of the field name.
     */
    @Expose
    @SerializedName("Id")
    private Long id;
    /**
     * This is the id of the owning RegisteredUser. ACLDao filters on this column to find all ACL
     * rows of one user.
     */
    @Expose
    private Long ACL_RegisteredUser;
    @Expose
    private String WardNumber;
    @Expose
    private String BhagNumber;
    @Expose
    private Long WardId;
    @Expose
    private Long BhagId;
    @Expose
    private Date Created;
    @Expose
    private Date Modified;

    /**
     * Creates an empty instance for callers that fill fields through the setters.
     */
    public ACL() {
    }

    /**
     * ACLDao.readEntity calls this with arguments in column order 0 to 7, so the parameter order
     * must stay in step with the table.
     */
    public ACL(Long id, Long ACL_RegisteredUser, String WardNumber, String BhagNumber, Long WardId, Long BhagId, Date Created, Date Modified) {
        this.id = id;
        this.ACL_RegisteredUser = ACL_RegisteredUser;
        this.WardNumber = WardNumber;
        this.BhagNumber = BhagNumber;
        this.WardId = WardId;
        this.BhagId = BhagId;
        this.Created = Created;
        this.Modified = Modified;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getACL_RegisteredUser() {
        return ACL_RegisteredUser;
    }

    public void setACL_RegisteredUser(Long ACL_RegisteredUser) {
        this.ACL_RegisteredUser = ACL_RegisteredUser;
    }

    public String getWardNumber() {
        return WardNumber;
    }

    public void setWardNumber(String WardNumber) {
        this.WardNumber = WardNumber;
    }

    public String getBhagNumber() {
        return BhagNumber;
    }

    public void setBhagNumber(String BhagNumber) {
        this.BhagNumber = BhagNumber;
    }

    public Long getWardId() {
        return WardId;
    }

    public void setWardId(Long WardId) {
        this.WardId = WardId;
    }

    public Long getBhagId() {
        return BhagId;
    }

    public void setBhagId(Long BhagId) {
        this.BhagId = BhagId;
    }

    public Date getCreated() {
        return Created;
    }

    public void setCreated(Date Created) {
        this.Created = Created;
    }

    public Date getModified() {
        return Modified;
    }

    public void setModified(Date Modified) {
        this.Modified = Modified;
    }

    /**
     * Copies only the user's id. Passing null clears the link instead of throwing, and the
     * RegisteredUser object itself is not kept.
     */
    public void setRelatedRegisteredUser(RegisteredUser relatedRegisteredUser) {
        ACL_RegisteredUser = relatedRegisteredUser == null ? null : relatedRegisteredUser.getId();
    }

}
