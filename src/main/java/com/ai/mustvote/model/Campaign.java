/*
 * Represents one campaign row as a greenDAO entity that Gson maps by its @Expose fields. Those
 * fields cover a title, election type and dates, location fields, contact and social links, a
 * voter target and timestamps. Two lazily loaded to-many lists, registered users and voters, are
 * queried through the attached DaoSession by this campaign's id and cached until reset. Relation
 * loading and the delete, update and refresh shortcuts all need __setDaoSession to have been
 * called with a non-null session; otherwise they throw a DaoException. Changing a cached list
 * writes nothing to the database.
 */
package com.ai.mustvote.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

public class Campaign {

    /**
     * Mapped from the JSON key "Id". getRegisteredUsers and getVoters pass this value to their
     * queries, so a campaign whose id is still null is queried with a null key.
     */
    @Expose
    @SerializedName("Id")
    private Long id;
    @Expose
    private String Title;
    @Expose
    private String ElectionType;
    /**
     * Stored as a nullable Integer, so a missing value stays null rather than becoming zero.
     */
    @Expose
    private Integer Year;
    @Expose
    private Date ElectionDate;
    @Expose
    private Date ElectionStartDate;
    @Expose
    private Date ElectionEndDate;
    @Expose
    private String Area;
    @Expose
    private String City;
    @Expose
    private String State;
    @Expose
    private String Region;
    @Expose
    private String Zone;
    @Expose
    private String Country;
    @Expose
    private Integer Constituency;
    @Expose
    private String InChargePhone;
    @Expose
    private String FacebookLink;
    @Expose
    private String TwitterLink;
    @Expose
    private Integer MyVotersTarget;
    @Expose
    private Date Created;
    @Expose
    private Date Modified;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CampaignDao myDao;

    /**
     * Null means not loaded yet. An empty relation is held as the list the query returned, so it
     * is not queried again until reset.
     */
    private List<RegisteredUser> RegisteredUsers;
    private List<Voter> Voters;

    public Campaign() {
    }

    public Campaign(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the field order, so callers must pass all twenty values in exactly this
     * order; the election date, start and end sit next to each other as three Date slots.
     */
    public Campaign(Long id, String Title, String ElectionType, Integer Year, Date ElectionDate, Date ElectionStartDate, Date ElectionEndDate, String Area, String City, String State, String Region, String Zone, String Country, Integer Constituency, String InChargePhone, String FacebookLink, String TwitterLink, Integer MyVotersTarget, Date Created, Date Modified) {
        this.id = id;
        this.Title = Title;
        this.ElectionType = ElectionType;
        this.Year = Year;
        this.ElectionDate = ElectionDate;
        this.ElectionStartDate = ElectionStartDate;
        this.ElectionEndDate = ElectionEndDate;
        this.Area = Area;
        this.City = City;
        this.State = State;
        this.Region = Region;
        this.Zone = Zone;
        this.Country = Country;
        this.Constituency = Constituency;
        this.InChargePhone = InChargePhone;
        this.FacebookLink = FacebookLink;
        this.TwitterLink = TwitterLink;
        this.MyVotersTarget = MyVotersTarget;
        this.Created = Created;
        this.Modified = Modified;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Setting the session also takes the campaign DAO from it; passing null detaches both.
        myDao = daoSession != null ? daoSession.getCampaignDao() : null;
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

    public String getElectionType() {
        return ElectionType;
    }

    public void setElectionType(String ElectionType) {
        this.ElectionType = ElectionType;
    }

    public Integer getYear() {
        return Year;
    }

    public void setYear(Integer Year) {
        this.Year = Year;
    }

    public Date getElectionDate() {
        return ElectionDate;
    }

    public void setElectionDate(Date ElectionDate) {
        this.ElectionDate = ElectionDate;
    }

    public Date getElectionStartDate() {
        return ElectionStartDate;
    }

    public void setElectionStartDate(Date ElectionStartDate) {
        this.ElectionStartDate = ElectionStartDate;
    }

    public Date getElectionEndDate() {
        return ElectionEndDate;
    }

    public void setElectionEndDate(Date ElectionEndDate) {
        this.ElectionEndDate = ElectionEndDate;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String Area) {
        this.Area = Area;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }

    public String getRegion() {
        return Region;
    }

    public void setRegion(String Region) {
        this.Region = Region;
    }

    public String getZone() {
        return Zone;
    }

    public void setZone(String Zone) {
        this.Zone = Zone;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String Country) {
        this.Country = Country;
    }

    public Integer getConstituency() {
        return Constituency;
    }

    public void setConstituency(Integer Constituency) {
        this.Constituency = Constituency;
    }

    public String getInChargePhone() {
        return InChargePhone;
    }

    public void setInChargePhone(String InChargePhone) {
        this.InChargePhone = InChargePhone;
    }

    public String getFacebookLink() {
        return FacebookLink;
    }

    public void setFacebookLink(String FacebookLink) {
        this.FacebookLink = FacebookLink;
    }

    public String getTwitterLink() {
        return TwitterLink;
    }

    public void setTwitterLink(String TwitterLink) {
        this.TwitterLink = TwitterLink;
    }

    public Integer getMyVotersTarget() {
        return MyVotersTarget;
    }

    public void setMyVotersTarget(Integer MyVotersTarget) {
        this.MyVotersTarget = MyVotersTarget;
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<RegisteredUser> getRegisteredUsers() {
        if (RegisteredUsers == null) {
            // Throws before any query when detached and leaves the cache null, so a later call
            // after attaching can still load.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RegisteredUserDao targetDao = daoSession.getRegisteredUserDao();
            // The query runs without holding the lock, so database work does not block other
            // synchronized calls on this entity, such as resetRegisteredUsers.
            List<RegisteredUser> RegisteredUsersNew = targetDao._queryCampaign_RegisteredUsers(id);
            synchronized (this) {
                // Rechecked under the lock: if another thread stored a list meanwhile, that list
                // is kept and this query's result is dropped.
                if(RegisteredUsers == null) {
                    RegisteredUsers = RegisteredUsersNew;
                }
            }
        }
        return RegisteredUsers;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetRegisteredUsers() {
        // Synchronized like the store in getRegisteredUsers; the next get call finds null and
        // queries again.
        RegisteredUsers = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Voter> getVoters() {
        if (Voters == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VoterDao targetDao = daoSession.getVoterDao();
            // Same lazy pattern as the registered users: this campaign's id selects the voters,
            // which are loaded outside the lock.
            List<Voter> VotersNew = targetDao._queryCampaign_Voters(id);
            synchronized (this) {
                // Keeps the first list stored if two threads loaded at once, so every caller sees
                // one shared list.
                if(Voters == null) {
                    Voters = VotersNew;
                }
            }
        }
        return Voters;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetVoters() {
        // Call after voters are added, changed or removed through the Voter DAO, since the cached
        // list does not see those changes.
        Voters = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // All three shortcuts need the DAO taken from the session, so a detached campaign fails
        // here with a DaoException rather than a null pointer.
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
