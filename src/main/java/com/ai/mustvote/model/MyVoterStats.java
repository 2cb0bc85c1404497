/*
 * Holds campaign, ward and booth ids, two counts and created and modified dates. Gson fills it
 * from JSON, and it is stored through the MyVoterStatsDao that DaoSession registers for this
 * class. Unlike MyVoter, it keeps no session and has no relations.
 */
package com.ai.mustvote.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class MyVoterStats {

    @Expose
    @SerializedName("Id")
    private Long id;
    @Expose
    private Long CampaignId;
    @Expose
    private Long WardId;
    @Expose
    private Long BoothId;
    /**
     * The counts are boxed Longs and stay null when the JSON omits them, so unboxing them in
     * arithmetic would throw.
     */
    @Expose
    private Long MyVotersCount;
    @Expose
    private Long ConfirmedFollowedUpCount;
    @Expose
    private Date Created;
    @Expose
    private Date Modified;

    public MyVoterStats() {
    }

    /**
     * Sets only the key; every other field stays null.
     */
    public MyVoterStats(Long id) {
        this.id = id;
    }

    /**
     * Takes the values in column order, from id through Modified.
     */
    public MyVoterStats(Long id, Long CampaignId, Long WardId, Long BoothId, Long MyVotersCount, Long ConfirmedFollowedUpCount, Date Created, Date Modified) {
        this.id = id;
        this.CampaignId = CampaignId;
        this.WardId = WardId;
        this.BoothId = BoothId;
        this.MyVotersCount = MyVotersCount;
        this.ConfirmedFollowedUpCount = ConfirmedFollowedUpCount;
        this.Created = Created;
        this.Modified = Modified;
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

    public Long getWardId() {
        return WardId;
    }

    public void setWardId(Long WardId) {
        this.WardId = WardId;
    }

    public Long getBoothId() {
        return BoothId;
    }

    public void setBoothId(Long BoothId) {
        this.BoothId = BoothId;
    }

    public Long getMyVotersCount() {
        return MyVotersCount;
    }

    public void setMyVotersCount(Long MyVotersCount) {
        this.MyVotersCount = MyVotersCount;
    }

    public Long getConfirmedFollowedUpCount() {
        return ConfirmedFollowedUpCount;
    }

    public void setConfirmedFollowedUpCount(Long ConfirmedFollowedUpCount) {
        this.ConfirmedFollowedUpCount = ConfirmedFollowedUpCount;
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

}
