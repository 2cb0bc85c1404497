/*
 * Represents one bhag row as a greenDAO entity that Gson can also map to and from JSON. Plain
 * getters and setters hold the columns. Once __setDaoSession has attached a session, the entity
 * can lazily load its ward through the Bhag_Ward foreign key and lazily query its Vibhag children
 * by id. It can also delete, update or refresh itself through its own DAO. Each of those relation
 * and persistence calls throws a DaoException when no session is attached, so an entity built with
 * a constructor must be attached first.
 */
package com.ai.mustvote.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

public class Bhag {

    @Expose
    @SerializedName("Id")
    private Long id;
    @Expose
    private String BhagNumber;
    @Expose
    private String GroupName;
    @Expose
    private String GroupId;
    @Expose
    private String BhagAddress;
    @Expose
    private Integer TotalVoters;
    /**
     * Foreign key to the ward's id; getRelatedWard reloads whenever this differs from the key it
     * last resolved.
     */
    @Expose
    private Long Bhag_Ward;
    @Expose
    private Date Created;
    @Expose
    private Date Modified;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BhagDao myDao;

    /**
     * Cached ward, paired with the key it was loaded for, so the cache is only trusted while that
     * key still equals Bhag_Ward.
     */
    private Ward relatedWard;
    private Long relatedWard__resolvedKey;

    /**
     * Null means not yet loaded; getVibhags fills it once and resetVibhags clears it.
     */
    private List<Vibhag> Vibhags;

    public Bhag() {
    }

    public Bhag(Long id) {
        this.id = id;
    }

    public Bhag(Long id, String BhagNumber, String GroupName, String GroupId, String BhagAddress, Integer TotalVoters, Long Bhag_Ward, Date Created, Date Modified) {
        this.id = id;
        this.BhagNumber = BhagNumber;
        this.GroupName = GroupName;
        this.GroupId = GroupId;
        this.BhagAddress = BhagAddress;
        this.TotalVoters = TotalVoters;
        this.Bhag_Ward = Bhag_Ward;
        this.Created = Created;
        this.Modified = Modified;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears the DAO, which detaches the entity for delete, update and
        // refresh.
        myDao = daoSession != null ? daoSession.getBhagDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBhagNumber() {
        return BhagNumber;
    }

    public void setBhagNumber(String BhagNumber) {
        this.BhagNumber = BhagNumber;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String GroupId) {
        this.GroupId = GroupId;
    }

    public String getBhagAddress() {
        return BhagAddress;
    }

    public void setBhagAddress(String BhagAddress) {
        this.BhagAddress = BhagAddress;
    }

    public Integer getTotalVoters() {
        return TotalVoters;
    }

    public void setTotalVoters(Integer TotalVoters) {
        this.TotalVoters = TotalVoters;
    }

    public Long getBhag_Ward() {
        return Bhag_Ward;
    }

    public void setBhag_Ward(Long Bhag_Ward) {
        this.Bhag_Ward = Bhag_Ward;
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

    /** To-one relationship, resolved on first access. */
    public Ward getRelatedWard() {
        Long __key = this.Bhag_Ward;
        // Reloads when nothing was resolved yet or the foreign key changed, e.g. resolved 4 but
        // Bhag_Ward is now 7. A null key leaves the resolved key null, so every call with a null
        // key queries again.
        if (relatedWard__resolvedKey == null || !relatedWard__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WardDao targetDao = daoSession.getWardDao();
            Ward relatedWardNew = targetDao.load(__key);
            // The load runs outside the lock; only the cache and its key are written together, so
            // no thread sees a ward paired with the wrong key.
            synchronized (this) {
                relatedWard = relatedWardNew;
            	relatedWard__resolvedKey = __key;
            }
        }
        return relatedWard;
    }

    public void setRelatedWard(Ward relatedWard) {
        synchronized (this) {
            this.relatedWard = relatedWard;
            // Keeps the foreign key and the cache in step, so a following getRelatedWard returns
            // this ward without a query; passing null clears the key.
            Bhag_Ward = relatedWard == null ? null : relatedWard.getId();
            relatedWard__resolvedKey = Bhag_Ward;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Vibhag> getVibhags() {
        if (Vibhags == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VibhagDao targetDao = daoSession.getVibhagDao();
            // Passes this entity's id to the Vibhag DAO's relation query.
            List<Vibhag> VibhagsNew = targetDao._queryBhag_Vibhags(id);
            synchronized (this) {
                // Checked again under the lock, so if two threads query at once, the first list
                // stored wins and both callers get that same list.
                if(Vibhags == null) {
                    Vibhags = VibhagsNew;
                }
            }
        }
        return Vibhags;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetVibhags() {
        Vibhags = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
