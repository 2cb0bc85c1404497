/*
 * Holds one voter record that is filled from JSON through Gson, passed between Android components
 * as a Parcelable and stored through a greenDAO session. The family head, campaign, family
 * members, phone numbers and MyVoter rows are loaded lazily and need a session set by
 * __setDaoSession. The status, vote and location helpers query the app-wide
 * MustVoteApp.sDaoSession directly, so they also work on objects with no session. saveVoters
 * stores a batch together with each voter's phone numbers and family members, linking each member
 * to its head. Vote marking first updates the matching VoterStatus row locally, then reports it to
 * the server and clears the row's dirty flag on success.
 */
package com.ai.mustvote.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ai.mustvote.core.MustVoteApp;
import com.ai.mustvote.services.MustVoteService;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

// KEEP INCLUDES - put your custom includes here

public class Voter implements Parcelable {

    /**
     * The JSON key "Id" maps onto this field. The MyVoter, VoterStatus and to-many queries below
     * all look rows up by it.
     */
    @Expose
    @SerializedName("Id")
    private Long id;
    @Expose
    private Integer VoterNumber;
    /**
     * Selection state for the UI only. It is set by neither constructor nor the parcel, so every
     * new or unparcelled object starts with false.
     */
    private boolean isSelected = false;

    @Expose
    private String ElectionCardID;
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
    @Expose
    private String Age;
    @Expose
    private String FamilyCode;
    @Expose
    private String WardNumber;
    @Expose
    private String BhagNumber;
    @Expose
    private String VibhagNumber;
    @Expose
    private Integer Reference;
    @Expose
    private Long Voter_Campaign;
    /**
     * Local fallback value only: getStatus prefers the status of a linked MyVoter row whenever one
     * exists.
     */
    private String Status;
    /**
     * The full constructor and writeToParcel turn null into false, but setIsSuggested can still
     * store null.
     */
    private Boolean isSuggested;


    @Expose
    private String GharNumber;
    @Expose
    private String AddressEn;
    @Expose
    private String AddressGu;
    /**
     * Id of this voter's family head. getFamilyHead loads by it, and setFamilyHead rewrites it.
     */
    @Expose
    private Long Voter_Voter2;
    @Expose
    private Date Created;
    @Expose
    private Date Modified;

    /**
     * Filled from the JSON array "Voters" when it is present; otherwise getFamilyMembers queries
     * the database on first use.
     */
    @Expose
    @SerializedName("Voters")
    private List<Voter> FamilyMembers;
    /**
     * As with FamilyMembers, a list that came from JSON is used as is, and the database is queried
     * only while this is null.
     */
    @Expose
    private List<PhoneNumber> PhoneNumbers;

    private Voter FamilyHead;
    /**
     * The key that FamilyHead was loaded for. When it no longer equals Voter_Voter2, the head is
     * loaded again.
     */
    private Long FamilyHead__resolvedKey;

    private Campaign relatedCampaign;

    /**
     * The key that relatedCampaign was loaded for, compared with Voter_Campaign in the same way.
     */
    private Long relatedCampaign__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient VoterDao myDao;

    /**
     * Filled lazily by getMyVoters and cleared by resetMyVoters.
     */
    private List<MyVoter> MyVoters;

    // KEEP FIELDS - put your custom fields here

    // KEEP FIELDS END

    public Voter() {
    }
    /**
     * Reads fields in exactly the order writeToParcel writes them. Any change to one side must be
     * mirrored on the other, or every later field is read from the wrong position.
     */
    public Voter(Parcel in) {
        // id, VoterNumber, Reference and Voter_Campaign are read as values, so a null comes back
        // null.
        id = (Long) in.readValue(Long.class.getClassLoader());
        VoterNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        ElectionCardID = in.readString();
        FirstNameEn = in.readString();
        FirstNameGu = in.readString();
        LastNameEn = in.readString();
        LastNameGu = in.readString();
        FatherNameEn = in.readString();
        FatherNameGu = in.readString();
        HusbandNameEn = in.readString();
        HusbandNameGu = in.readString();
        GenderEn = in.readString();
        GenderGu = in.readString();
        Age = in.readString();
        FamilyCode = in.readString();
        WardNumber = in.readString();
        BhagNumber = in.readString();
        VibhagNumber = in.readString();
        Reference = (Integer) in.readValue(Integer.class.getClassLoader());
        Voter_Campaign = (Long) in.readValue(Long.class.getClassLoader());
        Status = in.readString();
        // isSuggested travels as a one-element boolean array, so it is never null after
        // unparcelling.
        boolean[] booleans = new boolean[1];
        in.readBooleanArray(booleans);
        isSuggested = booleans[0];
    }
    public Voter(Long id) {
        this.id = id;
    }



    /**
     * Takes every stored column in order. isSelected and the relation fields keep their defaults.
     */
    public Voter(Long id, Integer VoterNumber, String ElectionCardID, String GharNumber, String FirstNameEn, String FirstNameGu, String LastNameEn, String LastNameGu, String FatherNameEn, String FatherNameGu, String HusbandNameEn, String HusbandNameGu, String GenderEn, String GenderGu, String Age, String AddressEn, String AddressGu, String FamilyCode, String WardNumber, String BhagNumber, String VibhagNumber, Integer Reference, Long Voter_Voter2, Long Voter_Campaign, Date Created, Date Modified, String Status, Boolean isSuggested) {
        this.id = id;
        this.VoterNumber = VoterNumber;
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
        this.AddressEn = AddressEn;
        this.AddressGu = AddressGu;
        this.FamilyCode = FamilyCode;
        this.WardNumber = WardNumber;
        this.BhagNumber = BhagNumber;
        this.VibhagNumber = VibhagNumber;
        this.Reference = Reference;
        this.Voter_Voter2 = Voter_Voter2;
        this.Voter_Campaign = Voter_Campaign;
        this.Created = Created;
        this.Modified = Modified;
        this.Status = Status;
        // A null here is stored as false, so getIsSuggested returns false rather than null for
        // such an object.
        if (isSuggested == null) {
            this.isSuggested = false;
        } else {
            this.isSuggested = isSuggested;
        }

    }

    /**
     * Lets Android rebuild a Voter from a Parcel through the Parcel constructor, and allocate
     * arrays of them.
     */
    public static final Creator<Voter> CREATOR = new Creator<Voter>() {
        @Override
        public Voter createFromParcel(Parcel in) {
            return new Voter(in);
        }

        @Override
        public Voter[] newArray(int size) {
            return new Voter[size];
        }
    };

    /**
     * Stores only the voter rows, in one transaction, using insert-or-replace, so a row with an
     * existing id is overwritten. Phone number and family member lists are not written.
     */
    public static void saveVotersInTransactionWithoutPhoneNumbers(List<Voter> allVoters) {
        MustVoteApp.sDaoSession.getVoterDao().insertOrReplaceInTx(allVoters);
    }

    /**
     * Writes id, VoterNumber, Reference and Voter_Campaign as values, so any of them may be null.
     * GharNumber, the addresses, Voter_Voter2, the dates, phone numbers and family members are not
     * written and are lost across a parcel.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(VoterNumber);
        dest.writeString(ElectionCardID);
        dest.writeString(FirstNameEn);
        dest.writeString(FirstNameGu);
        dest.writeString(LastNameEn);
        dest.writeString(LastNameGu);
        dest.writeString(FatherNameEn);
        dest.writeString(FatherNameGu);
        dest.writeString(HusbandNameEn);
        dest.writeString(HusbandNameGu);
        dest.writeString(GenderEn);
        dest.writeString(GenderGu);
        dest.writeString(Age);
        dest.writeString(FamilyCode);
        dest.writeString(WardNumber);
        dest.writeString(BhagNumber);
        dest.writeString(VibhagNumber);
        dest.writeValue(Reference);
        dest.writeValue(Voter_Campaign);
        dest.writeString(Status);
        // a null flag is stored and written as false
        if (isSuggested == null) {
            isSuggested = false;
        }
        // Wrapped in an array so that the Parcel constructor can read it back with
        // readBooleanArray into a one-element array.
        boolean[] isSuggestedA = {isSuggested};
        dest.writeBooleanArray(isSuggestedA);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, after which delete, update and refresh throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getVoterDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getVoterNumber() {
        return VoterNumber;
    }

    public void setVoterNumber(Integer VoterNumber) {
        this.VoterNumber = VoterNumber;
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

    public String getAddressEn() {
        return AddressEn;
    }

    public void setAddressEn(String AddressEn) {
        this.AddressEn = AddressEn;
    }

    public String getAddressGu() {
        return AddressGu;
    }

    public void setAddressGu(String AddressGu) {
        this.AddressGu = AddressGu;
    }

    public String getFamilyCode() {
        return FamilyCode;
    }

    public void setFamilyCode(String FamilyCode) {
        this.FamilyCode = FamilyCode;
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

    public String getVibhagNumber() {
        return VibhagNumber;
    }

    public void setVibhagNumber(String VibhagNumber) {
        this.VibhagNumber = VibhagNumber;
    }

    /**
     * A null Reference reads as 0, so callers never get null here even though the field and the
     * parcel keep null.
     */
    public Integer getReference() {
        return Reference != null ? Reference : 0;
    }

    public void setReference(Integer Reference) {
        this.Reference = Reference;
    }

    public Long getVoter_Voter2() {
        return Voter_Voter2;
    }

    public void setVoter_Voter2(Long Voter_Voter2) {
        this.Voter_Voter2 = Voter_Voter2;
    }

    public Long getVoter_Campaign() {
        return Voter_Campaign;
    }

    public void setVoter_Campaign(Long Voter_Campaign) {
        this.Voter_Campaign = Voter_Campaign;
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
     * Queries MyVoter rows that point at this id. If any exist, the first row's status is returned
     * and the local Status is ignored. For example, a local value X plus one MyVoter row with
     * value Y gives Y; with no rows it gives X.
     */
    public String getStatus() {
        List<MyVoter> myVoters = MustVoteApp.sDaoSession.getMyVoterDao().queryBuilder().
                where(MyVoterDao.Properties.MyVoter_Voter.eq(id)).
                list();
        if(!myVoters.isEmpty())
        {
            return myVoters.get(0).getStatus();
        }

        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public Boolean getIsSuggested() {
        return isSuggested;
    }

    public void setIsSuggested(Boolean isSuggested) {
        this.isSuggested = isSuggested;
    }

    /** To-one relationship, resolved on first access. */
    public Voter getFamilyHead() {
        Long __key = this.Voter_Voter2;
        // The head is reloaded whenever Voter_Voter2 differs from the key it was last loaded for,
        // for example after setVoter_Voter2 changes the id.
        if (FamilyHead__resolvedKey == null || !FamilyHead__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VoterDao targetDao = daoSession.getVoterDao();
            Voter FamilyHeadNew = targetDao.load(__key);
            // The load runs outside the lock; only the two field writes are guarded, so the head
            // and its resolved key are always published together.
            synchronized (this) {
                FamilyHead = FamilyHeadNew;
                FamilyHead__resolvedKey = __key;
            }
        }
        return FamilyHead;
    }

    /**
     * Sets the head, the foreign key and the resolved key together, so the next getFamilyHead
     * returns this same object without a query.
     */
    public void setFamilyHead(Voter FamilyHead) {
        synchronized (this) {
            this.FamilyHead = FamilyHead;
            Voter_Voter2 = FamilyHead == null ? null : FamilyHead.getId();
            FamilyHead__resolvedKey = Voter_Voter2;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Campaign getRelatedCampaign() {
        Long __key = this.Voter_Campaign;
        // Same lazy scheme as getFamilyHead, keyed on Voter_Campaign.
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

    /**
     * Sets the campaign, Voter_Campaign and the resolved key together, so the next
     * getRelatedCampaign returns this object without loading.
     */
    public void setRelatedCampaign(Campaign relatedCampaign) {
        synchronized (this) {
            this.relatedCampaign = relatedCampaign;
            Voter_Campaign = relatedCampaign == null ? null : relatedCampaign.getId();
            relatedCampaign__resolvedKey = Voter_Campaign;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Voter> getFamilyMembers() {
        // Only a null list triggers the query, so a list set by Gson from JSON is returned
        // unchanged and is never merged with stored rows.
        if (FamilyMembers == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VoterDao targetDao = daoSession.getVoterDao();
            List<Voter> FamilyMembersNew = targetDao._queryVoter_FamilyMembers(id);
            synchronized (this) {
                // Checked again under the lock: if another thread filled the list in the meantime,
                // that list is kept and this query's result is dropped.
                if(FamilyMembers == null) {
                    FamilyMembers = FamilyMembersNew;
                }
            }
        }
        return FamilyMembers;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetFamilyMembers() {
        // This also discards a list that came from JSON, so the next call reads the stored rows
        // instead.
        FamilyMembers = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<MyVoter> getMyVoters() {
        if (MyVoters == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MyVoterDao targetDao = daoSession.getMyVoterDao();
            List<MyVoter> MyVotersNew = targetDao._queryVoter_MyVoters(id);
            synchronized (this) {
                if(MyVoters == null) {
                    MyVoters = MyVotersNew;
                }
            }
        }
        return MyVoters;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMyVoters() {
        MyVoters = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PhoneNumber> getPhoneNumbers() {
        // Same lazy scheme. saveVoters depends on it, so a voter with no JSON list and no session
        // makes saveVoters throw DaoException.
        if (PhoneNumbers == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PhoneNumberDao targetDao = daoSession.getPhoneNumberDao();
            List<PhoneNumber> PhoneNumbersNew = targetDao._queryVoter_PhoneNumbers(id);
            synchronized (this) {
                if(PhoneNumbers == null) {
                    PhoneNumbers = PhoneNumbersNew;
                }
            }
        }
        return PhoneNumbers;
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

    // KEEP METHODS - put your custom methods here


    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    /**
     * Returns null unless Person.getPerson finds a person for this context and at least one
     * MyVoter row points at this voter. In that case the first row's number is returned.
     */
    public String getPhoneNumber(Context mContext) {
        String phoneNumber = null;
        Person myPerson = Person.getPerson(mContext);
        if (myPerson != null) {
            List<MyVoter> myVoters = MustVoteApp.sDaoSession.getMyVoterDao().queryBuilder().
                    where(MyVoterDao.Properties.MyVoter_Voter.eq(id)).
                    list();
            if (myVoters.size() > 0) {
                phoneNumber = myVoters.get(0).getPhoneNumber();
            }
        }
        return phoneNumber;
    }

    /**
     * Writes each voter, then its phone numbers, then its family members, one insert-or-replace at
     * a time with no shared transaction. A failure partway through leaves the earlier rows stored.
     */
    public static void saveVoters(List<Voter> allVoters) {
        VoterDao voterDao = MustVoteApp.sDaoSession.getVoterDao();
        PhoneNumberDao phoneNumberDao = MustVoteApp.sDaoSession.getPhoneNumberDao();
        for (Voter voter : allVoters) {
            voterDao.insertOrReplace(voter);
            // Uses the JSON list when present. Otherwise this queries the database, which needs
            // the voter to have a session.
            List<PhoneNumber> phoneNumbers = voter.getPhoneNumbers();
            for(PhoneNumber phoneNumber : phoneNumbers) {
                // Each phone number is relinked to this voter before it is stored, so its foreign
                // key points at this voter.
                phoneNumber.setRelatedVoter(voter);
                phoneNumberDao.insertOrReplace(phoneNumber);
            }

            // Members are stored as rows of their own; their own phone numbers and members are not
            // walked here.
            List<Voter> myFamilyMembers = voter.getFamilyMembers();
            if(myFamilyMembers != null && !myFamilyMembers.isEmpty()) {
                for(Voter familyMember : myFamilyMembers) {
                    // link the member to its family head before storing it
                    familyMember.setFamilyHead(voter);
                    voterDao.insertOrReplace(familyMember);
                }
            }
        }
    }

    /**
     * Checks the id list kept in SharedPreferences, not the isSuggested field. Each stored Long is
     * unboxed for the comparison: stored ids [5, 9] with voterId 9 give true, and voterId 7 gives
     * false.
     */
    public static boolean isSuggested(long voterId, Context context) {
        boolean isSuggested = false;
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context);
        List<Long> suggestedVoterIds = sharedPreferencesHelper.getSuggestedVoterIds();
        for (Long suggestedVoterId : suggestedVoterIds) {
            if (suggestedVoterId == voterId) {
                isSuggested = true;
                break;
            }
        }

        return isSuggested;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * True only when the first VoterStatus row for this id has StatusCode 1. No row, or any other
     * code, gives false.
     */
    public boolean getIsVoted() {
        List<VoterStatus> voterStatusSet = MustVoteApp.sDaoSession.getVoterStatusDao().queryBuilder()
                .where(VoterStatusDao.Properties.VoterId.eq(id)).list();
        if (voterStatusSet != null && !voterStatusSet.isEmpty()) {
            VoterStatus _voterStatus = voterStatusSet.get(0);
            if (_voterStatus.getStatusCode().equals(1)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Does nothing when no VoterStatus row exists for this voter. Otherwise the code 1 or 0 is
     * saved locally before any network call, so getIsVoted reflects the change at once.
     */
    public void setIsVoted(boolean isVoted, String mobileNumber, String password) {
        List<VoterStatus> voterStatusSet = MustVoteApp.sDaoSession.getVoterStatusDao().queryBuilder()
                .where(VoterStatusDao.Properties.VoterId.eq(id)).list();

        if (voterStatusSet != null && !voterStatusSet.isEmpty()) {
            VoterStatus _voterStatus = voterStatusSet.get(0);
            if (isVoted) {
                _voterStatus.setStatusCode(1);
            } else {
                _voterStatus.setStatusCode(0);
            }
            MustVoteApp.sDaoSession.getVoterStatusDao().insertOrReplace(_voterStatus);
            // Rows whose ward number is the literal "Demo" stay local. Other rows are marked dirty
            // and then sent; only the success callback clears the flag, so after a failure the row
            // stays dirty.
            if (!_voterStatus.getWardNumber().equals("Demo")) {
                setIsDirty(true);
                // A new service is built on each call from the credentials passed in.
                MustVoteService mustVoteService = new MustVoteService(mobileNumber, password);
                mustVoteService.markVoted(_voterStatus.getId(), new Callback<VoterStatus>() {
                    @Override
                    public void success(VoterStatus voterStatus, Response response) {
                        // Stores the VoterStatus returned by the server, not the local object,
                        // with IsDirty set to false.
                        voterStatus.setIsDirty(false);
                        MustVoteApp.sDaoSession.getVoterStatusDao().insertOrReplace(voterStatus);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                    }
                });
            }
        }
    }

    /**
     * Re-reads the first VoterStatus row for this id, so it picks up the status code setIsVoted
     * has just stored, and saves only the flag change. Without a row it does nothing.
     */
    public void setIsDirty(boolean isDirty) {
        List<VoterStatus> voterStatusSet = MustVoteApp.sDaoSession.getVoterStatusDao().queryBuilder()
                .where(VoterStatusDao.Properties.VoterId.eq(id)).list();

        if (voterStatusSet != null && !voterStatusSet.isEmpty()) {
            VoterStatus _voterStatus = voterStatusSet.get(0);
            _voterStatus.setIsDirty(isDirty);
            MustVoteApp.sDaoSession.getVoterStatusDao().insertOrReplace(_voterStatus);
        }
    }

    /**
     * First step of the getWard, getBhag, getVibhag chain. It matches on both the current campaign
     * id from SharedPreferences and the voter's ward number, and returns the first match. It
     * returns null when the voter is null or nothing matches.
     */
    public static Ward getWard(Context context, Voter voter) {
        Ward mWard = null;
        SharedPreferencesHelper sph = new SharedPreferencesHelper(context);
        if (voter != null) {
            List<Ward> mWardList = MustVoteApp.sDaoSession.getWardDao().queryBuilder()
                    .where(WardDao.Properties.CampaignId.eq(sph.getCurrentCampaignId()))
                    .where(WardDao.Properties.WardNumber.eq(voter.getWardNumber()))
                    .list();
            if (!mWardList.isEmpty()) {
                mWard = mWardList.get(0);
            }
        }
        return mWard;
    }

    /**
     * Second step: looks up the bhag by number within the given ward. With a non-null voter the
     * ward must also be non-null, because its id is read.
     */
    public static Bhag getBhag(Ward mWard, Voter voter) {
        Bhag mBhag = null;
        if (voter != null) {
            List<Bhag> mBhagList = MustVoteApp.sDaoSession.getBhagDao().queryBuilder()
                    .where(BhagDao.Properties.Bhag_Ward.eq(mWard.getId()))
                    .where(BhagDao.Properties.BhagNumber.eq(voter.getBhagNumber()))
                    .list();
            if (!mBhagList.isEmpty()) {
                mBhag = mBhagList.get(0);
            }

        }
        return mBhag;
    }

    /**
     * Third step: finds the vibhag by number within the given bhag. A null vibhag number returns
     * null without a query; otherwise both voter and bhag must be non-null.
     */
    public static Vibhag getVibhag(Bhag mBhag, Voter voter) {
        List<Vibhag> mVibhagList = new ArrayList<>();
        if (voter.getVibhagNumber() != null) {
            mVibhagList = MustVoteApp.sDaoSession.getVibhagDao().queryBuilder()
                    .where(VibhagDao.Properties.VibhagNumber.eq(voter.getVibhagNumber()))
                    .where(VibhagDao.Properties.Vibhag_Bhag.eq(mBhag.getId()))
                    .list();
        }
        return mVibhagList.isEmpty() ? null : mVibhagList.get(0);
    }

    // KEEP METHODS END

}
