/*
 * Runs the app's add-voter flows end to end against the shared stub server. A typical test signs
 * in and opens Home, waits for My voters to be stored locally, and then moves through the
 * add-voter tiles, a search, family details, the ward-and-booth chooser or contact suggestions.
 * Device contacts come from an in-process provider whose rows a test may replace before a screen
 * reads them. Outcomes are checked twice: in the local database through myVoter, and on the server
 * through serverPhone. Screens stay subscribed to the default EventBus, so leaveScreens drops them
 * after each test, and some tests also call it before building a fresh screen.
 */
package com.ai.mustvote.activities;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ai.mustvote.R;
import com.ai.mustvote.TestStub;
import com.ai.mustvote.core.GenerateSuggestedContacts;
import com.ai.mustvote.core.MustVoteApp;
import com.ai.mustvote.model.Contacts;
import com.ai.mustvote.model.MyVoter;
import com.ai.mustvote.model.MyVoterDao;
import com.ai.mustvote.services.MustVoteService;
import com.ai.mustvote.utils.SharedPreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import retrofit.Callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding voters from Home (issue 8) against the stub. Voters used here: 16, 22, 25, 28, 31, 33, 34. */
@RunWith(RobolectricTestRunner.class)
public class AddVotersTest {

    /** The device's contacts (Robolectric has no contacts provider): id, name, number. */
    public static class DeviceContacts extends ContentProvider {
        /**
         * Shared by every provider instance; contacts() resets it before each test, and tests may
         * swap it before opening a screen so that the next query sees the new rows.
         */
        static String[][] rows;
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, selection, arguments and sort, and returns every row. Each requested
         * column is mapped to a row index by name: "_id" is 0, "display_name" is 1 and "data1" is
         * 2. For example, projection {"data1", "_id"} over row {"2", "Bharat", "98765-43216"}
         * yields {"98765-43216", "2"}. A column outside those three gives index -1, and the array
         * access throws.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) values[i] = row[Arrays.asList("_id", "display_name", "data1").indexOf(projection[i])];
                cursor.addRow(values);
            }
            return cursor;
        }
        /**
         * Writes are accepted and do nothing, so the contact rows change only when a test
         * reassigns them.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @BeforeClass
    public static void startStub() throws Exception {
        // TestStub.start returns at once if the server is already up, so this class and StartTest
        // share one server for the run.
        TestStub.start();
    }

    @Before
    public void contacts() {
        // Matches raw/contacts_rajkot for voters 5, 22, 28 and 34; the last two match nothing.
        DeviceContacts.rows = new String[][]{{"1", "Asha", "+91 98765 43212"}, {"2", "Bharat", "98765-43216"},
                {"3", "Chirag", "09876543217"}, {"4", "Dev", "9876543218"}, {"5", "Ela", "12345"}, {"6", "Farhan", "9999999999"}};
        // Registers the provider under the contacts authority, so the app's ContactsContract
        // queries resolve to DeviceContacts.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
    }

    /** Unregisters the screens still listening on the shared EventBus, as leaving them would. */
    @After
    public void leaveScreens() throws Exception {
        // Reads EventBus's private subscriber map. The keys are copied into a new list first
        // because unregister removes entries from that same map while the loop runs.
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        for (Object screen : new ArrayList<>(((Map<?, ?>) field.get(EventBus.getDefault())).keySet())) EventBus.getDefault().unregister(screen);
    }

    /** Signs in, opens Home (which stores My voters) and picks the menu item; returns the screen it opens. */
    private static Activity fromHome(int menuId) throws Exception {
        // Stores the person and campaign 1, which Home needs before it starts.
        TestStub.signIn();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home fetches My voters asynchronously. Waiting for rows in the DAO makes later screens
        // see the stored voters.
        TestStub.until(() -> MustVoteApp.sDaoSession.getMyVoterDao().count() > 0);
        shadowOf(home).clickMenuItem(menuId);
        // The menu item starts another screen; follow builds it and returns it.
        return TestStub.follow(home);
    }

    /**
     * Opens the add-voter screen from Home, taps one of its tiles, and returns the screen that
     * tile opens.
     */
    private static Activity way(int tileId) throws Exception {
        Activity add = fromHome(R.id.action_add_voter);
        add.findViewById(tileId).performClick();
        return TestStub.follow(add);
    }

    /** The list's rows, laid out. */
    private static List<View> rows(Activity activity) {
        // RecyclerView attaches row views only after measure and layout. The fixed 1000 by 20000
        // bounds are large enough for every row these tests expect, and any row past that height
        // would not become a child.
        RecyclerView list = activity.findViewById(R.id.rvVoters);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** The texts of the view in each row of the list. */
    private static List<String> texts(Activity activity, int viewId) {
        List<String> texts = new ArrayList<>();
        // Each row must contain the view, otherwise the cast result is null and getText throws.
        for (View row : rows(activity)) texts.add(((TextView) row.findViewById(viewId)).getText().toString());
        return texts;
    }

    /** The voter cards the list shows. */
    private static List<String> cards(Activity activity) {
        // A voter is identified by the election id shown in its row.
        return texts(activity, R.id.tvElectionId);
    }

    private static View row(Activity activity, String card) {
        // When the card is not listed, indexOf gives -1 and get throws, which fails the test at
        // that point.
        return rows(activity).get(cards(activity).indexOf(card));
    }

    /**
     * Submits the query, runs what that posts to the main looper, then waits for the progress bar
     * to hide, which marks the end of the search. Callers pass a search screen, so the cast holds.
     */
    private static SearchActivity search(Activity search, String text) {
        ((SearchView) search.findViewById(R.id.searchView)).setQuery(text, true);
        shadowOf(Looper.getMainLooper()).idle();
        TestStub.until(() -> search.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return (SearchActivity) search;
    }

    private static boolean shows(Activity activity, String text) {
        // Runs posted UI updates first, so a message shown in response to the last click is
        // present in the shown texts.
        shadowOf(Looper.getMainLooper()).idle();
        return TestStub.screen(activity).contains(text);
    }

    private static MenuItem select(Activity details) {
        // The details screen's select action; tests press its action view, and its visibility
        // tells whether the voter may be chosen.
        return shadowOf(details).getOptionsMenu().findItem(R.id.action_select);
    }

    private static MyVoter myVoter(long voterId) {
        // Clears the session cache so the query reads rows the app wrote, not entities cached
        // earlier. Returns null when the voter is not in My voters.
        MustVoteApp.sDaoSession.clear();
        List<MyVoter> rows = MustVoteApp.sDaoSession.getMyVoterDao().queryBuilder().where(MyVoterDao.Properties.MyVoter_Voter.eq(voterId)).list();
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static String serverPhone(long voterId) {
        // Asks the stub for this person's My voters with an early timestamp and returns the stored
        // phone of the given voter, or null when it is absent.
        List<MyVoter> all = (List<MyVoter>) TestStub.await(c -> new MustVoteService(TestStub.PHONE, TestStub.WEB_PIN)
                .fetchMyVoters(1, 1, "2000-01-01T00:00:00Z", (Callback) c));
        for (MyVoter m : all) if (m.getMyVoter_Voter() == voterId) return m.getPhoneNumber();
        return null;
    }

    private static void waitFor(long millis) {
        // Advances the main looper's clock without real waiting, which runs delayed work such as
        // filter updates posted after a spinner change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper for the given real time, as replies and tasks come from other threads. */
    private static void settle(long millis) {
        // Unlike waitFor, this waits real time while idling the looper, because network replies
        // and background tasks arrive from other threads.
        long end = System.currentTimeMillis() + millis;
        TestStub.until(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void addVoterOpensEachOfItsFourWays() throws Exception {
        Activity add = fromHome(R.id.action_add_voter);
        Object[][] ways = {{R.id.viewByName, SearchActivity.class, "searchByName"}, {R.id.viewByVoterCard, SearchActivity.class, "searchByVoterId"},
                {R.id.viewBySuggestedVoters, SuggestionActivity.class, null}, {R.id.viewByWardAndBooth, BoothWardChooserActivity.class, null}};
        // Each tile is tried on a fresh copy of the add screen built from the same intent, because
        // a tile click finishes its screen.
        for (Object[] way : ways) {
            Activity tiles = Robolectric.buildActivity(AddVoterActivity.class, add.getIntent()).setup().get();
            tiles.findViewById((Integer) way[0]).performClick();
            Intent next = shadowOf(tiles).getNextStartedActivity();
            assertEquals(((Class) way[1]).getName(), next.getComponent().getClassName());
            // A null third element means no boolean extra is required; otherwise the named extra
            // must be true.
            assertTrue(way[2] == null || next.getBooleanExtra((String) way[2], false));
            assertTrue(tiles.isFinishing());
        }
    }

    @Test
    public void searchByNameFiltersByWardAndBoothClearsAndSaysWhenNothingMatches() throws Exception {
        // A short fragment returns voters from several wards, so the later filters have something
        // to narrow.
        SearchActivity search = search(way(R.id.viewByName), "esh");
        Spinner ward = search.findViewById(R.id.spWard), booth = search.findViewById(R.id.spBhag);
        assertEquals(Arrays.asList("Any Ward", "Ward 1", "Ward 2", "Ward 10"), Arrays.asList(ward.getItemAtPosition(0),
                ward.getItemAtPosition(1), ward.getItemAtPosition(2), ward.getItemAtPosition(3)));
        assertTrue(cards(search).size() > 6);

        // Position 0 is "Any Ward", so position 1 picks the first real ward. waitFor lets the
        // posted selection work fill the booth spinner.
        ward.setSelection(1);
        waitFor(100);
        assertEquals(3, booth.getCount());
        booth.setSelection(2);
        // The booth change triggers a new search after a delay; 800 ms of looper time covers it
        // before waiting for the progress bar.
        waitFor(800);
        TestStub.until(() -> search.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // Every card left after the ward and booth filter shares this prefix, and exactly six
        // remain.
        for (String card : cards(search)) assertTrue(card, card.startsWith("GJ/01/102/"));
        assertEquals(6, cards(search).size());

        ((SearchView) search.findViewById(R.id.searchView)).setQuery("", false);
        // Clearing the query without submitting empties the list instead of listing every voter.
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rvVoters)).getAdapter().getItemCount());

        search(search, "Nobody");
        assertTrue(shows(search, "No voters found for Nobody"));
    }

    @Test
    public void searchByVoterCardFindsTheCard() throws Exception {
        Activity search = search(way(R.id.viewByVoterCard), "456731");
        // A voter-card search hides the ward and booth filters.
        assertEquals(View.GONE, search.findViewById(R.id.filterContainer).getVisibility());
        assertEquals(Arrays.asList("GJ/01/104/456731"), cards(search));
    }

    @Test
    public void sideMenuSearchOpensFamilyDetailsWithoutSelect() throws Exception {
        Activity search = search(fromHome(R.id.action_search_voter), "Bhatt");
        // Opened from the side menu, the search screen carries its own title, and the details it
        // opens hide select.
        assertTrue(shows(search, "Search voter"));
        row(search, "GJ/01/104/456732").performClick();
        Activity details = TestStub.follow(search);
        assertTrue(details instanceof FamilyDetailsActivity);
        assertFalse(select(details).isVisible());
    }

    @Test
    public void findYourVoterCardSavesTheChosenCardAndGoesHome() throws Exception {
        Activity search = fromHome(R.id.action_find_voter_card);
        // This screen lists cards without a typed query, so the test waits for the first results.
        TestStub.until(() -> !cards(search).isEmpty());
        assertTrue(shows(search, "Find your voter card"));
        row(search, "GJ/01/101/456701").performClick();
        Activity details = TestStub.follow(search);
        select(details).getActionView().performClick();
        TestStub.until(details::isFinishing);
        // Home, which opened the search, is still running below, so no second one opens.
        assertEquals(null, shadowOf(details).getNextStartedActivity());
        // Voter 1 is the one behind card 456701; choosing it marks it as the user's own voter.
        assertTrue(myVoter(1).getIsMainVoter());
        assertTrue(search.isFinishing());
    }

    @Test
    public void familyDetailsShowsTheVoterAndSelectAddsItThenGivesItAPhone() throws Exception {
        SearchActivity search = search(way(R.id.viewByName), "Solanki");
        row(search, "GJ/01/103/456725").performClick();
        Activity details = TestStub.follow(search);
        // Details load the family asynchronously, so the family cards are awaited before the
        // screen text is read.
        TestStub.until(() -> !cards(details).isEmpty());
        String screen = TestStub.screen(details);
        assertTrue(screen, screen.contains("GJ/01/103/456725") && screen.contains("Kendriya Vidyalaya, Kalawad Road")
                && screen.contains("Vibhag 2 : University Road"));
        // Only family members are listed as cards; the chosen voter's card appears in the header
        // text.
        assertEquals(Arrays.asList("GJ/01/103/456726", "GJ/01/103/456727"), cards(details));

        select(details).getActionView().performClick();
        TestStub.until(details::isFinishing);
        // Selecting from the add flow stores voter 25 as a main voter. Finishing details also
        // finishes the search screen, and a contacts picker opens.
        assertTrue(myVoter(25).getIsMainVoter());
        assertTrue(search.isFinishing());
        Activity contacts = TestStub.follow(details);
        ListView list = contacts.findViewById(R.id.lvContacts);
        // All six device rows appear, including the two that match no voter.
        TestStub.until(() -> list.getAdapter().getCount() == 6);
        shadowOf(list).performItemClick(0);
        TestStub.until(contacts::isFinishing);
        // Row 0 is "+91 98765 43212"; the spaces are dropped, so "+919876543212" is stored locally
        // and on the server.
        assertEquals("+919876543212", myVoter(25).getPhoneNumber());
        assertEquals("+919876543212", serverPhone(25));
    }

    @Test
    public void aSuggestedVoterGetsTheSuggestedContactsNumber() throws Exception {
        SearchActivity search = search(way(R.id.viewByName), "Hitesh");
        // Marks voter 16 as suggested and links number 9876500016 to it, so selecting the voter
        // takes that number instead of asking for a contact.
        new SharedPreferencesHelper(search).setSuggestedVoterIds(Arrays.asList(16L));
        MustVoteApp.sDaoSession.getContactsDao().insert(new Contacts(9876500016L, 16L));
        row(search, "GJ/01/102/456716").performClick();
        Activity details = TestStub.follow(search);
        select(details).getActionView().performClick();
        TestStub.until(details::isFinishing);
        assertEquals("9876500016", myVoter(16).getPhoneNumber());
        assertEquals("9876500016", serverPhone(16));
    }

    @Test
    public void addedOrAssignedVotersAreMarkedAndCannotBeSelected() throws Exception {
        // Adds voter 33 on the server first, so it shows as added. Voter 34 already belongs to
        // someone in the seed and shows as assigned.
        TestStub.await(c -> new MustVoteService(TestStub.PHONE, TestStub.WEB_PIN).addMyVoter(1, 33, 1, (Callback) c));
        SearchActivity search = search(way(R.id.viewByName), "Vishal");
        for (String[] voter : new String[][]{{"Vishal", "GJ/01/104/456733", "(added)"}, {"Mukesh", "GJ/01/104/456734", "(assigned)"}}) {
            // Each name is searched again on the same screen; the row's name ends with the marker,
            // and details open with select hidden.
            View row = row(search(search, voter[0]), voter[1]);
            assertTrue(((TextView) row.findViewById(R.id.tvValueName)).getText().toString().endsWith(voter[2]));
            row.performClick();
            assertFalse(select(TestStub.follow(search)).isVisible());
        }
    }

    @Test
    public void wardAndBoothChooserAddsTheChosenFamiliesToMyVoters() throws Exception {
        Activity chooser = way(R.id.viewByWardAndBooth);
        ((Spinner) chooser.findViewById(R.id.spWard)).setSelection(1);
        waitFor(100);
        // Choosing a ward fills the vibhag spinner and selects its first entry.
        assertEquals("Vibhag 1 : Raiya Gam", ((Spinner) chooser.findViewById(R.id.spVibhag)).getSelectedItem());
        chooser.findViewById(R.id.btnChooseVoters).performClick();
        // The chooser starts the voter list for a result. The list is built directly from that
        // intent, and its result is handed back by hand with receiveResult.
        Intent pick = shadowOf(chooser).getNextStartedActivityForResult().intent;
        Activity voters = Robolectric.buildActivity(VoterChooserActivity.class, pick).setup().get();
        TestStub.until(() -> rows(voters).size() == 2);
        rows(voters).get(1).performClick();
        // The second voter is assigned already, so tapping it only shows a message and leaves the
        // count unchanged.
        assertTrue(shows(voters, "This voter is already assigned to someone"));
        rows(voters).get(0).performClick();
        // The button counts the chosen voters: one tap on the free voter gives "Select 1".
        assertEquals("Select 1", ((TextView) voters.findViewById(R.id.btnSelect)).getText().toString());
        voters.findViewById(R.id.btnSelect).performClick();
        shadowOf(chooser).receiveResult(pick, shadowOf(voters).getResultCode(), shadowOf(voters).getResultIntent());
        chooser.findViewById(R.id.btnDone).performClick();
        TestStub.until(chooser::isFinishing);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A fresh Home lists the chosen family member by name once My voters is refreshed.
        TestStub.until(() -> texts(home, R.id.tvValueName).contains("હરીશ ભટ્ટ"));
    }

    @Test
    public void suggestionsFromContactsCanBeFilteredAndSelectedThenGetTheirPhones() throws Exception {
        Activity suggestions = way(R.id.viewBySuggestedVoters);
        TestStub.until(() -> cards(suggestions).size() == 4);
        // Suggestion ids are stored in match order: the first four contact rows give voters 5, 22,
        // 28 and 34.
        assertEquals(Arrays.asList(5L, 22L, 28L, 34L), new SharedPreferencesHelper(suggestions).getSuggestedVoterIds());
        assertEquals(Arrays.asList("GJ/01/101/456705", "GJ/01/103/456722", "GJ/01/103/456728", "GJ/01/104/456734"), cards(suggestions));
        row(suggestions, "GJ/01/104/456734").performClick();
        // Voter 34 is assigned to someone else and cannot be chosen, so only 22 and 28 count
        // towards the button text.
        assertTrue(shows(suggestions, "This voter is already assigned to someone"));
        row(suggestions, "GJ/01/103/456722").performClick();
        ((Spinner) suggestions.findViewById(R.id.spWard)).setSelection(2);
        waitFor(100);
        assertEquals(Arrays.asList("GJ/01/103/456722", "GJ/01/103/456728"), cards(suggestions));
        row(suggestions, "GJ/01/103/456728").performClick();
        TextView select = suggestions.findViewById(R.id.btnSelect);
        assertEquals("Select 2", select.getText().toString());
        select.performClick();
        TestStub.until(suggestions::isFinishing);
        // Numbers are stored in a normalised form: "98765-43216" becomes "9876543216" and
        // "09876543217" becomes "9876543217".
        assertEquals("9876543216", myVoter(22).getPhoneNumber());
        assertEquals("9876543217", myVoter(28).getPhoneNumber());
        // The server copy is updated asynchronously, so the test polls for it.
        TestStub.until(() -> "9876543217".equals(serverPhone(28)));

        Activity again = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        TestStub.until(() -> cards(again).size() == 4);
        row(again, "GJ/01/103/456722").performClick();
        // A second suggestions screen still lists voter 22, but now refuses it as already added.
        assertTrue(shows(again, "This voter is already added"));
    }

    @Test
    public void suggestionsEndTheirProgressWhenAllAreStoredOfflineOrNoneMatch() throws Exception {
        // The only contact is the user's own number, which matches voter 1, who is stored already;
        // the run must still end its progress.
        DeviceContacts.rows = new String[][]{{"1", "Me", "+91 98765 43210"}};
        Activity stored = way(R.id.viewBySuggestedVoters);
        TestStub.until(() -> stored.findViewById(R.id.progressView).getVisibility() == View.GONE);
        assertEquals(Arrays.asList("GJ/01/101/456701"), cards(stored));

        DeviceContacts.rows = new String[][]{{"1", "Me", "+91 98765 43210"}, {"2", "Dev", "9876543218"}};
        SharedPreferencesHelper sph = new SharedPreferencesHelper(stored);
        // Clearing the stored ids and removing the network forces a fresh run that cannot reach
        // the server. The screen must report that, stop its progress and keep the voter it has
        // locally.
        sph.setSuggestedVoterIds(new ArrayList<Long>());
        shadowOf(stored.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Unsubscribes the previous suggestions screen so it does not react to this run's events.
        leaveScreens();
        Activity offline = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        TestStub.until(() -> shows(offline, "No internet connection"));
        assertEquals(View.GONE, offline.findViewById(R.id.progressView).getVisibility());
        assertEquals(Arrays.asList("GJ/01/101/456701"), cards(offline));

        // A number that matches nobody must end with the empty view shown and the progress hidden.
        DeviceContacts.rows = new String[][]{{"3", "Ela", "12345"}};
        sph.setSuggestedVoterIds(new ArrayList<Long>());
        leaveScreens();
        Activity none = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        TestStub.until(() -> none.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.progressView).getVisibility());
    }

    @Test
    public void suggestionsStartAgainAfterARunThatFailedAndKeepEveryVoterOfASharedNumber() throws Exception {
        // A contact with no number makes the first run fail; its progress must still end, and the
        // next screen must start a new run.
        DeviceContacts.rows = new String[][]{{"1", "Nobody", null}};
        Activity failed = way(R.id.viewBySuggestedVoters);
        TestStub.until(() -> failed.findViewById(R.id.progressView).getVisibility() == View.GONE);
        DeviceContacts.rows = new String[][]{{"1", "Me", "+91 98765 43210"}};
        leaveScreens();
        Activity again = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        TestStub.until(() -> cards(again).size() == 1);

        DeviceContacts.rows = new String[][]{{"1", "Office", "9999999999"}};
        List<Contacts> shared = new ArrayList<>();
        // Ids 1000 to 1500 inclusive give 1500 - 1000 + 1 = 501 stored voters sharing one number,
        // and all 501 must come back, one per voter.
        for (long id = 1000; id <= 1500; id++) shared.add(new Contacts(9999999999L, id));
        MustVoteApp.sDaoSession.getContactsDao().insertInTx(shared);
        assertEquals(501, new GenerateSuggestedContacts(again).getSuggestedContacts().size());
    }

    @Test
    public void yourVoterCardChosenOverAPauseOpensOneHomeAndClosesItsDialogAndSearchLetsGo() throws Exception {
        Activity search = fromHome(R.id.action_find_voter_card);
        TestStub.until(() -> !cards(search).isEmpty());
        row(search, "GJ/01/101/456701").performClick();
        ActivityController<FamilyDetailsActivity> details = Robolectric.buildActivity(
                FamilyDetailsActivity.class, shadowOf(search).getNextStartedActivity()).setup();
        // Marks Home as not running, so choosing the card has to start one.
        HomeActivity.sIsActive = false;
        select(details.get()).getActionView().performClick();
        // Pausing and resuming during the select flow must neither start a second Home nor leave
        // its dialog showing.
        details.pause().resume();
        TestStub.until(details.get()::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(HomeActivity.class.getName(), shadowOf(details.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(details.get()).getNextStartedActivity());
        // A search screen that is created and then destroyed must unsubscribe from the EventBus.
        SearchActivity closed = Robolectric.buildActivity(SearchActivity.class, search.getIntent()).setup().destroy().get();
        assertFalse(EventBus.getDefault().isRegistered(closed));
    }

    @Test
    public void suggestionsArriveAfterAPauseSurviveRecreationAndAskUnknownIdsOnce() throws Exception {
        Activity add = fromHome(R.id.action_add_voter);
        // The suggestions run starts and then the screen pauses; the test waits until the ids are
        // stored and the generator reports it has stopped.
        ActivityController<SuggestionActivity> paused = Robolectric.buildActivity(SuggestionActivity.class).setup().pause();
        TestStub.until(() -> !new SharedPreferencesHelper(add).getSuggestedVoterIds().isEmpty() && !GenerateSuggestedContacts.sIsActive);
        // Gives late replies real time to arrive while the screen is still paused, before it
        // resumes and shows them.
        settle(1000);
        paused.resume();
        TestStub.until(() -> cards(paused.get()).size() == 4);
        // After recreation the filter stays visible, and filtering by ward still works on the
        // restored list.
        paused.recreate();
        assertEquals(View.VISIBLE, paused.get().findViewById(R.id.containerFilter).getVisibility());
        ((Spinner) paused.get().findViewById(R.id.spWard)).setSelection(2);
        waitFor(100);
        assertEquals(Arrays.asList("GJ/01/103/456722", "GJ/01/103/456728"), cards(paused.get()));

        // An id the server does not know must be asked for once. After the progress ends, the
        // network is dropped, and any second request would then show the offline message.
        new SharedPreferencesHelper(add).setSuggestedVoterIds(Arrays.asList(9999L));
        leaveScreens();
        Activity unknown = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        TestStub.until(() -> unknown.findViewById(R.id.progressView).getVisibility() == View.GONE);
        settle(300);
        shadowOf(unknown.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        settle(500);
        assertFalse(shows(unknown, "No internet connection"));
    }
}
