/*
 * Plain data holder for one ward row, with no logic beyond getters and setters. Gson reads and
 * writes only the fields marked @Expose; the transient DaoSession is skipped by Gson's default
 * handling of transient fields and only holds the session handed in through __setDaoSession. The
 * constructors either leave every field null or set all six at once.
 */
package com.ai.mustvote.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Entity mapped to table WARD.
 */
public class Ward {

    @Expose
    @SerializedName("Id")
    private Long id;
    @Expose
    private String WardNumber;
    @Expose
    private String WardName;
    @Expose
    private Integer CampaignId;
    @Expose
    private Date Created;
    @Expose
    private Date Modified;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public Ward() {
    }

    /**
     * Copies each argument as given, with no checks, so null is accepted for any column, including
     * the id.
     */
    public Ward(Long id, String WardNumber, String WardName, Integer CampaignId, Date Created, Date Modified) {
        this.id = id;
        this.WardNumber = WardNumber;
        this.WardName = WardName;
        this.CampaignId = CampaignId;
        this.Created = Created;
        this.Modified = Modified;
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

    public String getWardNumber() {
        return WardNumber;
    }

    public void setWardNumber(String WardNumber) {
        this.WardNumber = WardNumber;
    }

    public String getWardName() {
        return WardName;
    }

    public void setWardName(String WardName) {
        this.WardName = WardName;
    }

    public Integer getCampaignId() {
        return CampaignId;
    }

    public void setCampaignId(Integer CampaignId) {
        this.CampaignId = CampaignId;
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
