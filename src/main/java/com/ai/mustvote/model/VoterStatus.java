/*
 * Holds one voter's vote status row: the campaign, ward and bhag it belongs to, a status code, the
 * voter id it is keyed to, and timestamps. Voter.getIsVoted treats StatusCode 1 as voted.
 * Voter.setIsVoted writes 1 or 0, skips server sync for ward "Demo", and uses IsDirty to mark rows
 * changed locally until the server's reply is saved.
 */
package com.ai.mustvote.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class VoterStatus {

    @Expose
    @SerializedName("Id")
    private Long id;
    @Expose
    private Long CampaignId;
    @Expose
    private String WardNumber;
    @Expose
    private String BhagNumber;
    @Expose
    private Integer StatusCode;
    /**
     * Voter queries status rows by this column and uses only the first match.
     */
    @Expose
    private Long VoterId;
    @Expose
    private Date Created;
    @Expose
    private Date Modified;
    private Boolean IsDirty;
// KEEP FIELDS - put your custom fields here
// KEEP FIELDS END

    public VoterStatus() {
    }

    public VoterStatus(Long id) {
        this.id = id;
    }

    /**
     * Takes every column in order. Unlike Voter's constructor, a null flag here is kept as null.
     */
    public VoterStatus(Long id, Long CampaignId, String WardNumber, String BhagNumber, Integer StatusCode, Long VoterId, Date Created, Date Modified, Boolean IsDirty) {
        this.id = id;
        this.CampaignId = CampaignId;
        this.WardNumber = WardNumber;
        this.BhagNumber = BhagNumber;
        this.StatusCode = StatusCode;
        this.VoterId = VoterId;
        this.Created = Created;
        this.Modified = Modified;
        this.IsDirty = IsDirty;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCampaignId() {
        return CampaignId;
    }

    public void setCampaignId(Long CampaignId) {
        this.CampaignId = CampaignId;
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

    public Integer getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(Integer StatusCode) {
        this.StatusCode = StatusCode;
    }

    public Long getVoterId() {
        return VoterId;
    }

    public void setVoterId(Long VoterId) {
        this.VoterId = VoterId;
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

    public Boolean getIsDirty() {
        return IsDirty;
    }

    public void setIsDirty(Boolean IsDirty) {
        this.IsDirty = IsDirty;
    }

// KEEP METHODS - put your custom methods here
// KEEP METHODS END

}
