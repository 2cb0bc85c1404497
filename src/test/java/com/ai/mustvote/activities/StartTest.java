/*
 * Checks where the app lands on launch and what Home's My voters tab does against the shared stub.
 * launchApp builds the launcher intent and follows each screen the app opens, so tests see the
 * screen a user would reach. Each test signs in through TestStub, launches, then polls the local
 * DAO and the stub until the expected state appears. Some tests launch twice to check what a
 * second start does with state left by the first.
 */
package com.ai.mustvote.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ai.mustvote.R;
import com.ai.mustvote.TestStub;
import com.ai.mustvote.core.MustVoteApp;
import com.ai.mustvote.model.MyVoter;
import com.ai.mustvote.model.MyVoterDao;
import com.ai.mustvote.model.Voter;
import com.ai.mustvote.services.MustVoteService;
import com.ai.mustvote.utils.SharedPreferencesHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.TimeZone;

import retrofit.Callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startStub() throws Exception {
        TestStub.start();
    }

    private static Activity launchApp() throws Exception {
        // The package manager's launch intent names the launcher activity, so the test starts
        // where the system would.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return TestStub.launch(launcher);
    }

    @Test
    public void aNewUserLandsOnRegistration() throws Exception {
        // With no person stored, launching ends on registration.
        assertTrue(launchApp() instanceof RegistrationActivity);
    }

    @Test
    public void aSignedInUserWithBoothsLandsOnHomeWithItsTabs() throws Exception {
        TestStub.signIn();
        // The tab titles are checked in English, so the language is set before launch.
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication()).setSelectedLanguage("en_US");
        Activity home = launchApp();
        assertTrue(home instanceof HomeActivity);
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("My voters", tabs.getTabAt(0).getText());
        assertEquals("Election day", tabs.getTabAt(1).getText());
        assertEquals("Messages", tabs.getTabAt(2).getText());

        // The stub's store page names version 2.0, newer than the app's: said once, not at the next start.
        TestStub.until(() -> updateNotices() == 1);
        // A second start with the same stored state must not show the notice again, so the count
        // stays at one.
        launchApp();
        Thread.sleep(1000);
        TestStub.until(() -> true);
        assertEquals(1, updateNotices());
    }

    private static long updateNotices() {
        // Counts every support AlertDialog shown so far in this test.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof android.support.v7.app.AlertDialog).count();
    }

    @Test
    public void myVotersListsTheUsersVotersAndMarksOneFollowedUp() throws Exception {
        TestStub.signIn();
        Activity home = launchApp();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.rvVoters);
        // The seed gives the person four voters of their own (and family members of them).
        TestStub.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        MyVoterDao dao = MustVoteApp.sDaoSession.getMyVoterDao();
        long followedUp = dao.queryBuilder().where(MyVoterDao.Properties.Status.eq("Followed up")).count();

        View mark = null;
        // Takes the first row whose mark button is shown.
        for (int i = 0; mark == null && i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(R.id.btnMarkFollowedUp);
            if (button.isShown()) mark = button;
        }
        mark.performClick();
        // Marking updates the local status asynchronously; the local count of followed-up voters
        // must grow by one.
        TestStub.until(() -> dao.queryBuilder().where(MyVoterDao.Properties.Status.eq("Followed up")).count() == followedUp + 1);

        List<MyVoter> onServer = (List<MyVoter>) TestStub.await(c -> new MustVoteService(TestStub.PHONE, TestStub.WEB_PIN)
                .fetchMyVoters(1, 1, "2000-01-01T00:00:00.0000000Z", (Callback) c));
        long serverFollowedUp = 0;
        for (MyVoter myVoter : onServer) if ("Followed up".equals(myVoter.getStatus())) serverFollowedUp++;
        assertTrue(serverFollowedUp >= followedUp + 1);
    }

    @Test
    public void myVotersRefreshGetsWhatChangedOnTheServerSinceTheLastOneOutsideUtc() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A zone ahead of UTC shows whether refresh timestamps are handled correctly outside UTC;
        // the old zone is restored in finally so later tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            TestStub.signIn();
            SharedPreferencesHelper sph = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
            launchApp();
            // The last sync time starts in 1970, so a later value means the first refresh is done.
            TestStub.until(() -> !sph.getLastSyncDatetimeMyVoters().startsWith("1970"));
            MyVoterDao dao = MustVoteApp.sDaoSession.getMyVoterDao();
            MyVoter mine = dao.queryBuilder().limit(1).unique();
            String phone = mine.getPhoneNumber();
            mine.setPhoneNumber("1111111111");
            dao.update(mine);
            // Changed on the server after that refresh (to the same number), then Home opens again.
            Thread.sleep(1100);
            TestStub.await(c -> new MustVoteService(TestStub.PHONE, TestStub.WEB_PIN).setPhoneNumberToMyVoter(mine.getId(), phone, (Callback) c));
            launchApp();
            TestStub.until(() -> {
                MustVoteApp.sDaoSession.clear();
                // The cache is cleared on each poll, so load reads the row that the refresh wrote.
                return !"1111111111".equals(dao.load(mine.getId()).getPhoneNumber());
            });
            assertEquals(phone, dao.load(mine.getId()).getPhoneNumber());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void myVotersLeavesOutAVoterWithoutANameInTheLanguage() throws Exception {
        TestStub.signIn();
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication()).setSelectedLanguage("en_US");
        final RecyclerView list = (RecyclerView) launchApp().findViewById(R.id.rvVoters);
        TestStub.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        Voter unnamed = MustVoteApp.sDaoSession.getMyVoterDao().queryBuilder().limit(1).unique().getRelatedVoter();
        // Clearing one voter's English first name must drop it from the English list on the next
        // start, leaving three.
        unnamed.setFirstNameEn(null);
        MustVoteApp.sDaoSession.getVoterDao().update(unnamed);
        final RecyclerView again = (RecyclerView) launchApp().findViewById(R.id.rvVoters);
        TestStub.until(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 3);
    }
}
