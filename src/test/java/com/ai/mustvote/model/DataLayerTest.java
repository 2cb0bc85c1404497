/*
 * Robolectric tests of the model layer: Person.savePerson and Voter.saveVoters must store the
 * nested registered users, ACLs, phone numbers and family members that the server returns, Gson
 * must read collections and nested arrays into lists, and a sparse Voter must survive a Parcel.
 * call() turns MustVoteService's callback methods into a plain return value through
 * TestStub.await, with an unchecked cast to the expected type.
 */
package com.ai.mustvote.model;

import android.os.Parcel;

import com.ai.mustvote.TestStub;
import com.ai.mustvote.core.MustVoteApp;
import com.ai.mustvote.services.MustVoteService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private final MustVoteService service = new MustVoteService(TestStub.PHONE, TestStub.WEB_PIN);

    @BeforeClass
    public static void startStub() throws Exception {
        TestStub.start();
    }

    @SuppressWarnings("unchecked")
    private <T> T call(java.util.function.Consumer<Callback<T>> call) {
        // The double cast gets past Java's generics, since TestStub.await hands over an untyped
        // callback.
        return (T) TestStub.await(c -> call.accept((Callback<T>) (Callback<?>) c));
    }

    @Test
    public void savePersonStoresItsRegisteredUsersAndTheirAcls() {
        List<Person> persons = call(c -> service.getPersonFromPhone(TestStub.PHONE, c));
        Person.savePerson(persons.get(0));
        // Clearing the session's identity scope makes the loads below read the stored rows instead
        // of returning the objects just saved.
        MustVoteApp.sDaoSession.clear();

        Person stored = MustVoteApp.sDaoSession.getPersonDao().load(1L);
        assertEquals(TestStub.WEB_PIN, stored.getWebPIN());
        assertEquals(1, stored.getRegisteredUsers().size());
        RegisteredUser user = stored.getRegisteredUsers().get(0);
        assertEquals(Long.valueOf(1), user.getCampaignMember_Campaign1());
        // Both ACLs of the user must be stored, and the table must hold exactly those two.
        assertEquals(2, user.getACLs().size());
        assertEquals(2, MustVoteApp.sDaoSession.getACLDao().count());
    }

    @Test
    public void saveVotersStoresFamiliesWithOrWithoutPhoneNumbers() {
        // Vibhag 2 holds two families: 7 (with a phone number) with 8 and 9, 10 (with none) with 11 and 12.
        List<Voter> voters = call(c -> service.getVotersByVibhag(2, c));
        // Requires that the list Gson built is an ArrayList.
        assertTrue(voters instanceof ArrayList);
        Voter.saveVoters(voters);
        MustVoteApp.sDaoSession.clear();

        VoterDao voterDao = MustVoteApp.sDaoSession.getVoterDao();
        Voter seven = voterDao.load(7L);
        assertEquals(1, seven.getPhoneNumbers().size());
        assertEquals(2, seven.getFamilyMembers().size());
        assertEquals(2, voterDao.load(10L).getFamilyMembers().size());
        // Two families of three voters each give six rows, with no duplicates.
        assertEquals(6, voterDao.count());
    }

    @Test
    public void gsonReadsCollectionsAndNestedArraysIntoLists() {
        // Synchronous variants of the calls, returning the parsed result directly.
        List<Voter> booth = service.getVotersByACL(1, "1", "1");
        assertEquals(12, booth.size());
        Message message = service.getMessageFromId(1);
        assertEquals(2, message.getMessageAttachments().size());
    }

    @Test
    public void aVoterSentWithoutReferenceOrNumberCrossesAParcel() {
        Voter voter = new Voter(40L);
        voter.setFirstNameEn("Nisha");
        Parcel parcel = Parcel.obtain();
        voter.writeToParcel(parcel, 0);
        // Rewinds the parcel, so reading starts at the first value written.
        parcel.setDataPosition(0);
        Voter read = Voter.CREATOR.createFromParcel(parcel);
        assertEquals(Long.valueOf(40), read.getId());
        assertEquals("Nisha", read.getFirstNameEn());
        // The voter number was never set, and it must come back as null.
        assertNull(read.getVoterNumber());
    }
}
