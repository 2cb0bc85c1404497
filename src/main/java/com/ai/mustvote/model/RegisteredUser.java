/*
 * Ties one Person to one Campaign through the CampaignMember_Person and CampaignMember_Campaign1
 * keys, with ward and bhag numbers, and exposes lazily loaded lists of voters and ACLs. The to-one
 * getters cache the loaded object together with the key it was loaded for and reload when the key
 * changes; the setters change object, key and cache together. saveRegisteredUser writes the user
 * and then its ACLs through the app-wide session. As in Person, the relation getters and the
 * delete, update and refresh methods need a session set by __setDaoSession.
 */
package com.ai.mustvote.model;

import com.ai.mustvote.core.MustVoteApp;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

/**
 * Entity mapped to table REGISTERED_USER.
 */
public class RegisteredUser {

    /**
     * Read from and written to the JSON key "Id".
     */
    @Expose
    @SerializedName("Id")
    private Long id;


    /**
     * Holds the related Person's id; setRelatedPerson keeps it in step with the cached Person
     * object.
     */
    @Expose
    private Long CampaignMember_Person;


    @Expose
    private Long CampaignMember_Campaign1;


    @Expose
    private String WardNumber;


    @Expose
    private String BhagNumber;


    @Expose
    private Date Created;


    @Expose
    private Date Modified;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient RegisteredUserDao myDao;

    private Person relatedPerson;
    /**
     * The CampaignMember_Person value that relatedPerson was loaded or set for; null means nothing
     * has been resolved yet.
     */
    private Long relatedPerson__resolvedKey;

    private Campaign relatedCampaign;
    private Long relatedCampaign__resolvedKey;

    private List<MyVoter> MyVoters;

    /**
     * Exposed in both directions, so an ACL list from JSON is returned by getACLs without a
     * database query.
     */
    @Expose
    private List<ACL> ACLs;


    public RegisteredUser() {
    }

    public RegisteredUser(Long id) {
        this.id = id;
    }

    /**
     * Relation objects and lists are not passed here; they resolve on first access through the
     * session.
     */
    public RegisteredUser(Long id, Long CampaignMember_Person, Long CampaignMember_Campaign1, String WardNumber, String BhagNumber, Date Created, Date Modified) {
        this.id = id;
        this.CampaignMember_Person = CampaignMember_Person;
        this.CampaignMember_Campaign1 = CampaignMember_Campaign1;
        this.WardNumber = WardNumber;
        this.BhagNumber = BhagNumber;
        this.Created = Created;
        this.Modified = Modified;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null also clears myDao, so the active-entity methods then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRegisteredUserDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCampaignMember_Person() {
        return CampaignMember_Person;
    }

    public void setCampaignMember_Person(Long CampaignMember_Person) {
        this.CampaignMember_Person = CampaignMember_Person;
    }

    public Long getCampaignMember_Campaign1() {
        return CampaignMember_Campaign1;
    }

    public void setCampaignMember_Campaign1(Long CampaignMember_Campaign1) {
        this.CampaignMember_Campaign1 = CampaignMember_Campaign1;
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
     * To-one relationship, resolved on first access.
     */
    public Person getRelatedPerson() {
        // Example: after Person 5 was loaded, setCampaignMember_Person(7) leaves
        // relatedPerson__resolvedKey at 5, so this call sees 5 differs from 7 and loads Person 7.
        Long __key = this.CampaignMember_Person;
        // When the key itself is null the resolved key is null too, so every such call takes the
        // load branch again.
        if (relatedPerson__resolvedKey == null || !relatedPerson__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PersonDao targetDao = daoSession.getPersonDao();
            Person relatedPersonNew = targetDao.load(__key);
            synchronized (this) {
                // Object and key are set together under the lock so another thread never sees one
                // updated without the other.
                relatedPerson = relatedPersonNew;
                relatedPerson__resolvedKey = __key;
            }
        }
        return relatedPerson;
    }

    public void setRelatedPerson(Person relatedPerson) {
        synchronized (this) {
            this.relatedPerson = relatedPerson;
            // A null person clears the foreign key; marking the new key as resolved lets the
            // getter return this object without a query, even if it was never stored.
            CampaignMember_Person = relatedPerson == null ? null : relatedPerson.getId();
            relatedPerson__resolvedKey = CampaignMember_Person;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Campaign getRelatedCampaign() {
        // Same key-tracking cache as getRelatedPerson, using CampaignMember_Campaign1 and
        // CampaignDao.
        Long __key = this.CampaignMember_Campaign1;
        if (relatedCampaign__resolvedKey == null || !relatedCampaign__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CampaignDao targetDao = daoSession.getCampaignDao();
            Campaign relatedCampaignNew = targetDao.load(__key);
            synchronized (this) {
                relatedCampaign = relatedCampaignNew;
                relatedCampaign__resolvedKey = __key;
            }
        }
        return relatedCampaign;
    }

    public void setRelatedCampaign(Campaign relatedCampaign) {
        synchronized (this) {
            this.relatedCampaign = relatedCampaign;
            // A null campaign clears the foreign key, and the resolved key is set so the next
            // getter call returns this object directly.
            CampaignMember_Campaign1 = relatedCampaign == null ? null : relatedCampaign.getId();
            relatedCampaign__resolvedKey = CampaignMember_Campaign1;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<MyVoter> getMyVoters() {
        // Queries voters by this user's id on first access; under a race the first list assigned
        // is kept.
        if (MyVoters == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MyVoterDao targetDao = daoSession.getMyVoterDao();
            List<MyVoter> MyVotersNew = targetDao._queryRegisteredUser_MyVoters(id);
            synchronized (this) {
                if (MyVoters == null) {
                    MyVoters = MyVotersNew;
                }
            }
        }
        return MyVoters;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetMyVoters() {
        // The next getMyVoters call runs a fresh query.
        MyVoters = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ACL> getACLs() {
        // A list deserialized from JSON is kept and returned; only a null list triggers the query
        // by id.
        if (ACLs == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ACLDao targetDao = daoSession.getACLDao();
            List<ACL> ACLsNew = targetDao._queryRegisteredUser_ACLs(id);
            synchronized (this) {
                if (ACLs == null) {
                    ACLs = ACLsNew;
                }
            }
        }
        return ACLs;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetACLs() {
        // Also discards a list that came from JSON, so the next getACLs reads stored rows.
        ACLs = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Requires myDao, which only __setDaoSession with a non-null session sets.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public static void saveRegisteredUser(RegisteredUser registeredUser) {
        // Uses the static app session, so a user built from JSON can be saved without being
        // attached first.
        MustVoteApp.sDaoSession.getRegisteredUserDao().insertOrReplace(registeredUser);
        ACLDao aclDao = MustVoteApp.sDaoSession.getACLDao();
        // getACLs returns the JSON list if present, otherwise queries by id, and throws
        // DaoException for a detached user whose list is null.
        for (ACL acl : registeredUser.getACLs()) {
            // Each ACL is passed this user through setRelatedRegisteredUser before its row is
            // written.
            acl.setRelatedRegisteredUser(registeredUser);
            aclDao.insertOrReplace(acl);
        }
    }
}
