/*
 * Builds and holds one data-access object for each of nineteen entity types, all bound to one
 * SQLite database and one identity-scope policy. The constructor runs in three fixed phases. First
 * it copies each DAO's configuration from the shared map and gives the copy its own identity
 * scope. Then it creates each DAO from its copy, with a back-reference to this session. Last it
 * registers each DAO under its entity class. Entities such as MyVoter receive this session through
 * __setDaoSession and resolve their relations through the getters here, and clear() empties every
 * identity scope at once.
 */
package com.ai.mustvote.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Extends greenDAO's AbstractDaoSession, whose generic insert, load, update and delete calls find
 * the right DAO through the class-to-DAO registrations made at the end of the constructor; an
 * entity class that is never registered cannot be used through those generic calls.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each DAO configuration; each copy owns the identity scope that caches
     * entities loaded through the matching DAO, so two sessions built from the same map do not
     * share cached objects.
     */
    private final DaoConfig personDaoConfig;
    private final DaoConfig campaignDaoConfig;
    private final DaoConfig registeredUserDaoConfig;
    private final DaoConfig registeredUsersStatsDaoConfig;
    private final DaoConfig deviceDaoConfig;
    private final DaoConfig authenticationRequestDaoConfig;
    private final DaoConfig wardDaoConfig;
    private final DaoConfig bhagDaoConfig;
    private final DaoConfig voterDaoConfig;
    private final DaoConfig voterStatusDaoConfig;
    private final DaoConfig myVoterDaoConfig;
    private final DaoConfig myVoterStatsDaoConfig;
    private final DaoConfig vibhagDaoConfig;
    private final DaoConfig phoneNumberDaoConfig;
    private final DaoConfig suggestedVoterDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig messageAttachmentDaoConfig;
    private final DaoConfig aCLDaoConfig;
    private final DaoConfig contactsDaoConfig;

    /**
     * One DAO per entity type, created once in the constructor and handed out unchanged by the
     * getters below; each was built with this session, so relation lookups from its entities come
     * back here.
     */
    private final PersonDao personDao;
    private final CampaignDao campaignDao;
    private final RegisteredUserDao registeredUserDao;
    private final RegisteredUsersStatsDao registeredUsersStatsDao;
    private final DeviceDao deviceDao;
    private final AuthenticationRequestDao authenticationRequestDao;
    private final WardDao wardDao;
    private final BhagDao bhagDao;
    private final VoterDao voterDao;
    private final VoterStatusDao voterStatusDao;
    private final MyVoterDao myVoterDao;
    private final MyVoterStatsDao myVoterStatsDao;
    private final VibhagDao vibhagDao;
    private final PhoneNumberDao phoneNumberDao;
    private final SuggestedVoterDao suggestedVoterDao;
    private final MessageDao messageDao;
    private final MessageAttachmentDao messageAttachmentDao;
    private final ACLDao aCLDao;
    private final ContactsDao contactsDao;

    /**
     * daoConfigMap must hold an entry for each of the nineteen DAO classes used below; a missing
     * one makes get return null and the clone call throw, leaving the session unbuilt. type picks
     * the identity-scope kind, applied to every DAO alike.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to AbstractDaoSession before any DAO is made, since the DAOs and the
        // registered-DAO lookups all run against it.
        super(db);

        // Cloning leaves the map's entry untouched, so the identity scope set up on the next line
        // belongs to this session alone and the same map can build further sessions; every DAO
        // below follows the same clone-then-init pair.
        personDaoConfig = daoConfigMap.get(PersonDao.class).clone();
        personDaoConfig.initIdentityScope(type);

        campaignDaoConfig = daoConfigMap.get(CampaignDao.class).clone();
        campaignDaoConfig.initIdentityScope(type);

        registeredUserDaoConfig = daoConfigMap.get(RegisteredUserDao.class).clone();
        registeredUserDaoConfig.initIdentityScope(type);

        registeredUsersStatsDaoConfig = daoConfigMap.get(RegisteredUsersStatsDao.class).clone();
        registeredUsersStatsDaoConfig.initIdentityScope(type);

        deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);

        authenticationRequestDaoConfig = daoConfigMap.get(AuthenticationRequestDao.class).clone();
        authenticationRequestDaoConfig.initIdentityScope(type);

        wardDaoConfig = daoConfigMap.get(WardDao.class).clone();
        wardDaoConfig.initIdentityScope(type);

        bhagDaoConfig = daoConfigMap.get(BhagDao.class).clone();
        bhagDaoConfig.initIdentityScope(type);

        voterDaoConfig = daoConfigMap.get(VoterDao.class).clone();
        voterDaoConfig.initIdentityScope(type);

        voterStatusDaoConfig = daoConfigMap.get(VoterStatusDao.class).clone();
        voterStatusDaoConfig.initIdentityScope(type);

        myVoterDaoConfig = daoConfigMap.get(MyVoterDao.class).clone();
        myVoterDaoConfig.initIdentityScope(type);

        myVoterStatsDaoConfig = daoConfigMap.get(MyVoterStatsDao.class).clone();
        myVoterStatsDaoConfig.initIdentityScope(type);

        vibhagDaoConfig = daoConfigMap.get(VibhagDao.class).clone();
        vibhagDaoConfig.initIdentityScope(type);

        phoneNumberDaoConfig = daoConfigMap.get(PhoneNumberDao.class).clone();
        phoneNumberDaoConfig.initIdentityScope(type);

        suggestedVoterDaoConfig = daoConfigMap.get(SuggestedVoterDao.class).clone();
        suggestedVoterDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        messageAttachmentDaoConfig = daoConfigMap.get(MessageAttachmentDao.class).clone();
        messageAttachmentDaoConfig.initIdentityScope(type);

        aCLDaoConfig = daoConfigMap.get(ACLDao.class).clone();
        aCLDaoConfig.initIdentityScope(type);

        contactsDaoConfig = daoConfigMap.get(ContactsDao.class).clone();
        contactsDaoConfig.initIdentityScope(type);

        // DAOs are constructed only after every config has its identity scope, because greenDAO's
        // AbstractDao takes the scope from the config it is given when it is built.
        personDao = new PersonDao(personDaoConfig, this);
        campaignDao = new CampaignDao(campaignDaoConfig, this);
        registeredUserDao = new RegisteredUserDao(registeredUserDaoConfig, this);
        registeredUsersStatsDao = new RegisteredUsersStatsDao(registeredUsersStatsDaoConfig, this);
        deviceDao = new DeviceDao(deviceDaoConfig, this);
        authenticationRequestDao = new AuthenticationRequestDao(authenticationRequestDaoConfig, this);
        wardDao = new WardDao(wardDaoConfig, this);
        bhagDao = new BhagDao(bhagDaoConfig, this);
        voterDao = new VoterDao(voterDaoConfig, this);
        voterStatusDao = new VoterStatusDao(voterStatusDaoConfig, this);
        myVoterDao = new MyVoterDao(myVoterDaoConfig, this);
        myVoterStatsDao = new MyVoterStatsDao(myVoterStatsDaoConfig, this);
        vibhagDao = new VibhagDao(vibhagDaoConfig, this);
        phoneNumberDao = new PhoneNumberDao(phoneNumberDaoConfig, this);
        suggestedVoterDao = new SuggestedVoterDao(suggestedVoterDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        messageAttachmentDao = new MessageAttachmentDao(messageAttachmentDaoConfig, this);
        aCLDao = new ACLDao(aCLDaoConfig, this);
        contactsDao = new ContactsDao(contactsDaoConfig, this);

        // Registration maps each entity class to its DAO inside AbstractDaoSession; it comes last
        // so every registered DAO is already complete, and a new entity type needs its own config,
        // DAO and registration here.
        registerDao(Person.class, personDao);
        registerDao(Campaign.class, campaignDao);
        registerDao(RegisteredUser.class, registeredUserDao);
        registerDao(RegisteredUsersStats.class, registeredUsersStatsDao);
        registerDao(Device.class, deviceDao);
        registerDao(AuthenticationRequest.class, authenticationRequestDao);
        registerDao(Ward.class, wardDao);
        registerDao(Bhag.class, bhagDao);
        registerDao(Voter.class, voterDao);
        registerDao(VoterStatus.class, voterStatusDao);
        registerDao(MyVoter.class, myVoterDao);
        registerDao(MyVoterStats.class, myVoterStatsDao);
        registerDao(Vibhag.class, vibhagDao);
        registerDao(PhoneNumber.class, phoneNumberDao);
        registerDao(SuggestedVoter.class, suggestedVoterDao);
        registerDao(Message.class, messageDao);
        registerDao(MessageAttachment.class, messageAttachmentDao);
        registerDao(ACL.class, aCLDao);
        registerDao(Contacts.class, contactsDao);
    }
    
    /**
     * Empties the identity scope of every DAO, so the next load of any entity reads its row from
     * the database rather than returning a cached instance; objects already handed out keep their
     * current values but are no longer tracked. Call it after rows change outside these DAOs, or
     * cached instances would hide the change.
     */
    public void clear() {
        personDaoConfig.getIdentityScope().clear();
        campaignDaoConfig.getIdentityScope().clear();
        registeredUserDaoConfig.getIdentityScope().clear();
        registeredUsersStatsDaoConfig.getIdentityScope().clear();
        deviceDaoConfig.getIdentityScope().clear();
        authenticationRequestDaoConfig.getIdentityScope().clear();
        wardDaoConfig.getIdentityScope().clear();
        bhagDaoConfig.getIdentityScope().clear();
        voterDaoConfig.getIdentityScope().clear();
        voterStatusDaoConfig.getIdentityScope().clear();
        myVoterDaoConfig.getIdentityScope().clear();
        myVoterStatsDaoConfig.getIdentityScope().clear();
        vibhagDaoConfig.getIdentityScope().clear();
        phoneNumberDaoConfig.getIdentityScope().clear();
        suggestedVoterDaoConfig.getIdentityScope().clear();
        messageDaoConfig.getIdentityScope().clear();
        messageAttachmentDaoConfig.getIdentityScope().clear();
        aCLDaoConfig.getIdentityScope().clear();
        contactsDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the DAO created in the constructor, and repeated calls return that same
     * instance.
     */
    public PersonDao getPersonDao() {
        return personDao;
    }

    public CampaignDao getCampaignDao() {
        return campaignDao;
    }

    public RegisteredUserDao getRegisteredUserDao() {
        return registeredUserDao;
    }

    public RegisteredUsersStatsDao getRegisteredUsersStatsDao() {
        return registeredUsersStatsDao;
    }

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public AuthenticationRequestDao getAuthenticationRequestDao() {
        return authenticationRequestDao;
    }

    public WardDao getWardDao() {
        return wardDao;
    }

    public BhagDao getBhagDao() {
        return bhagDao;
    }

    public VoterDao getVoterDao() {
        return voterDao;
    }

    public VoterStatusDao getVoterStatusDao() {
        return voterStatusDao;
    }

    public MyVoterDao getMyVoterDao() {
        return myVoterDao;
    }

    public MyVoterStatsDao getMyVoterStatsDao() {
        return myVoterStatsDao;
    }

    public VibhagDao getVibhagDao() {
        return vibhagDao;
    }

    public PhoneNumberDao getPhoneNumberDao() {
        return phoneNumberDao;
    }

    public SuggestedVoterDao getSuggestedVoterDao() {
        return suggestedVoterDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public MessageAttachmentDao getMessageAttachmentDao() {
        return messageAttachmentDao;
    }

    public ACLDao getACLDao() {
        return aCLDao;
    }

    public ContactsDao getContactsDao() {
        return contactsDao;
    }

}
