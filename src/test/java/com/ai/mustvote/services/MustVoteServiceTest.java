/*
 * Robolectric tests of the server clients. MustVoteService calls with a Retrofit callback are
 * turned into return values by TestStub.await, so a failure arrives as a RetrofitError object
 * rather than an exception. MustVoteHTTPService count calls use an OkHttp callback, whose body
 * text is parsed as a number.
 */
package com.ai.mustvote.services;

import com.ai.mustvote.TestStub;
import com.ai.mustvote.core.Constants;
import com.ai.mustvote.model.Campaign;
import com.ai.mustvote.model.RegisteredUser;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MustVoteServiceTest {

    @BeforeClass
    public static void startStub() throws Exception {
        TestStub.start();
    }

    @Test
    public void anonymousCallsReadListsAndAWrongPasswordFails() {
        Object campaigns = TestStub.await(c -> new MustVoteService("anonymous", Constants.ANONYMOUS_PASSWORD).fetchCampaigns((retrofit.Callback) c));
        assertEquals("Rajkot", ((List<Campaign>) campaigns).get(0).getCity());

        // The same anonymous user with the wrong password must get an HTTP 401.
        Object failure = TestStub.await(c -> new MustVoteService("anonymous", "wrong").fetchCampaigns((retrofit.Callback) c));
        assertEquals(401, ((RetrofitError) failure).getResponse().getStatus());
    }

    @Test
    public void aCreatedEntityComesBackWithItsNumericId() {
        RegisteredUser user = new RegisteredUser();
        user.setCampaignMember_Person(1L);
        user.setCampaignMember_Campaign1(2L);
        Object created = TestStub.await(c -> new MustVoteService(TestStub.PHONE, TestStub.WEB_PIN).createRegisteredUser(user, c));
        // Gson reads an untyped JSON number as a Double, hence the cast of the created Id.
        assertTrue(((Double) ((Map) created).get("Id")) > 1);
    }

    @Test
    public void countsComeAsBareNumbers() throws Exception {
        // One queue serves both calls; each answer is taken before the next call starts, so
        // results cannot swap.
        final BlockingQueue<String> counts = new ArrayBlockingQueue<>(2);
        Callback callback = new Callback() {
            @Override public void onFailure(Request request, IOException e) { counts.add(e.toString()); }
            @Override public void onResponse(Response response) throws IOException { counts.add(response.body().string()); }
        };
        MustVoteHTTPService service = new MustVoteHTTPService(TestStub.PHONE, TestStub.WEB_PIN);
        service.getNumOfVotedInCampaign(1, callback);
        // poll gives null after 10 seconds, and parseInt then fails the test.
        int voted = Integer.parseInt(counts.poll(10, TimeUnit.SECONDS));
        service.getNumOfNotVotedInCampaign(1, callback);
        // The seed's 36 voters of campaign 1 have one status each; other tests may mark some voted.
        assertEquals(36, voted + Integer.parseInt(counts.poll(10, TimeUnit.SECONDS)));
    }
}
