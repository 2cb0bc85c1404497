/*
 * Links a registered user to a voter record and carries that voter's status, code, status code,
 * main-voter flag and a phone number. Gson fills it from JSON and greenDAO fills it from the
 * database. Relations follow the greenDAO pattern: foreign-key ids sit beside cached related
 * objects and resolved-key markers, and the getRelated methods reload from the attached DaoSession
 * whenever an id has changed. A Gson-built instance carries its Voter embedded, and saveMyVoters
 * writes such instances and their voters through the app-wide session.
 */
package com.ai.mustvote.model;

import com.ai.mustvote.core.MustVoteApp;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class MyVoter {

    @Expose(deserialize = true,serialize = false)
    @SerializedName("Id")
    private Long id;
    @Expose
    private Long MyVoter_RegisteredUser;
    @Expose
    private Long MyVoter_Voter;
    /**
     * Hold the foreign-key value the cached related object was loaded for; null means nothing is
     * resolved yet, so the next getRelated call loads.
     */
    private Long relatedRegisteredUser__resolvedKey;
    private Long relatedVoter__resolvedKey;
    @Expose
    private String Status;
    @Expose
    private String VoterCode;
    @Expose
    private Integer VoterStatusCode;
    @Expose
    private Boolean IsMainVoter;
    @Expose
    @SerializedName("Custom1")
    private String PhoneNumber;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MyVoterDao myDao;

    private RegisteredUser relatedRegisteredUser;

    /**
     * Gson fills this directly from the nested Voter object, without touching MyVoter_Voter or
     * relatedVoter__resolvedKey.
     */
    @Expose
    @SerializedName("Voter")
    private Voter relatedVoter;

    public MyVoter() {
    }

    public MyVoter(Long id) {
        this.id = id;
    }

    public MyVoter(Long id, Long MyVoter_RegisteredUser, Long MyVoter_Voter, String Status, String VoterCode, Integer VoterStatusCode, Boolean IsMainVoter, String PhoneNumber) {
        this.id = id;
        this.MyVoter_RegisteredUser = MyVoter_RegisteredUser;
        this.MyVoter_Voter = MyVoter_Voter;
        this.Status = Status;
        this.VoterCode = VoterCode;
        this.VoterStatusCode = VoterStatusCode;
        this.IsMainVoter = IsMainVoter;
        this.PhoneNumber = PhoneNumber;
    }

    /**
     * Writes all MyVoter rows in one transaction first. Then, for each one, it copies its status
     * onto the embedded Voter, clears that voter's suggested flag and inserts or replaces the
     * voter on its own, outside that transaction. Each element must carry an embedded Voter; a
     * null one throws partway through, after the MyVoter rows are already stored.
     * MustVoteApp.sDaoSession must be set before the call.
     */
    public static void saveMyVoters(List<MyVoter> myVoters) {

        VoterDao voterDao = MustVoteApp.sDaoSession.getVoterDao();

        MustVoteApp.sDaoSession.getMyVoterDao().insertOrReplaceInTx(myVoters);
        for (MyVoter myVoter : myVoters) {
            // Reads the Gson-filled field directly; getRelatedVoter would instead look the voter
            // up by MyVoter_Voter and needs an attached session.
            Voter voter = myVoter.getVoter();
            voter.setStatus(myVoter.getStatus());
            voter.setIsSuggested(false);
            voterDao.insertOrReplace(voter);

        }
    }

    /**
     * Passing null detaches the entity: delete, update, refresh and any relation not yet resolved
     * then throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMyVoterDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMyVoter_RegisteredUser() {
        return MyVoter_RegisteredUser;
    }

    public void setMyVoter_RegisteredUser(Long MyVoter_RegisteredUser) {
        this.MyVoter_RegisteredUser = MyVoter_RegisteredUser;
    }

    public Long getMyVoter_Voter() {
        return MyVoter_Voter;
    }

    public void setMyVoter_Voter(Long MyVoter_Voter) {
        this.MyVoter_Voter = MyVoter_Voter;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getVoterCode() {
        return VoterCode;
    }

    public void setVoterCode(String VoterCode) {
        this.VoterCode = VoterCode;
    }

    public Integer getVoterStatusCode() {
        return VoterStatusCode;
    }

    public void setVoterStatusCode(Integer VoterStatusCode) {
        this.VoterStatusCode = VoterStatusCode;
    }

    public Boolean getIsMainVoter() {
        return IsMainVoter;
    }

    public void setIsMainVoter(Boolean IsMainVoter) {
        this.IsMainVoter = IsMainVoter;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    /** To-one relationship, resolved on first access. */
    public RegisteredUser getRelatedRegisteredUser() {
        // Example: with MyVoter_RegisteredUser 5 and nothing resolved, the user with key 5 is
        // loaded and 5 is recorded. A later call with the id still 5 returns the cached object,
        // while changing the id to 7 triggers a new load. A null id leaves the marker null, so
        // every call repeats the lookup.
        Long __key = this.MyVoter_RegisteredUser;
        if (relatedRegisteredUser__resolvedKey == null || !relatedRegisteredUser__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RegisteredUserDao targetDao = daoSession.getRegisteredUserDao();
            // The load runs outside the lock; only the pair of assignments below is synchronized,
            // so the cached object and its key always change together.
            RegisteredUser relatedRegisteredUserNew = targetDao.load(__key);
            synchronized (this) {
                relatedRegisteredUser = relatedRegisteredUserNew;
                relatedRegisteredUser__resolvedKey = __key;
            }
        }
        return relatedRegisteredUser;
    }

    public void setRelatedRegisteredUser(RegisteredUser relatedRegisteredUser) {
        synchronized (this) {
            this.relatedRegisteredUser = relatedRegisteredUser;
            // A user with a null id sets both the foreign key and the marker to null, so the next
            // getRelatedRegisteredUser call reloads and replaces the object set here.
            MyVoter_RegisteredUser = relatedRegisteredUser == null ? null : relatedRegisteredUser.getId();
            relatedRegisteredUser__resolvedKey = MyVoter_RegisteredUser;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Voter getRelatedVoter() {
        Long __key = this.MyVoter_Voter;
        // A Gson-filled relatedVoter starts with a null marker, so the first call here replaces it
        // with whatever the database holds for MyVoter_Voter.
        if (relatedVoter__resolvedKey == null || !relatedVoter__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VoterDao targetDao = daoSession.getVoterDao();
            Voter relatedVoterNew = targetDao.load(__key);
            synchronized (this) {
                relatedVoter = relatedVoterNew;
                relatedVoter__resolvedKey = __key;
            }
        }
        return relatedVoter;
    }

    public void setRelatedVoter(Voter relatedVoter) {
        synchronized (this) {
            this.relatedVoter = relatedVoter;
            MyVoter_Voter = relatedVoter == null ? null : relatedVoter.getId();
            relatedVoter__resolvedKey = MyVoter_Voter;
        }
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

    /**
     * Returns the field as it stands, with no lookup and no session check; for a Gson-built
     * instance this is the embedded voter.
     */
    public Voter getVoter(){
        return relatedVoter;
    }

}
