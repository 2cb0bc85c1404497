/*
 * Lets the user look up voters by name or by voter id, optionally narrowed by ward and bhag
 * spinners filled from the local database, and opens the chosen voter's family details. Intent
 * extras read in onCreate fix the mode (registration, left-menu search or add-voter) and the
 * search kind before setupActionbar and setup build the screen. The search button, query submit
 * and spinner changes all lead to the shared mInputFinishChecker runnable, which reads
 * mNewSearchTerm when it runs, calls the remote service and fills mVoters through the adapter. In
 * registration mode suggested voter cards are fetched first, and a FamilySelectionCompletedEvent
 * closes the screen.
 */
package com.ai.mustvote.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ai.mustvote.core.Constants;
import com.ai.mustvote.R;
import com.ai.mustvote.adapters.GujaratiSpinnerAdapter;
import com.ai.mustvote.adapters.VotersAdapter;
import com.ai.mustvote.core.MustVoteApp;
import com.ai.mustvote.core.SpacesItemDecoration;
import com.ai.mustvote.events.FamilySelectionCompletedEvent;
import com.ai.mustvote.model.Bhag;
import com.ai.mustvote.model.BhagDao;
import com.ai.mustvote.model.MyVoter;
import com.ai.mustvote.model.Person;
import com.ai.mustvote.model.RegisteredUser;
import com.ai.mustvote.model.RegisteredUserDao;
import com.ai.mustvote.model.Voter;
import com.ai.mustvote.model.VoterDao;
import com.ai.mustvote.model.Ward;
import com.ai.mustvote.model.WardDao;
import com.ai.mustvote.services.MustVoteService;
import com.ai.mustvote.utils.NetworkUtils;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.ai.mustvote.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the adapter's click listener, so row taps come back to onVoterItemClicked with the row
 * position in mVoters.
 */
public class SearchActivity extends AppCompatActivity implements VotersAdapter.VoterItemClickListener {

    private Button                   mBtnSearch;
    private TextView                 mTvEmptyView;
    private RecyclerView             mRvVoters;
    private SearchView               mSearchView;
    private ProgressBar              mProgressBar;
    private VotersAdapter            mVotersAdapter;
    private boolean                  mIsOpenedFromReg     = false;
    private long                     mDelayMs             = 800;     // Delay in milliseconds before running the search
    /**
     * Stamped with the current time each time a search is scheduled.
     */
    private long                     mLastTextEditMs      = 0;
    /**
     * Forwarded to the details screen as regUserId in registration mode; getLongExtra yields 0
     * when the extra holds no long value.
     */
    private long                     mRegisteredUserId;
    /**
     * Created while the activity is built on the main thread, so the search runnable it posts also
     * runs there and may touch views.
     */
    private Handler                  mHandler             = new Handler();
    /**
     * Current query text; the search runnable reads it when it runs, not when it is posted, so
     * edits made during the delay decide what is searched.
     */
    private String                   mNewSearchTerm       = "";
    /**
     * Backing list of the adapter; cleared in place on empty queries but replaced by another list
     * object when results arrive, so every replacement is followed by setVoters.
     */
    private ArrayList<Voter>         mVoters              = new ArrayList<>();
    private TextView                 mTvTopTitleLeft;
    /**
     * Set to the same list object as mVoters after a successful search.
     */
    ArrayList<Voter>                 mAllVoters;
    /**
     * Both flags start true and stay so when the intent has no extras; with extras, onCreate
     * leaves exactly one of them true.
     */
    private boolean                  mSearchByName        = true;
    private boolean                  mSearchByVoterId     = true;
    /**
     * True only between sending a search request and its success or failure callback.
     */
    private boolean                  mIsProgressActive    = false;
    private SharedPreferencesHelper  sph;
    /**
     * Campaign read from preferences; used only to build the ward list, while requests take their
     * campaign from a registered user record.
     */
    private long                     mCampaignId;
    /**
     * True when the stored language code is "gj"; then the text views get the Gujarati asset font
     * and the spinners are told to use it.
     */
    private boolean                  isGujarati;
    private Spinner                  mSpWard, mSpBhag;
    /**
     * Spinner entries kept parallel to the spinner positions: index 0 is always the "any" entry
     * and every later entry ends with a number after its last space.
     */
    private ArrayList<String>        mWardStrings             , mBhagStrings;
    private boolean                  mIsOpenedFromSearchVoterLeftMenu;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_search );
        sph               = new SharedPreferencesHelper( this );
        mCampaignId       = sph.getCurrentCampaignId();
        isGujarati        = sph.getSelectedLanguage().equals( "gj" );

        Intent intent     = getIntent();
        Bundle bundle     = intent.getExtras();
        // Without extras the flags keep their field defaults: not registration, not left-menu, and
        // both search kinds true, which hides the filter row.
        if(bundle != null) {
            // The key's presence alone switches to registration mode.
            if( bundle.containsKey( "regUserId") ) {
                mIsOpenedFromReg   = true;
                mRegisteredUserId  = intent.getLongExtra("regUserId", 0);
            }
            if( bundle != null) {
                if( bundle.containsKey( "isOpenedFromSearchVoterMenu") ) {
                    mIsOpenedFromSearchVoterLeftMenu = true;
                }
            }
            if( bundle.containsKey( "searchByName") ) {
                mSearchByName    = true;
                mSearchByVoterId = false;
            }else{
                mSearchByName    = false;
                mSearchByVoterId = true;
            }
            // This check sets both flags last, so it decides the mode: with searchByVoterId
            // present the search is by voter id, otherwise by name, whatever the earlier
            // searchByName check chose.
            if( bundle.containsKey( "searchByVoterId") ) {
                mSearchByName    = false;
                mSearchByVoterId = true;
            }else{
                mSearchByName    = true;
                mSearchByVoterId = false;
            }
        }

        // Both calls read the mode flags set above, so they must follow the parsing of the extras;
        // setupActionbar runs first to install the toolbar.
        setupActionbar();
        setup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setLocale( this );
        // The isRegistered check avoids a second registration on later resumes, since
        // unregistering happens only in onDestroy.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Stays registered while paused, as FamilySelectionCompletedEvent arrives while the details
     * screen is on top.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the adapter and views for the mode chosen in onCreate and wires the search triggers:
     * the button, query submit, query clearing and, in name mode, the filters.
     */
    private void setup() {
        // Left-menu mode wins when both extras are present; in the four-argument form the last
        // argument is false only in registration mode.
        if( mIsOpenedFromSearchVoterLeftMenu ) {
            mVotersAdapter     = new VotersAdapter( mVoters, "svsvi", this );
        } else if( mIsOpenedFromReg ){
            mVotersAdapter     = new VotersAdapter( mVoters, "avsvi", this, false );
        } else {
            mVotersAdapter     = new VotersAdapter( mVoters, "avsvi", this, true  );
        }
        mProgressBar       = ( ProgressBar ) findViewById( R.id.progressBar );
        mProgressBar.setVisibility(View.GONE);
        mBtnSearch         = ( Button) findViewById( R.id.btnSearch );
        mBtnSearch.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // An empty query clears the list instead of searching; when filters are in use the
                // spinners are rebuilt, which returns both to their "any" entries.
                if( mNewSearchTerm.isEmpty() ) {
                    mVoters.clear();
                    mVotersAdapter.setVoters( mVoters );
                    mVotersAdapter.notifyDataSetChanged();

                    if( mIsOpenedFromReg ){
                        mTvEmptyView.setText( R.string.text_no_suggested_voter_card);
                    }

                    if (!mSearchByVoterId) {
                        prepareSpinners();
                    }
                }else{
                    // A non-empty query runs at once; any pending scheduled search is removed
                    // first so only one request goes out.
                    mLastTextEditMs = System.currentTimeMillis();
                    mHandler.removeCallbacks( mInputFinishChecker );
                    mHandler.post( mInputFinishChecker );
                    Utils.hideKeyboard(SearchActivity.this);
                }
            }
        } );

        TextView mTvSearchVoters = (TextView) findViewById( R.id.tvSearchVoters );
        if(mIsOpenedFromReg) {
            mTvSearchVoters.setText( getString( R.string.find_voter_card) );
        }

        mTvEmptyView       = ( TextView ) findViewById( android.R.id.empty );
        mTvEmptyView.setVisibility(View.GONE);
        mRvVoters          = ( RecyclerView ) findViewById(R.id.rvVoters );
        mTvTopTitleLeft    = ( TextView ) findViewById(R.id.tvTopTitleLeft);
        mSearchView        = ( SearchView ) findViewById(R.id.searchView);

        // The field is shown expanded but without focus, so the keyboard does not open on arrival.
        mSearchView.setIconifiedByDefault( false );
        mSearchView.setIconified( false );
        mSearchView.clearFocus();
        if( mSearchByName ) {
            mSearchView.setQueryHint( getString( R.string.text_search_by_name) );
        }else{
            mSearchView.setQueryHint( getString( R.string.text_search_by_voter_id) );
        }

        LinearLayout mFilterContainer = (LinearLayout)findViewById( R.id.filterContainer);

        // Voter-id search takes no ward or bhag filter, so the filter row is hidden and
        // prepareSpinners is never called in that mode.
        if (mSearchByVoterId) {
            mFilterContainer.setVisibility(View.GONE);
        }

        mSpWard            = (Spinner)findViewById( R.id.spWard );
        mWardStrings       = new ArrayList<>();

        mSpBhag            = (Spinner)findViewById( R.id.spBhag );
        mBhagStrings       = new ArrayList<>();

        // The suggested-cards title stays hidden until suggestions arrive.
        findViewById( R.id.containerTopTitle).setVisibility(View.GONE);
        SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById( R.id.swipeRefreshLayout );
        // Pull to refresh is off; searches start only from the button, the query field or the
        // filters.
        mSwipeRefreshLayout.setEnabled(false);

        Typeface font = Typeface.createFromAsset( getAssets(), "NotoSansGujarati-Regular.ttf" );
        if( isGujarati ) {
            mTvEmptyView.setTypeface(font);
            mTvSearchVoters.setTypeface(font);
            mTvTopTitleLeft.setTypeface(font);
            mBtnSearch.setTypeface(font);
        }
        View v = findViewById(R.id.btnAddVoters);
        v.setVisibility(View.GONE);
        // Registration mode shows suggested voter cards straight away, before the user types
        // anything. They are requested once the list is laid out, as the filter's first selection
        // then clears the list.
        if(mIsOpenedFromReg) mRvVoters.post(new Runnable() {
            @Override
            public void run() {
                getMySuggestedVoterCardsAsync();
            }
        });

        // Looks up the framework's search plate view by resource name; when the lookup finds
        // nothing, its background is left unchanged.
        int searchPlateId = mSearchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlateView = mSearchView.findViewById(searchPlateId);
        if (searchPlateView!=null) {
            searchPlateView.setBackgroundColor(Color.WHITE);
        }
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Handled like the search button, with the submitted text taken as the term.
                mNewSearchTerm = query;
                if( mNewSearchTerm.isEmpty() ) {
                    mVoters.clear();
                    mVotersAdapter.setVoters( mVoters );
                    mVotersAdapter.notifyDataSetChanged();

                    if( mIsOpenedFromReg ){
                        mTvEmptyView.setText( R.string.text_no_suggested_voter_card);
                    }
                    if (!mSearchByVoterId) {
                        prepareSpinners();
                    }

                }else{
                    mLastTextEditMs = System.currentTimeMillis();
                    mHandler.removeCallbacks( mInputFinishChecker );
                    mHandler.post( mInputFinishChecker );
                    Utils.hideKeyboard(SearchActivity.this);
                }
                // Returning true marks the submit as handled by this listener.
                return true;
            }

            @Override
            public boolean onQueryTextChange( String newText ) {
                // Typing only records the text; a search starts on submit or from the button,
                // while clearing the field empties the list at once.
                mNewSearchTerm = newText;
                if( mNewSearchTerm.isEmpty() ) {
                    mVoters.clear();
                    mVotersAdapter.setVoters( mVoters );
                    mVotersAdapter.notifyDataSetChanged();

                    if( mIsOpenedFromReg ){
                        mTvEmptyView.setText( R.string.text_no_suggested_voter_card);
                    }

                    if (!mSearchByVoterId) {
                        prepareSpinners();
                    }
                }

                return true;
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager( this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation( LinearLayoutManager.VERTICAL );
        mRvVoters.setLayoutManager( layoutManager );
        mRvVoters.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 10));
        mRvVoters.setAdapter( mVotersAdapter );
        // In name mode the filters are filled after the adapter is attached, since their first
        // selection may clear or search the list.
        if (!mSearchByVoterId){
            prepareSpinners();
        }
    }

    /**
     * Rebuilds the ward spinner from the current campaign's wards and hides the bhag spinner;
     * calling it again drops any ward or bhag the user had chosen.
     */
    private void prepareSpinners(){
        // The campaign id is compared as text in this query.
        List<Ward> wards = MustVoteApp.sDaoSession.getWardDao().queryBuilder().where( WardDao.Properties.CampaignId.eq(String.valueOf(mCampaignId)) ).list();
        HashSet<Long> distinctWards = new HashSet();
        for(Ward ward : wards){
            // Only ward numbers made wholly of digits are kept, and the set drops duplicates;
            // wards "10", "2", "2" and "A" give 2 and 10, sorted as numbers so 2 comes first.
            if (ward.getWardNumber() != null && ward.getWardNumber().matches("\\d+")) distinctWards.add(Long.valueOf(ward.getWardNumber()));
        }
        ArrayList<Long> wardNumbers = new ArrayList(distinctWards);
        Collections.sort(wardNumbers);

        mWardStrings.clear();
        // Position 0 is the "any ward" entry; each later entry is the ward label, one space and
        // the number.
        mWardStrings.add( String.format("%s %s", getString(R.string.text_any), getString(R.string.ward)) );
        for (long wardNumber : wardNumbers){
            mWardStrings.add(String.format("%s %s", getString(R.string.ward), wardNumber));
        }

        mSpWard.setAdapter( new GujaratiSpinnerAdapter(this, R.layout.raw_guj_spinner, R.layout.raw_guj_spinner, mWardStrings, isGujarati));
        mSpWard.setSelection(0);
        // The bhag spinner stays hidden until a real ward is picked.
        mSpBhag.setVisibility(View.GONE);
        mSpWard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For a real ward, the text after the first space is the ward number, used to find
                // the ward row whose bhags fill the second spinner.
                if (position != 0) {
                    String number = mWardStrings.get(position);
                    number = number.substring(number.indexOf(" ") + 1);

                    // Takes the first ward row matching both number and campaign.
                    Ward w = MustVoteApp.sDaoSession.getWardDao().queryBuilder()
                            .where(WardDao.Properties.WardNumber.eq(number))
                            .where(WardDao.Properties.CampaignId.eq(mCampaignId))
                            .list().get(0);

                    List<Bhag> bhags = MustVoteApp.sDaoSession.getBhagDao().queryBuilder().where(BhagDao.Properties.Bhag_Ward.eq(w.getId())).list();
                    HashSet<Long> distinctBhags = new HashSet();
                    for(Bhag bhag : bhags){
                        // Same rule as for wards: digits only, no duplicates, numeric order, so
                        // bhags "12", "3" and "3" give 3 and 12.
                        if (bhag.getBhagNumber() != null && bhag.getBhagNumber().matches("\\d+")) distinctBhags.add(Long.valueOf(bhag.getBhagNumber()));
                    }
                    ArrayList<Long> bhagNumbers = new ArrayList(distinctBhags);
                    Collections.sort(bhagNumbers);

                    mBhagStrings.clear();
                    mBhagStrings.add( String.format("%s %s", getString(R.string.text_any), getString(R.string.bhag)) );
                    for(int i = 0; i < bhagNumbers.size(); i++){
                        // Bhag entries join label and number with two spaces; readers take the
                        // text after the last space, so the number still comes out whole.
                        mBhagStrings.add( String.format("%s  %s", getString(R.string.bhag), bhagNumbers.get(i)));
                    }
                    mSpBhag.setAdapter( new GujaratiSpinnerAdapter(SearchActivity.this, R.layout.raw_guj_spinner, R.layout.raw_guj_spinner, mBhagStrings, isGujarati));
                    // A newly chosen ward starts no search here; that is left to the bhag
                    // spinner's listener, which calls startSearching when a bhag selection is
                    // reported.
                    mSpBhag.setSelection(0);
                    mSpBhag.setVisibility(View.VISIBLE);
                } else {
                    // Back at "any ward": the bhag filter disappears and the search reruns with
                    // neither ward nor bhag.
                    mSpBhag.setVisibility(View.GONE);

                    startSearching();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSpBhag.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Any bhag choice, including "any bhag" at position 0, reruns the search through
                // the delayed path.
                startSearching();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Runs when a spinner filter changes. It rereads the query from the view and schedules the
     * search mDelayMs (800 ms) later, so several quick filter changes collapse into one request.
     */
    private void startSearching() {
        mNewSearchTerm = mSearchView.getQuery().toString();
        // An empty query only clears the list, so a filter change never sends a request without
        // text.
        if( mNewSearchTerm.isEmpty() ) {
            mVoters.clear();
            mVotersAdapter.setVoters( mVoters );
            mVotersAdapter.notifyDataSetChanged();

            if( !mIsOpenedFromSearchVoterLeftMenu ) {
            }

            if( mIsOpenedFromReg ){
                mTvEmptyView.setText( R.string.text_no_suggested_voter_card);
            }

        }else{
            mLastTextEditMs = System.currentTimeMillis();
            mHandler.removeCallbacks( mInputFinishChecker );
            mHandler.postDelayed(mInputFinishChecker, mDelayMs);
            Utils.hideKeyboard(SearchActivity.this);
        }
    }

    /**
     * Fetches voter cards suggested for the device's person; when offline nothing happens and the
     * list stays as it is.
     */
    private void getMySuggestedVoterCardsAsync(){
        if(NetworkUtils.isNetworkConnected(this)) {
            MustVoteService mustVoteService = new MustVoteService( "anonymous", Constants.ANONYMOUS_PASSWORD );
            Person person = Person.getPerson( this );
            // The first registered-user row of that person supplies the campaign for the request.
            RegisteredUser regUser = MustVoteApp.sDaoSession.getRegisteredUserDao().queryBuilder()
                    .where(RegisteredUserDao.Properties.CampaignMember_Person.eq(person.getId()))
                    .list().get(0);
            long campaignId = regUser.getCampaignMember_Campaign1();
            mTvTopTitleLeft.setVisibility(View.GONE);
            // The title is hidden and showProgress also hides the empty view while the request
            // runs.
            showProgress( true );
            mustVoteService.getMySuggestedVotersCards(person.getId(), campaignId, new Callback<List<Voter>>() {
                @Override
                public void success( List<Voter> voters, Response response) {
                    showProgress( false );
                    // No suggestions shows the empty view; in registration mode its text first
                    // becomes the no-suggestions message.
                    if( voters.isEmpty() ){
                        if( mIsOpenedFromReg ){
                            mTvEmptyView.setText( Html.fromHtml( getString( R.string.text_no_suggested_voter_card ) ) );
                        }
                        mTvEmptyView.setVisibility(View.VISIBLE);

                    }else{
                        // Results are copied into a new list, which replaces mVoters and is handed
                        // to the adapter before the refresh.
                        mVoters = new ArrayList( voters );
                        mVotersAdapter.setVoters( mVoters );
                        mVotersAdapter.notifyDataSetChanged();
                        findViewById( R.id.containerTopTitle).setVisibility(View.VISIBLE);
                        mTvTopTitleLeft.setText(R.string.text_suggested_voter_cards);
                        mTvTopTitleLeft.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void failure( RetrofitError error ) {
                    // A failure is shown like an empty answer, with no snackbar.
                    if( mIsOpenedFromReg ){
                        mTvEmptyView.setText( Html.fromHtml( getString( R.string.text_no_suggested_voter_card ) ) );
                    }
                    mTvEmptyView.setVisibility(View.VISIBLE);
                    showProgress( false );
                }
            });
        }
    }

    // user finished input command event handler
    private Runnable mInputFinishChecker = new Runnable() {
        // Searches for the term current at run time; it is posted either at once (button, submit)
        // or after mDelayMs (filter changes).
        public void run() {
            // An empty term clears the list and shows the empty view without any request.
            if( mNewSearchTerm.isEmpty() ) {
                mVoters.clear();
                mVotersAdapter.notifyDataSetChanged();

                showEmptyView();

            }else{
                if( NetworkUtils.isNetworkConnected( SearchActivity.this ) ) {
                    MustVoteService mustVoteService = new MustVoteService( "anonymous", Constants.ANONYMOUS_PASSWORD );
                    // The campaign comes from the registered user whose id is stored in
                    // preferences, not from mCampaignId.
                    RegisteredUser regUser = MustVoteApp.sDaoSession.getRegisteredUserDao().load( sph.getCurrentRegisteredUserId() );
                    long campaignId = regUser.getCampaignMember_Campaign1();

                    // Old results are cleared before the request so they do not stay on screen
                    // under the new query's progress bar.
                    mVoters.clear();
                    mVotersAdapter.setVoters(mVoters);
                    mVotersAdapter.notifyDataSetChanged();

                    mTvTopTitleLeft.setVisibility(View.GONE);
                    showProgress( true );

                    String wardNumber    = null;
                    String bhagNumber    = null;

                    // Filters apply only in name mode, and the bhag only when a ward is chosen; an
                    // entry ending in " 10" gives "10", while position 0 leaves the value null.
                    if (!mSearchByVoterId){
                        if (mSpWard.getSelectedItemPosition() != 0){
                            wardNumber = mWardStrings.get(mSpWard.getSelectedItemPosition());
                            wardNumber = wardNumber.substring(wardNumber.lastIndexOf(" ") + 1);

                            if (mSpBhag.getSelectedItemPosition() != 0){
                                bhagNumber = mBhagStrings.get(mSpBhag.getSelectedItemPosition());
                                bhagNumber = bhagNumber.substring(bhagNumber.lastIndexOf(" ") + 1);
                            }
                        }
                    }

                    mIsProgressActive = true;
                    // The campaign id is narrowed to int for the call; the last flag tells the
                    // service whether the term is a voter id.
                    mustVoteService.searchVoters(( int ) campaignId, mNewSearchTerm, wardNumber, bhagNumber, mSearchByVoterId, new Callback<List<Voter>>() {
                        @Override
                        public void success( List<Voter> voters, Response response ) {
                            mIsProgressActive = false;
                            showProgress( false );
                            // If the field was cleared while the request ran, the results are
                            // dropped and the empty view shown instead.
                            if( mNewSearchTerm.isEmpty() ){
                                showEmptyView();
                                return;
                            }

                            // No match shows a message built with the searched term, worded for
                            // cards in registration mode and for voters otherwise.
                            if( voters.isEmpty() ){
                                if( mIsOpenedFromReg ){
                                    mTvEmptyView.setText( Html.fromHtml( getString( R.string.text_no_card_found, mNewSearchTerm ) ) );
                                }else{
                                    mTvEmptyView.setText( Html.fromHtml( getString( R.string.text_no_voters_found, mNewSearchTerm ) ) );
                                }
                                mTvEmptyView.setVisibility(View.VISIBLE);
                            }else{
                                // mVoters and mAllVoters both point at the received list itself,
                                // not a copy.
                                mVoters = ( ArrayList<Voter> ) voters;
                                mAllVoters = (ArrayList<Voter>) voters;
                                mVotersAdapter.setVoters(mVoters);
                                mVotersAdapter.notifyDataSetChanged();
                                findViewById( R.id.containerTopTitle).setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public void failure( RetrofitError error ) {
                            mIsProgressActive = false;

                            if( mIsOpenedFromReg ){
                                mTvEmptyView.setText( Html.fromHtml( getString( R.string.text_no_card_found, mNewSearchTerm ) ) );
                            }else{
                                mTvEmptyView.setText( Html.fromHtml( getString( R.string.text_no_voters_found, mNewSearchTerm ) ) );
                            }
                            // The message is made visible only when the list view is gone;
                            // otherwise it is just prepared.
                            if( mRvVoters.getVisibility() == View.GONE ) {
                                mTvEmptyView.setVisibility(View.VISIBLE);
                            }
                            showProgress( false );
                            String errorMsg = error.getMessage();
                            // A message containing the unresolved-host text gives the no-internet
                            // snackbar, any other message a generic one, and a null message none.
                            if( errorMsg != null ) {
                                if( errorMsg.contains( getString( R.string.text_unable_to_resolve_host) ) ) {
                                    showSnackBar( getString( R.string.text_error_no_internet_connection) );
                                }else{
                                    showSnackBar( getString( R.string.text_something_went_wrong) );
                                }
                            }
                            findViewById( R.id.containerTopTitle).setVisibility(View.GONE);
                        }
                    } );
                }else{
                   // Offline: nothing is cleared or sent; only a snackbar appears.
                   showSnackBar( getString( R.string.text_error_no_internet_connection ) );
                }
            }
        }
    };

    /**
     * Shows the empty message, reset to the no-suggestions text in registration mode, and turns
     * off the list's fading edge when the list has no rows.
     */
    private void showEmptyView() {
        if( mIsOpenedFromReg ){
            mTvEmptyView.setText( R.string.text_no_suggested_voter_card);
        }
        mTvEmptyView.setVisibility(View.VISIBLE);
        if( mVoters.isEmpty() && mRvVoters != null ) {
            mRvVoters.setVerticalFadingEdgeEnabled(false);
        }
    }

    /**
     * Installs the toolbar as action bar with an up button; registration mode gets its own title
     * and a close icon, otherwise the title depends on left-menu mode.
     */
    private void setupActionbar(){
        Toolbar mToolbar = ( Toolbar ) findViewById( R.id.toolbar_actionbar );
        setSupportActionBar( mToolbar );
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled( true );
        }

        if( isGujarati ) {
            Utils.overrideFontsToGu(this, mToolbar);
        }

        if( actionBar != null ) {
            if( mIsOpenedFromReg ) {
                actionBar.setTitle( getString( R.string.title_find_your_voter_card) );
                actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
            }else{
                if(mIsOpenedFromSearchVoterLeftMenu) {
                    actionBar.setTitle( getString( R.string.title_search_voter) );
                }else{
                    actionBar.setTitle( getString( R.string.title_activity_add_voter) );
                }
            }
        }
    }

    /**
     * Returns true without adding any items to the menu.
     */
    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        return true;
    }

    /**
     * Shows or hides the progress bar, hiding the empty view when showing; any exception is
     * printed and the views stay as they were at that point.
     */
    @TargetApi( Build.VERSION_CODES.HONEYCOMB_MR2 )
    public void showProgress(final boolean show) {
        try {
            // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
            // for very easy animations. If available, use these APIs to fade-in
            // the progress spinner.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
                if(show) mTvEmptyView.setVisibility(View.GONE);
                // Visibility is set at once and set again when the fade ends, so the bar ends in
                // the requested state.
                mProgressBar.setVisibility( show ? View.VISIBLE : View.GONE);
                mProgressBar.animate().setDuration(shortAnimTime).alpha(
                        show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd( Animator animation ) {
                        mProgressBar.setVisibility( show ? View.VISIBLE : View.GONE);
                    }
                });
            } else {
                // The ViewPropertyAnimator APIs are not available, so simply show
                // and hide the relevant UI components.
                if(show) mTvEmptyView.setVisibility(View.GONE);
                mProgressBar.setVisibility( show ? View.VISIBLE : View.GONE);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * The toolbar's up or close button takes the same route as the back key.
     */
    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected( item );
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig ) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // When HomeActivity reports itself active the normal back step is taken; otherwise the
        // home screen is started and this one finished, so back always ends on home.
        if(HomeActivity.sIsActive){
            super.onBackPressed();
        }else{
            Intent intent = new Intent( this, HomeActivity.class );
            startActivity( intent );
            finish();
        }
    }

    /**
     * Opens family details for the tapped row, marking in add-voter mode whether the voter may be
     * selected.
     */
    @Override
    public void onVoterItemClicked( int position ) {
        VoterDao voterDao = MustVoteApp.sDaoSession.getVoterDao();
        // Positions outside the current list are ignored.
        if( mVoters.size() > position ) {
            try {
                Voter voter = mVoters.get(position);
                // The tapped voter is looked up by id in the local database to see whether it
                // already has MyVoter links.
                List<Voter> voters = voterDao.queryBuilder().where(VoterDao.Properties.Id.eq(voter.getId())).list();
                Bundle bundle = new Bundle();

                // Only in add-voter mode (neither registration nor left-menu) is selection
                // blocked: when the first linked MyVoter is a main voter, or when the voter's
                // reference value is 2 or more; otherwise canSelect is left out of the bundle.
                if (!voters.isEmpty() && !mIsOpenedFromReg && !mIsOpenedFromSearchVoterLeftMenu) {
                    List<MyVoter> myVoters = voters.get(0).getMyVoters();

                    if (!myVoters.isEmpty()) {
                        MyVoter myVoter = myVoters.get(0);
                        if (myVoter != null && myVoter.getIsMainVoter()) {
                            bundle.putBoolean("canSelect", false);
                        }
                    }

                }

                if( mVoters.get( position ).getReference() >= 2 && !mIsOpenedFromReg && !mIsOpenedFromSearchVoterLeftMenu) {
                    bundle.putBoolean("canSelect", false);
                }

                // The details screen gets the voter itself, plus regUserId in registration mode
                // and the menu flag in left-menu mode.
                Intent intent = new Intent(this, FamilyDetailsActivity.class);
                if (mIsOpenedFromReg) {
                    bundle.putLong("regUserId", mRegisteredUserId);
                }
                bundle.putParcelable("voter", mVoters.get(position));
                if( mIsOpenedFromSearchVoterLeftMenu ) {
                    bundle.putBoolean("isOpenedFromSearchVoterMenu", true);
                }

                intent.putExtras(bundle);

                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sub-item taps are not acted on here.
     */
    @Override
    public void onVoterSubItemClicked( int resIdSubView, int position, View view ) {
    }
    /*
     * Received when family selection is completed, so finish this activity
     */
    public void onEvent( FamilySelectionCompletedEvent event ){
        finish();
    }

    /**
     * Snackbars are anchored to the empty-view text.
     */
    private void showSnackBar( String message ) {
        Utils.showSnackBar( message, this, mTvEmptyView );
    }

}
