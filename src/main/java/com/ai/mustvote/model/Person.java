/*
 * Holds one person's profile fields, read from JSON by Gson and stored locally through PersonDao,
 * and exposes that person's registered users and devices as lazily loaded lists. savePerson writes
 * a person along with the registered users and ACLs nested under it, while getPerson loads the
 * person whose id is stored as the current user in shared preferences. The relation getters and
 * the delete, update and refresh methods depend on the session fields set by __setDaoSession and
 * throw DaoException when they are unset. A loaded relation list is cached until its matching
 * reset method clears it.
 */
package com.ai.mustvote.model;

import android.content.Context;

import com.ai.mustvote.core.MustVoteApp;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

/**
 * Entity mapped to table PERSON.
 */
public class Person {

    //region Fields

    @Expose
    @SerializedName("Id")
    private Long id;


    @Expose
    private String Name;


    @Expose
    private String Surname;


    @Expose
    private String PhoneNumber;


    @Expose
    private String Email;


    @Expose
    private String AccountStatus;


    @Expose
    private String WebPIN;


    @Expose
    private String ElectionCardID;


    @Expose
    private String GharNumber;


    @Expose
    private String FirstNameEn;


    @Expose
    private String FirstNameGu;


    @Expose
    private String LastNameEn;


    @Expose
    private String LastNameGu;


    @Expose
    private String FatherNameEn;


    @Expose
    private String FatherNameGu;


    @Expose
    private String HusbandNameEn;


    @Expose
    private String HusbandNameGu;


    @Expose
    private String GenderEn;


    @Expose
    private String GenderGu;


    /**
     * Age is kept as text, not as a number.
     */
    @Expose
    private String Age;


    @Expose
    private String FamilyCode;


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
    private transient PersonDao myDao;

    private List<Device> Devices;

    /**
     * Read from the JSON key "RegisteredUser" but never written out; when JSON supplies it,
     * getRegisteredUsers returns it without a query.
     */
    @Expose(deserialize = true, serialize = false)
    @SerializedName("RegisteredUser")
    private List<RegisteredUser> RegisteredUsers;

    //endregion Fields

    public Person() {
    }

    /**
     * Sets only the key; every other field and both relation lists start as null.
     */
    public Person(Long id) {
        this.id = id;
    }

    /**
     * Takes the column values only; the relation lists stay null and are loaded on first access.
     */
    public Person(Long id, String Name, String Surname, String PhoneNumber, String Email, String AccountStatus, String WebPIN, String ElectionCardID, String GharNumber, String FirstNameEn, String FirstNameGu, String LastNameEn, String LastNameGu, String FatherNameEn, String FatherNameGu, String HusbandNameEn, String HusbandNameGu, String GenderEn, String GenderGu, String Age, String FamilyCode, Date Created, Date Modified) {
        this.id = id;
        this.Name = Name;
        this.Surname = Surname;
        this.PhoneNumber = PhoneNumber;
        this.Email = Email;
        this.AccountStatus = AccountStatus;
        this.WebPIN = WebPIN;
        this.ElectionCardID = ElectionCardID;
        this.GharNumber = GharNumber;
        this.FirstNameEn = FirstNameEn;
        this.FirstNameGu = FirstNameGu;
        this.LastNameEn = LastNameEn;
        this.LastNameGu = LastNameGu;
        this.FatherNameEn = FatherNameEn;
        this.FatherNameGu = FatherNameGu;
        this.HusbandNameEn = HusbandNameEn;
        this.HusbandNameGu = HusbandNameGu;
        this.GenderEn = GenderEn;
        this.GenderGu = GenderGu;
        this.Age = Age;
        this.FamilyCode = FamilyCode;
        this.Created = Created;
        this.Modified = Modified;
    }

    /**
     * convenience method to save person and all related data to local db
     *
     * @param person person data to save
     */
    public static void savePerson(Person person) {
        // A null person is ignored and nothing is written.
        if (person != null) {
            // Uses the app-wide static session rather than this entity's own daoSession, so it
            // works for a person that was never attached.
            final PersonDao personDao = MustVoteApp.sDaoSession.getPersonDao();
            final RegisteredUserDao campaignMemberDao = MustVoteApp.sDaoSession.getRegisteredUserDao();
            final ACLDao aclDao = MustVoteApp.sDaoSession.getACLDao();
            // The person is written before its users so that its id, which setRelatedPerson copies
            // into each user's foreign key, is already set.
            personDao.insertOrReplace(person);
            List<RegisteredUser> users = person.getRegisteredUsers();
            // A null or empty list skips the user and ACL writes, leaving only the person row
            // saved.
            if (users != null && users.size() > 0) {
                for (RegisteredUser user : users) {
                    // Sets the user's CampaignMember_Person to this person's id before the user
                    // row is written.
                    user.setRelatedPerson(person);
                    campaignMemberDao.insertOrReplace(user);
                    // Each ACL is saved as it is; getACLs queries stored rows, or throws
                    // DaoException when the user has no list and no session.
                    for (ACL acl : user.getACLs()) {
                        aclDao.insertOrReplace(acl);
                    }
                }
            }
        }
    }

    /**
     * Loads by the id SharedPreferencesHelper reports as the current user; PersonDao.load returns
     * null when no row has that id.
     */
    public static Person getPerson(Context context) {
        Person person = null;
        SharedPreferencesHelper preferencesHelper = new SharedPreferencesHelper(context);
        DaoSession daoSession = MustVoteApp.sDaoSession;
        PersonDao personDao = daoSession.getPersonDao();
        person = personDao.load(preferencesHelper.getCurrentUserId());
        return person;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null also clears myDao, so delete, update and refresh then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPersonDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getSurname() {
        return Surname;
    }

    public void setSurname(String Surname) {
        this.Surname = Surname;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getAccountStatus() {
        return AccountStatus;
    }

    public void setAccountStatus(String AccountStatus) {
        this.AccountStatus = AccountStatus;
    }

    public String getWebPIN() {
        return WebPIN;
    }

    public void setWebPIN(String WebPIN) {
        this.WebPIN = WebPIN;
    }

    public String getElectionCardID() {
        return ElectionCardID;
    }

    public void setElectionCardID(String ElectionCardID) {
        this.ElectionCardID = ElectionCardID;
    }

    public String getGharNumber() {
        return GharNumber;
    }

    public void setGharNumber(String GharNumber) {
        this.GharNumber = GharNumber;
    }

    public String getFirstNameEn() {
        return FirstNameEn;
    }

    public void setFirstNameEn(String FirstNameEn) {
        this.FirstNameEn = FirstNameEn;
    }

    public String getFirstNameGu() {
        return FirstNameGu;
    }

    public void setFirstNameGu(String FirstNameGu) {
        this.FirstNameGu = FirstNameGu;
    }

    public String getLastNameEn() {
        return LastNameEn;
    }

    public void setLastNameEn(String LastNameEn) {
        this.LastNameEn = LastNameEn;
    }

    public String getLastNameGu() {
        return LastNameGu;
    }

    public void setLastNameGu(String LastNameGu) {
        this.LastNameGu = LastNameGu;
    }

    public String getFatherNameEn() {
        return FatherNameEn;
    }

    public void setFatherNameEn(String FatherNameEn) {
        this.FatherNameEn = FatherNameEn;
    }

    public String getFatherNameGu() {
        return FatherNameGu;
    }

    public void setFatherNameGu(String FatherNameGu) {
        this.FatherNameGu = FatherNameGu;
    }

    public String getHusbandNameEn() {
        return HusbandNameEn;
    }

    public void setHusbandNameEn(String HusbandNameEn) {
        this.HusbandNameEn = HusbandNameEn;
    }

    public String getHusbandNameGu() {
        return HusbandNameGu;
    }

    public void setHusbandNameGu(String HusbandNameGu) {
        this.HusbandNameGu = HusbandNameGu;
    }

    public String getGenderEn() {
        return GenderEn;
    }

    public void setGenderEn(String GenderEn) {
        this.GenderEn = GenderEn;
    }

    public String getGenderGu() {
        return GenderGu;
    }

    public void setGenderGu(String GenderGu) {
        this.GenderGu = GenderGu;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String Age) {
        this.Age = Age;
    }

    public String getFamilyCode() {
        return FamilyCode;
    }

    public void setFamilyCode(String FamilyCode) {
        this.FamilyCode = FamilyCode;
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
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<RegisteredUser> getRegisteredUsers() {
        // The query runs outside the lock and the second null check keeps whichever list was
        // assigned first, so concurrent first calls may both query but agree on one result. A list
        // that came from JSON is returned as it is and never merged with stored rows.
        if (RegisteredUsers == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RegisteredUserDao targetDao = daoSession.getRegisteredUserDao();
            List<RegisteredUser> RegisteredUsersNew = targetDao._queryPerson_RegisteredUsers(id);
            synchronized (this) {
                if (RegisteredUsers == null) {
                    RegisteredUsers = RegisteredUsersNew;
                }
            }
        }
        return RegisteredUsers;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetRegisteredUsers() {
        // Only the cached list is dropped; the stored rows are not touched.
        RegisteredUsers = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Device> getDevices() {
        // Same lazy pattern as getRegisteredUsers: query by this person's id, then assign under
        // the lock only if no other call already did.
        if (Devices == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DeviceDao targetDao = daoSession.getDeviceDao();
            List<Device> DevicesNew = targetDao._queryPerson_Devices(id);
            synchronized (this) {
                if (Devices == null) {
                    Devices = DevicesNew;
                }
            }
        }
        return Devices;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetDevices() {
        Devices = null;
    }

    //region Active entity methods

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Removes the row with this entity's key through the DAO; myDao is non-null only after
        // __setDaoSession with a session.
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
        // Writes every column of this object over the stored row with the same key.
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
        // Reloads this object's fields from the stored row, discarding unsaved changes.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    //endregion Active entity methods

}
