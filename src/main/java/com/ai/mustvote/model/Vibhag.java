/*
 * A greenDAO entity for a vibhag that Gson can also map from JSON: the exposed fields are the
 * data, and the transient fields tie the object to a DaoSession. After __setDaoSession attaches
 * it, getRelatedBhag resolves the Vibhag_Bhag foreign key through the session's BhagDao, and
 * delete, update and refresh pass this object to its own VibhagDao. Without a session those calls
 * throw DaoException.
 */
package com.ai.mustvote.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.greenrobot.dao.DaoException;

import java.util.Date;

public class Vibhag {

    /**
     * transient keeps the session and DAO out of Gson and Java serialization, so an object rebuilt
     * from JSON starts detached.
     */
    private transient DaoSession daoSession;
    private transient VibhagDao myDao;
    private Bhag relatedBhag;
    /**
     * The foreign key value relatedBhag was loaded for; null means nothing has been resolved yet.
     */
    private Long relatedBhag__resolvedKey;

    @Expose
    @SerializedName("Id")
    private Long id;
    @Expose
    private String VibhagNumber;
    @Expose
    private String Area;
    /**
     * VoterIDStartsFrom and VoterIDEndsOn are boxed, so either can be null when the JSON omits it.
     */
    @Expose
    private Integer VoterIDStartsFrom;
    @Expose
    private Integer VoterIDEndsOn;
    @Expose
    private Long Vibhag_Bhag;
    @Expose
    private Date Created;
    @Expose
    private Date Modified;

    public Vibhag() {
    }

    public Vibhag(Long id) {
        this.id = id;
    }

    public Vibhag(Long id, String VibhagNumber, String Area, Integer VoterIDStartsFrom, Integer VoterIDEndsOn, Long Vibhag_Bhag, Date Created, Date Modified) {
        this.id = id;
        this.VibhagNumber = VibhagNumber;
        this.Area = Area;
        this.VoterIDStartsFrom = VoterIDStartsFrom;
        this.VoterIDEndsOn = VoterIDEndsOn;
        this.Vibhag_Bhag = Vibhag_Bhag;
        this.Created = Created;
        this.Modified = Modified;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which every DAO-backed method here throws
        // DaoException.
        myDao = daoSession != null ? daoSession.getVibhagDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVibhagNumber() {
        return VibhagNumber;
    }

    public void setVibhagNumber(String VibhagNumber) {
        this.VibhagNumber = VibhagNumber;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String Area) {
        this.Area = Area;
    }

    public Integer getVoterIDStartsFrom() {
        return VoterIDStartsFrom;
    }

    public void setVoterIDStartsFrom(Integer VoterIDStartsFrom) {
        this.VoterIDStartsFrom = VoterIDStartsFrom;
    }

    public Integer getVoterIDEndsOn() {
        return VoterIDEndsOn;
    }

    public void setVoterIDEndsOn(Integer VoterIDEndsOn) {
        this.VoterIDEndsOn = VoterIDEndsOn;
    }

    public Long getVibhag_Bhag() {
        return Vibhag_Bhag;
    }

    public void setVibhag_Bhag(Long Vibhag_Bhag) {
        this.Vibhag_Bhag = Vibhag_Bhag;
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

    // Loads the related Bhag lazily and caches it until the foreign key changes
    public Bhag getRelatedBhag() {
        Long __key = Vibhag_Bhag;
        // Reloads when nothing was resolved yet or the key changed: after setVibhag_Bhag(5) on an
        // object resolved for 3, the next call loads Bhag 5.
        if (relatedBhag__resolvedKey == null || !relatedBhag__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BhagDao targetDao = daoSession.getBhagDao();
            // The load runs outside the lock; only the write of the object and its key is
            // synchronized, so the two are updated together.
            Bhag relatedBhagNew = targetDao.load(__key);
            synchronized (this) {
                relatedBhag = relatedBhagNew;
                relatedBhag__resolvedKey = __key;
            }
        }
        return relatedBhag;
    }

    public void setRelatedBhag(Bhag relatedBhag) {
        synchronized (this) {
            this.relatedBhag = relatedBhag;
            // Copies the Bhag's id into the foreign key and marks it resolved, so when that id is
            // not null a following getRelatedBhag returns this object without loading.
            Vibhag_Bhag = relatedBhag == null ? null : relatedBhag.getId();
            relatedBhag__resolvedKey = Vibhag_Bhag;
        }
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
