/*
 * Holds campaign-level registration counts as a plain bean that Gson maps to and from JSON. Every
 * field carries @Expose, so all of them survive a Gson instance that excludes unexposed fields.
 * Each JSON key is the field name as written, such as "CampaignId", except id, which is renamed to
 * "Id".
 */
package com.ai.mustvote.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class RegisteredUsersStats {

    @Expose
    @SerializedName("Id")
    private Long id;
    @Expose
    private Long CampaignId;
    @Expose
    private Long KaryakartaCount;
    @Expose
    private Long KaryakartaMeetingGoalCount;
    @Expose
    private Date Created;
    @Expose
    private Date Modified;

    /**
     * Not covered by the full constructor, so an object built that way has this null until
     * setTotalVotersAdded is called or Gson fills it.
     */
    @Expose
    private Long TotalVotersAdded;

    public RegisteredUsersStats() {
    }

    public RegisteredUsersStats(Long id) {
        this.id = id;
    }

    /**
     * Sets every field except TotalVotersAdded; Created and Modified keep the caller's Date
     * objects rather than copies.
     */
    public RegisteredUsersStats(Long id, Long CampaignId, Long KaryakartaCount, Long KaryakartaMeetingGoalCount, Date Created, Date Modified) {
        this.id = id;
        this.CampaignId = CampaignId;
        this.KaryakartaCount = KaryakartaCount;
        this.KaryakartaMeetingGoalCount = KaryakartaMeetingGoalCount;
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

    public Long getKaryakartaCount() {
        return KaryakartaCount;
    }

    public void setKaryakartaCount(Long KaryakartaCount) {
        this.KaryakartaCount = KaryakartaCount;
    }

    public Long getKaryakartaMeetingGoalCount() {
        return KaryakartaMeetingGoalCount;
    }

    public void setKaryakartaMeetingGoalCount(Long KaryakartaMeetingGoalCount) {
        this.KaryakartaMeetingGoalCount = KaryakartaMeetingGoalCount;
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

    public Long getTotalVotersAdded() {
        return TotalVotersAdded;
    }

    public void setTotalVotersAdded(Long totalVotersAdded) {
        TotalVotersAdded = totalVotersAdded;
    }
}
