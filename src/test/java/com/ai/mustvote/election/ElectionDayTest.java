/*
 * Robolectric tests that drive the election screens from Home as a user would, then compare what
 * is shown with the local greenDAO rows and with the server reached through MustVoteService. Each
 * test builds its own Home through home(), which signs in, adds the demo data and launches the
 * app. synced() then runs the queued IntentServices, taps sync and runs the services that the sync
 * started, so booth() can tap a card of the three-booth grid and find() can type voter numbers.
 * Robolectric never runs a started service by itself, so any step that relies on a sync must call
 * runStartedServices. Server marks persist between tests, so voted counts are read from the server
 * and not fixed in the test.
 */
package com.ai.mustvote.election;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.text.Html;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ai.mustvote.R;
import com.ai.mustvote.TestStub;
import com.ai.mustvote.activities.MarkVotedActivity;
import com.ai.mustvote.activities.VotingDetailsActivity;
import com.ai.mustvote.core.CreateDemoDataTask;
import com.ai.mustvote.core.MustVoteApp;
import com.ai.mustvote.fragments.DashboardFragment;
import com.ai.mustvote.fragments.ElectionPreparationFragment;
import com.ai.mustvote.fragments.VotersFragment;
import com.ai.mustvote.fragments.VotingDetailsFragment;
import com.ai.mustvote.model.RegisteredUsersStats;
import com.ai.mustvote.model.Voter;
import com.ai.mustvote.model.VoterDao;
import com.ai.mustvote.model.VoterStatus;
import com.ai.mustvote.model.VoterStatusDao;
import com.ai.mustvote.services.MustVoteHTTPService;
import com.ai.mustvote.services.MustVoteService;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Election day from Home as the seed's member with booths (ward 1 booth 1, ward 2 booth 1, and the
 * demo booth). Marks go to ward 2 booth 1 voters numbered 10 to 12, which no other test uses.
 */
@RunWith(RobolectricTestRunner.class)
public class ElectionDayTest {
    /**
     * The application Robolectric creates for the current test; every helper reads resources,
     * preferences and started services through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A direct client to the server, signed in as the seed's member, used to check what the app
     * sent and to make changes the app did not.
     */
    private final MustVoteService server = new MustVoteService(TestStub.PHONE, TestStub.WEB_PIN);

    /**
     * Runs once for the class, so the server state persists across all of its tests.
     */
    @BeforeClass
    public static void startStub() throws Exception {
        TestStub.start();
    }

    /** Signed in as ProfileDetailsActivity leaves the member (demo booth added), the app started from its launcher. */
    private FragmentActivity home() throws Exception {
        TestStub.signIn();
        // get() blocks until the task finishes, so the demo rows exist before Home first reads its
        // booths.
        new CreateDemoDataTask(app).execute().get();
        // Uses the launcher Intent so that Home comes up through the same entry point as on a
        // device.
        return (FragmentActivity) TestStub.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static <T extends Fragment> List<T> fragments(FragmentActivity activity, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Keeps the fragment manager's order; callers take get(0) and so rely on the first match
        // being the page they want.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) out.add(type.cast(f));
        return out;
    }

    private static RecyclerView list(Fragment fragment, int id) {
        // Needs the fragment's view already created, or getView() is null.
        return (RecyclerView) fragment.getView().findViewById(id);
    }

    /** The grid card of the booth whose ward number shows this text, or null. */
    private static View card(RecyclerView grid, String ward) {
        // RecyclerView children are only the cards currently laid out, so a booth that has not
        // been bound yet gives null here.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            if (ward.equals(((TextView) card.findViewById(R.id.tvWardNumber)).getText().toString())) return card;
        }
        return null;
    }

    /** Runs the services the app started, one after the other in the order started, as the system would; returns their names. */
    private List<String> runStartedServices() throws Exception {
        List<String> names = new ArrayList<>();
        Intent intent;
        // Each call takes the next Intent off the queue, and the queue is read again after each
        // run, so services started by a running service are also run, in order.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class cls = Class.forName(intent.getComponent().getClassName());
            names.add(cls.getSimpleName());
            // create, handleIntent and destroy run the whole service on the test thread, so its
            // work is finished when the call returns.
            Robolectric.buildIntentService(cls, intent).create().handleIntent().destroy();
        }
        TestStub.until(() -> true);
        return names;
    }

    /** Home's election tab after "sync" and its services ran. */
    private ElectionPreparationFragment synced(FragmentActivity home) throws Exception {
        // Clears what the launch started, so the services run after the tap are those of the sync.
        runStartedServices();
        ElectionPreparationFragment tab = fragments(home, ElectionPreparationFragment.class).get(0);
        tab.onOptionsItemSelected(new RoboMenuItem(R.id.action_sync));
        runStartedServices();
        // Three cards are expected: the member's two booths and the demo booth.
        TestStub.until(() -> list(tab, R.id.rvBooths).getChildCount() == 3);
        return tab;
    }

    /** Opens the booth of this ward from the grid, as a tap on its card does. */
    private MarkVotedActivity booth(FragmentActivity home, ElectionPreparationFragment tab, String ward) throws Exception {
        // Throws NullPointerException if no laid-out card shows this ward number.
        card(list(tab, R.id.rvBooths), ward).performClick();
        return (MarkVotedActivity) TestStub.follow(home);
    }

    /** Types the number on the keypad and presses the action button (find). */
    private static void find(MarkVotedActivity booth, String number) {
        // Clearing first keeps earlier digits from joining the new number: in the no-voter test,
        // "2" typed after "99" would otherwise look up "992".
        booth.findViewById(R.id.tvBtnClear).performClick();
        int[] keys = {R.id.tvBtn0, R.id.tvBtn1, R.id.tvBtn2, R.id.tvBtn3, R.id.tvBtn4, R.id.tvBtn5, R.id.tvBtn6, R.id.tvBtn7, R.id.tvBtn8, R.id.tvBtn9};
        // c - '0' turns a digit into its key's index, e.g. '7' gives keys[7]; a character other
        // than a digit would fall outside the array.
        for (char c : number.toCharArray()) booth.findViewById(keys[c - '0']).performClick();
        // The same button finds a voter here and, once one is shown, reads as mark voted; a second
        // click then marks him.
        booth.findViewById(R.id.tvBtnMarkVoted).performClick();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static VoterStatus local(long voterId) {
        // greenDAO's unique() gives null when the voter has no status row and throws when he has
        // several.
        return MustVoteApp.sDaoSession.getVoterStatusDao().queryBuilder().where(VoterStatusDao.Properties.VoterId.eq(voterId)).unique();
    }

    private int serverStatus(long voterId) {
        // Uses the same query arguments as the booth the marks go to, and fails if the server has
        // no row for the voter.
        for (VoterStatus s : server.getVoterStatusSetByACL(1, "2", "1")) if (s.getVoterId() == voterId) return s.getStatusCode();
        throw new AssertionError("no status for voter " + voterId);
    }

    @Test
    public void electionTabShowsTheBoothsAndSyncReloadsThemWithTheSyncedWards() throws Exception {
        TestStub.signIn();
        new CreateDemoDataTask(app).execute().get();
        // As when the ward list shipped with the app lacks ward 2: its card has no numbers until the ward sync.
        MustVoteApp.sDaoSession.getBhagDao().deleteByKey(3L);
        MustVoteApp.sDaoSession.getWardDao().deleteByKey(2L);
        FragmentActivity home = (FragmentActivity) TestStub.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ElectionPreparationFragment tab = fragments(home, ElectionPreparationFragment.class).get(0);
        RecyclerView grid = list(tab, R.id.rvBooths);
        TestStub.until(() -> grid.getChildCount() == 3);
        assertTrue(card(grid, "1") != null && card(grid, CreateDemoDataTask.DEMO_WARD_NUMBER) != null);
        assertEquals(null, card(grid, "2"));

        // Run now, so that the list checked below holds only the services the sync started.
        runStartedServices();
        tab.onOptionsItemSelected(new RoboMenuItem(R.id.action_sync));
        // Ward sync must come first, since ward 2's card appears only after its ward row is back.
        assertEquals("[WardSyncService, ACLSyncService, MarkVotedSyncService]", runStartedServices().toString());
        TestStub.until(() -> card(grid, "2") != null);
        assertEquals("1", ((TextView) card(grid, "2").findViewById(R.id.tvBoothNumber)).getText().toString());
        // Ward 2's twelve voters reach the local table only through the sync.
        assertEquals(12, MustVoteApp.sDaoSession.getVoterDao().queryBuilder().where(
                VoterDao.Properties.WardNumber.eq("2")).count());
    }

    @Test
    public void markVotedFindsTheVoterOfTheBoothAndSendsTheMark() throws Exception {
        FragmentActivity home = home();
        MarkVotedActivity booth = booth(home, synced(home), "2");
        // Voter number 10 of this booth is row 28; the next test marks numbers 11 and 12, rows 29
        // and 30.
        find(booth, "10");
        Voter voter = MustVoteApp.sDaoSession.getVoterDao().load(28L);
        assertEquals(View.VISIBLE, booth.findViewById(R.id.llVoterLayout).getVisibility());
        assertTrue(text(booth, R.id.tvFullName).contains(voter.getFirstNameGu()));
        assertEquals(booth.getString(R.string.mark_voted), text(booth, R.id.tvBtnMarkVoted));

        booth.findViewById(R.id.tvBtnMarkVoted).performClick();
        // The local status is set at once, before the server answers.
        assertEquals(Integer.valueOf(1), local(28).getStatusCode());
        // Disabled after marking, so the same voter cannot be marked twice.
        assertFalse(booth.findViewById(R.id.tvBtnMarkVoted).isEnabled());
        // getIsDirty is a Boolean that may be null; Boolean.FALSE.equals avoids unboxing it and
        // holds only once the server accepted the mark.
        TestStub.until(() -> Boolean.FALSE.equals(local(28).getIsDirty()));
        assertEquals(1, serverStatus(28));
    }

    @Test
    public void marksNotSentAreSentBySyncWhichAlsoReloadsTheBoothStatuses() throws Exception {
        FragmentActivity home = home();
        ElectionPreparationFragment tab = synced(home);
        MarkVotedActivity booth = booth(home, tab, "2");
        // The server refuses the mark (the stored PIN is wrong at the time), so it stays unsent.
        SharedPreferencesHelper sph = new SharedPreferencesHelper(app);
        sph.setLoggedInUserPassword("000000");
        find(booth, "11");
        booth.findViewById(R.id.tvBtnMarkVoted).performClick();
        TestStub.until(() -> true);
        assertTrue(local(29).getIsDirty());
        assertEquals(0, serverStatus(29));
        // Meanwhile another member marks voter 12 at the same booth.
        TestStub.await(c -> server.markVoted(30, (retrofit.Callback) c));

        // Signing in again restores the right PIN, so the sync below can send the pending mark.
        TestStub.signIn();
        booth.finish();
        tab.onOptionsItemSelected(new RoboMenuItem(R.id.action_sync));
        runStartedServices();
        assertEquals(1, serverStatus(29));
        // Passes whether the flag is false or null, so long as the mark is no longer pending.
        assertFalse(Boolean.TRUE.equals(local(29).getIsDirty()));
        // The sync also pulls the other member's mark for voter 30 into the local table.
        assertEquals(Integer.valueOf(1), local(30).getStatusCode());
    }

    @Test
    public void votingDetailsListsTheVotedNotVotedAndAllVotersOfTheBooth() throws Exception {
        FragmentActivity home = home();
        MarkVotedActivity booth = booth(home, synced(home), "2");
        List<VoterStatus> statuses = server.getVoterStatusSetByACL(1, "2", "1");
        int voted = 0;
        // Only status code 1 counts as voted; every other code counts as not voted.
        for (VoterStatus s : statuses) voted += s.getStatusCode() == 1 ? 1 : 0;
        // A final copy, since the lambda below cannot read the changing local variable.
        final int votedCount = voted;
        TestStub.until(() -> text(booth, R.id.btnCounts).length() > 0);
        // E.g. 4 voted of 12 must read "<voted> 4, <not voted> 8, <total> 12" in the app's
        // strings.
        assertEquals(String.format("%s %d, %s %d, %s %d", booth.getString(R.string.text_voted), voted,
                booth.getString(R.string.text_not_voted), statuses.size() - voted, booth.getString(R.string.total_votes), statuses.size()),
                text(booth, R.id.btnCounts));

        booth.findViewById(R.id.btnCounts).performClick();
        VotingDetailsActivity details = (VotingDetailsActivity) TestStub.follow(booth);
        List<VotingDetailsFragment> pages = fragments(details, VotingDetailsFragment.class);
        assertEquals(3, pages.size());
        // Page 0 lists all voters, page 1 those who voted and page 2 those who did not.
        TestStub.until(() -> list(pages.get(0), R.id.rvVoters).getAdapter().getItemCount() == statuses.size()
                && list(pages.get(1), R.id.rvVoters).getAdapter().getItemCount() == votedCount
                && list(pages.get(2), R.id.rvVoters).getAdapter().getItemCount() == statuses.size() - votedCount);
    }

    /** Opens Settings from Home's menu, taps the simulation row and goes back to Home. */
    private static void toggleSimulation(FragmentActivity home) throws Exception {
        Instrumentation host = ShadowInstrumentation.getInstrumentation();
        // Robolectric does not pause Home when another activity opens or resume it when that one
        // closes, so the calls around the Settings visit do it by hand, as a device would.
        shadowOf(home).clickMenuItem(R.id.action_settings);
        host.callActivityOnPause(home);
        Activity settings = TestStub.follow(home);
        settings.findViewById(R.id.containerEmulation).performClick();
        settings.onBackPressed();
        host.callActivityOnResume(home);
    }

    @Test
    public void electionDaySimulationShowsVotedAndPendingVotersInMyVoters() throws Exception {
        FragmentActivity home = home();
        RecyclerView rows = list(fragments(home, VotersFragment.class).get(0), R.id.rvVoters);
        TestStub.until(() -> rows.getChildCount() > 0);
        // Outside election day the pending line of a row is hidden.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.tvPending).getVisibility());
        try {
            toggleSimulation(home);
            assertTrue(MustVoteApp.isElectionDay);
            TestStub.until(() -> rows.getChildAt(0).findViewById(R.id.tvPending).isShown());
            View row = rows.getChildAt(0);
            assertTrue(text(row, R.id.tvPending).startsWith(home.getString(R.string.text_voters_pending)));
            String pending = text(row, R.id.tvRightTop);
            assertTrue(pending.endsWith(home.getString(R.string.text_pending)));
            // A row shows green only when its pending count starts with "0 ", e.g. "0 pending";
            // any other count shows red.
            assertEquals(home.getColor(pending.startsWith("0 ") ? R.color.material_green_dark : R.color.material_red),
                    ((TextView) row.findViewById(R.id.tvValueName)).getCurrentTextColor());

            toggleSimulation(home);
            assertFalse(MustVoteApp.isElectionDay);
            TestStub.until(() -> rows.getChildAt(0).findViewById(R.id.tvPending).getVisibility() == View.GONE);
        } finally {
            // Reset even when an assertion fails, so the static flag cannot stay set after this
            // test.
            MustVoteApp.isElectionDay = false;
        }
    }

    @Test
    public void aNumberWithNoVoterShowsItsMessageAndAVoterWhoVotedShowsGreenAndCannotBeMarked() throws Exception {
        FragmentActivity home = home();
        MarkVotedActivity booth = booth(home, synced(home), "2");
        find(booth, "99");
        assertEquals(View.GONE, booth.findViewById(R.id.llVoterLayout).getVisibility());
        // The message resource holds markup, so it is compared as the plain text Html.fromHtml
        // gives.
        assertEquals(Html.fromHtml(booth.getString(R.string.text_no_voter_number_found, "99")).toString(), text(booth, R.id.tvNoVoters));

        find(booth, "2"); // voter 20, who voted in the seed
        assertEquals(View.VISIBLE, booth.findViewById(R.id.llVoterLayout).getVisibility());
        // A voter who already voted gets the light green card top.
        assertEquals(booth.getColor(R.color.mustVoteSelectedGreenLight), ((ColorDrawable) booth.findViewById(R.id.llCardTop).getBackground()).getColor());
        assertFalse(booth.findViewById(R.id.tvBtnMarkVoted).isEnabled());
        // The button stays on find, since there is no one to mark.
        assertEquals(booth.getString(R.string.find), text(booth, R.id.tvBtnMarkVoted));
    }

    @Test
    public void theDemoWardIsMarkedLocallyAndSyncLeavesItAlone() throws Exception {
        FragmentActivity home = home();
        ElectionPreparationFragment tab = synced(home);
        MarkVotedActivity demo = booth(home, tab, CreateDemoDataTask.DEMO_WARD_NUMBER);
        // Demo voter number 3 is row -3; demo rows use negative ids.
        find(demo, "3");
        demo.findViewById(R.id.tvBtnMarkVoted).performClick();
        TestStub.until(() -> true);
        assertEquals(Integer.valueOf(1), local(-3).getStatusCode());
        // Marked but not dirty: the demo mark is kept locally and never queued for the server.
        assertFalse(local(-3).getIsDirty());

        demo.finish();
        tab.onOptionsItemSelected(new RoboMenuItem(R.id.action_sync));
        runStartedServices();
        assertEquals(Integer.valueOf(1), local(-3).getStatusCode());
        assertFalse(local(-3).getIsDirty());
    }

    private static int count(MustVoteHTTPService http, BiConsumer<MustVoteHTTPService, Callback> call) throws Exception {
        // Capacity 1 holds the single answer; poll returns null after 15 seconds and parseInt then
        // fails, as it does on a failure's text, so a timeout or error ends the test with an
        // exception.
        final BlockingQueue<String> out = new ArrayBlockingQueue<>(1);
        call.accept(http, new Callback() {
            @Override public void onFailure(Request request, IOException e) { out.add(e.toString()); }
            @Override public void onResponse(Response response) throws IOException { out.add(response.body().string()); }
        });
        return Integer.parseInt(out.poll(15, TimeUnit.SECONDS));
    }

    @Test
    public void dashboardShowsEachCampaignsFiguresAndVotedPercentageFromTheServer() throws Exception {
        FragmentActivity home = home();
        // Runs the launch's services, which must fill the campaign table before the dashboard has
        // pages.
        runStartedServices();
        TestStub.until(() -> MustVoteApp.sDaoSession.getCampaignDao().count() > 0);
        shadowOf(home).clickMenuItem(R.id.action_dashboard);
        FragmentActivity dashboard = (FragmentActivity) TestStub.follow(home);
        ViewPager pages = (ViewPager) dashboard.findViewById(R.id.viewPager);
        assertEquals("Rajkot Ahmedabad", pages.getAdapter().getPageTitle(0) + " " + pages.getAdapter().getPageTitle(1));
        // The first DashboardFragment found is the Rajkot page.
        DashboardFragment rajkot = fragments(dashboard, DashboardFragment.class).get(0);

        MustVoteHTTPService http = new MustVoteHTTPService(TestStub.PHONE, TestStub.WEB_PIN);
        int members = count(http, (h, c) -> h.getNumOfKKInCampaign(1, c));
        int added = count(http, (h, c) -> h.getNumOfMyVotersInCampaign(1, c));
        int followedUp = count(http, (h, c) -> h.getNumOfFollowedUpInCampaign(1, c));
        int voted = count(http, (h, c) -> h.getNumOfVotedInCampaign(1, c));
        int notVoted = count(http, (h, c) -> h.getNumOfNotVotedInCampaign(1, c));
        RegisteredUsersStats stats = ((List<RegisteredUsersStats>) TestStub.await(c -> server.getRegisteredUserStatsForCampaign(1, (retrofit.Callback) c))).get(0);
        long goal = stats.getKaryakartaMeetingGoalCount();
        // The voted percentage is voted * 100 / (voted + not voted), truncated.
        String expected = "[" + members + ", " + added + ", " + followedUp + ", " + goal + ", " + (members - goal) + ", " + (voted * 100 / (voted + notVoted)) + "]";
        RecyclerView cards = list(rajkot, R.id.rvDeshboard);
        TestStub.until(() -> figures(cards).equals(expected));

        // Turning the screen keeps every figure, the voted percentage too.
        ActivityController<? extends FragmentActivity> turned = Robolectric.buildActivity(dashboard.getClass(), dashboard.getIntent()).setup();
        // anyMatch, since the ViewPager may hold several DashboardFragment pages and only one is
        // Rajkot's.
        BooleanSupplier shown = () -> fragments(turned.get(), DashboardFragment.class).stream().anyMatch(f -> figures(list(f, R.id.rvDeshboard)).equals(expected));
        TestStub.until(shown);
        turned.recreate();
        TestStub.until(shown);
    }

    private static String figures(RecyclerView cards) {
        List<String> out = new ArrayList<>();
        // Reads the tvFrist text of each laid-out card in grid order, the same order as the
        // expected list.
        for (int i = 0; i < cards.getChildCount(); i++) out.add(((TextView) cards.getChildAt(i).findViewById(R.id.tvFrist)).getText().toString());
        return out.toString();
    }
}
