/*
 * Shows voters suggested from the device contacts, lets the user narrow them by ward and bhag, and
 * sends the picked ones to the service as the user's voters for the current campaign. On a fresh
 * start onCreate picks one path: wait for a task already running, parse contacts, load stored
 * suggested ids from the local database, or generate suggestions. EventBus events
 * (ContactsInserted, SuggestionsGenerated and the two failures) carry the later steps. Ids missing
 * from the database are fetched from the service in batches until none remain. mAllVoters holds
 * every loaded voter, mVoters the filtered list the adapter shows, and mSelectedPositions indexes
 * into mVoters.
 */
package com.ai.mustvote.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ai.mustvote.core.Constants;
import com.ai.mustvote.R;
import com.ai.mustvote.adapters.GujaratiSpinnerAdapter;
import com.ai.mustvote.adapters.VotersAdapter;
import com.ai.mustvote.core.GenerateSuggestedContacts;
import com.ai.mustvote.core.MustVoteApp;
import com.ai.mustvote.core.ParseContactsTask;
import com.ai.mustvote.core.SpacesItemDecoration;
import com.ai.mustvote.events.ContactsInserted;
import com.ai.mustvote.events.GenerateSuggestedContactsFailed;
import com.ai.mustvote.events.PostContactsTaskFailed;
import com.ai.mustvote.events.SuggestionsGenerated;
import com.ai.mustvote.model.Contacts;
import com.ai.mustvote.model.ContactsDao;
import com.ai.mustvote.model.MyVoter;
import com.ai.mustvote.model.Person;
import com.ai.mustvote.model.Voter;
import com.ai.mustvote.model.VoterDao;
import com.ai.mustvote.services.MustVoteService;
import com.ai.mustvote.utils.NetworkUtils;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.ai.mustvote.utils.UiUtils;
import com.ai.mustvote.utils.Utils;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Passed to the adapter as its click listener in setup, so row taps arrive at onVoterItemClicked.
 */
public class SuggestionActivity extends AppCompatActivity implements VotersAdapter.VoterItemClickListener {

    private TextView mTvEmptyView;
    private RecyclerView mRvVoters;
    private VotersAdapter mVotersAdapter;
    /**
     * Positions into mVoters, the filtered list, not into mAllVoters; the Select button turns them
     * back into voters with mVoters.get.
     */
    private ArrayList<Integer> mSelectedPositions = new ArrayList<>();
    /**
     * The list on screen, mAllVoters after the ward and bhag filters; the adapter gets it in setup
     * and through setVoters.
     */
    private ArrayList<Voter> mVoters = new ArrayList<>();
    /**
     * Every voter loaded from the database or the service, unfiltered; applyFilters starts from
     * this list in both spinner cases.
     */
    private ArrayList<Voter> mAllVoters = new ArrayList<>();
    // Ids already asked of the service, so ids it does not know are not asked again.
    private Set<Long> mRequestedIds = new HashSet<>();

    private View mProgressView;
    private View mRoot;
    private Button mBtnSelect;
    private Typeface font;
    private boolean isGujarati;
    private Spinner mSpWard;
    private Spinner mSpBhag;
    /**
     * Spinner labels: index 0 is the any entry and index i matches spinner position i, which
     * applyFilters relies on when it reads the selected label.
     */
    private ArrayList<String> mWardStrings;
    private ArrayList<String> mBhagStrings;
    private ProgressDialog mProgressDialog;
    private View mFilterContainer;

    /**
     * Kept so onDestroy can cancel the database load.
     */
    AsyncTask mLoadVotersFromDbTask;
    private SharedPreferencesHelper sph;
    private ProgressBar mProgressBarHorizontal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);

        sph = new SharedPreferencesHelper(this);
        // Gujarati mode is on when the saved language code is "gj"; it switches several views and
        // the spinner adapters to the bundled font.
        isGujarati = sph.getSelectedLanguage().equals("gj");
        font = Typeface.createFromAsset(getAssets(), "NotoSansGujarati-Regular.ttf");

        initUI();
        // With mVoters still empty this hides the filter row until voters exist.
        handleUIForFilters(mVoters);
        if (savedInstanceState == null) {

            final List<Long> ids = sph.getSuggestedVoterIds();
            boolean contactsParsed = sph.getIsContactsParsed();
            // Static flags of the two tasks: if one is already running, only the spinner is shown
            // and the result arrives by event once onResume registers with EventBus.
            if (ParseContactsTask.isActive || GenerateSuggestedContacts.sIsActive)
                showProgress(true);
            else {
                // Contacts never parsed: parse them first; the ContactsInserted handler then
                // starts suggestion generation.
                if (!contactsParsed) {
                    showProgress(true);
                    ParseContactsTask parseContactsTask = new ParseContactsTask(this);
                    parseContactsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                } else {
                    // Suggested ids stored from an earlier run: load what the local database has
                    // of them off the UI thread, then fetch the rest from the service.
                    if (!ids.isEmpty()) {
                        showProgress(true);
                        mLoadVotersFromDbTask = new AsyncTask<Void, Void, Void>() {
                            Set<Long> notContainingIds;

                            @Override
                            protected Void doInBackground(Void... params) {
                                // One IN query for all stored ids; an id without a row simply
                                // yields no voter.
                                List<Voter> voters = MustVoteApp.sDaoSession.getVoterDao().queryBuilder().where(VoterDao.Properties.Id.in(ids)).list();
                                // Up to 51 of the ids with no local row, the first batch asked of
                                // the service.
                                notContainingIds = getNotRequestedUniqueIds(ids, voters);
                                mVoters = new ArrayList<>(voters);
                                mAllVoters = new ArrayList<>(voters);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                // On the UI thread, as handleUIForFilters changes views.
                                handleUIForFilters(mVoters);
                                mVotersAdapter.notifyDataSetChanged();
                                if (notContainingIds != null && !notContainingIds.isEmpty()) {
                                    // The thin bar tells the user the list is shown while more
                                    // voters still download.
                                    mProgressBarHorizontal.setVisibility(View.VISIBLE);
                                    getVotersFromServiceAsync(new ArrayList<>(notContainingIds));
                                } else
                                    mProgressBarHorizontal.setVisibility(View.GONE);
                                // The full-screen progress ends as soon as the database voters are
                                // shown, even while the service batch is still running.
                                showProgress(false);
                            }
                        }.execute();

                    } else {
                        // Contacts parsed but no stored ids: generate suggestions;
                        // SuggestionsGenerated brings the result.
                        showProgress(true);
                        GenerateSuggestedContacts generateSuggestedContacts = new GenerateSuggestedContacts(this);
                        generateSuggestedContacts.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                    }
                }
            }


        } else {
            // Restored after recreation with the keys written in onSaveInstanceState, so no task
            // is started again.
            mVoters = savedInstanceState.getParcelableArrayList("voters");
            mAllVoters = savedInstanceState.getParcelableArrayList("allVoters");
            mSelectedPositions = savedInstanceState.getIntegerArrayList("selectedVoterPositions");
            // Labels come from all voters, so every ward and bhag stays choosable even when a
            // filter was active.
            handleUIForFilters(mAllVoters);
        }
        // setup must follow the branches above, because the adapter takes the list mVoters refers
        // to at this moment.
        setup();
        // Sets the Select label and enabled state from the restored positions.
        setTitleAccordingToSelection();
    }

    /**
     * Returns the ids that no voter in voters has; it does not look at mRequestedIds, so callers
     * drop those first where needed. Example: ids 1, 2, 3 and voters holding only id 2 give {1,
     * 3}. Each id is checked against every voter.
     */
    public Set<Long> getNotRequestedUniqueIds(List<Long> ids, List<Voter> voters) {
        Set<Long> notContainingIds = new HashSet<>();
        for (long id : ids) {
            boolean isContain = false;
            for (Voter voter : voters) {
                if (id == voter.getId()) {
                    isContain = true;
                    break;
                }
            }
            if (!isContain) {
                notContainingIds.add(id);
                // Stops once the set exceeds 50, so a batch holds at most 51 ids; the remainder
                // waits for loadMoreSuggestedVoters.
                if (notContainingIds.size() > 50) {
                    break;
                }
            }
        }
        return notContainingIds;
    }

    /**
     * Delivered while registered, that is, from the first onResume to onDestroy.
     */
    public void onEvent(SuggestionsGenerated event) {
        // Same steps as the stored-ids branch of onCreate, but the database query runs inside this
        // handler rather than in a background task.
        List<Long> ids = sph.getSuggestedVoterIds();

        if (!ids.isEmpty()) {
            showProgress(true);
            List<Voter> voters = MustVoteApp.sDaoSession.getVoterDao().queryBuilder().where(VoterDao.Properties.Id.in(ids)).list();
            Set<Long> uniqueIds = getNotRequestedUniqueIds(ids, voters);
            mVoters = new ArrayList<>(voters);
            mAllVoters = new ArrayList<>(voters);
            handleUIForFilters(mVoters);
            // The new list is handed to the adapter, which otherwise keeps the list it was given
            // before.
            mVotersAdapter.setVoters(mVoters);
            mVotersAdapter.notifyDataSetChanged();

            if (!uniqueIds.isEmpty()) {
                getVotersFromServiceAsync(new ArrayList<>(uniqueIds));
            } else
                showProgress(false);
        } else
            showProgress(false);
    }

    /**
     * Each failure only ends the progress so the screen is not left blocked; the empty message
     * shows if no voters were loaded.
     */
    public void onEvent(PostContactsTaskFailed event) {
        showProgress(false);
    }

    public void onEvent(GenerateSuggestedContactsFailed event) {
        showProgress(false);
    }

    /**
     * Without a network connection nothing is requested; the progress ends with a message.
     */
    private void getVotersFromServiceAsync(List<Long> ids) {
        if (NetworkUtils.isNetworkConnected(this)) {
            // Ids are marked before the call, so even after a failure or an answer that omits
            // some, loadMoreSuggestedVoters will not ask for them again.
            mRequestedIds.addAll(ids);
            // Suggestions are fetched with the anonymous account, not with the logged-in user.
            MustVoteService service = new MustVoteService("anonymous", Constants.ANONYMOUS_PASSWORD);
            service.getSuggestedVotersByFilterAsync(sph.getCurrentCampaignId(), ids, new Callback<List<Voter>>() {
                @Override
                public void success(List<Voter> voters, Response response) {
                    if (!voters.isEmpty()) {
                        // Stored locally without phone numbers, so the next start finds them
                        // through the database query in onCreate.
                        Voter.saveVotersInTransactionWithoutPhoneNumbers(voters);
                        // Appended to both lists; handleUIForFilters then rebuilds the spinner
                        // labels from mVoters.
                        mVoters.addAll(voters);
                        mAllVoters.addAll(voters);
                        handleUIForFilters(mVoters);
                    }
                    showProgress(false);
                    mProgressBarHorizontal.setVisibility(View.GONE);
                    // Requests the next batch. This repeats until every suggested id is loaded or
                    // was asked for.
                    loadMoreSuggestedVoters();
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed batch ends the chain, since loadMoreSuggestedVoters is only called
                    // on success.
                    showProgress(false);
                    mProgressBarHorizontal.setVisibility(View.GONE);
                }
            });
        } else {
            showProgress(false);
            mProgressBarHorizontal.setVisibility(View.GONE);
            showSnackBar(getString(R.string.text_error_no_internet_connection));
        }
    }

    /**
     * Compares against mAllVoters, so voters hidden by a filter are not fetched again.
     */
    private void loadMoreSuggestedVoters() {
        // Example: with 120 suggested ids missing locally, batches of 51, 51 and 18 are requested,
        // each added to mRequestedIds; then the set comes back empty and the chain stops.
        List<Long> allIds = sph.getSuggestedVoterIds();
        // Ids already asked for are dropped here, since getNotRequestedUniqueIds itself ignores
        // mRequestedIds.
        allIds.removeAll(mRequestedIds);
        Set<Long> uniqueIds = getNotRequestedUniqueIds(allIds, mAllVoters);
        if (!uniqueIds.isEmpty()) {
            getVotersFromServiceAsync(new ArrayList<>(uniqueIds));
        }
    }

    private void initUI() {

        mFilterContainer = findViewById(R.id.containerFilter);

        Button mBtnCancel = (Button) findViewById(R.id.btnCancel);
        mBtnSelect = (Button) findViewById(R.id.btnSelect);
        mRoot = findViewById(R.id.containerRoot);
        // Disabled until a voter is selected; setTitleAccordingToSelection turns it on.
        mBtnSelect.setEnabled(false);
        mProgressBarHorizontal = (ProgressBar) findViewById(R.id.progressHorizontal);

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mBtnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Voter> selectedVoters = new ArrayList<>();
                // Positions refer to mVoters as currently filtered, so they are read against that
                // list.
                for (int i : mSelectedPositions) {
                    Voter voter = mVoters.get(i);
                    selectedVoters.add(voter);
                }

                startAddingVoters(selectedVoters);
            }
        });

        mRvVoters = (RecyclerView) findViewById(R.id.rvVoters);

        mTvEmptyView = (TextView) findViewById(android.R.id.empty);

        TextView mTvProgress = (TextView) findViewById(R.id.tvProgress);

        // Gujarati text needs the bundled font on these views.
        if (isGujarati) {
            mTvEmptyView.setTypeface(font);
            mTvProgress.setTypeface(font);
            ((TextView) findViewById(R.id.tvTitleTop)).setTypeface(font);
            mBtnCancel.setTypeface(font);
            mBtnSelect.setTypeface(font);
        }
        mTvEmptyView.setVisibility(View.GONE);
        mProgressView = findViewById(R.id.progressView);
        mProgressView.setVisibility(View.GONE);

        mSpWard = (Spinner) findViewById(R.id.spWard);
        // Any change of ward or bhag reruns both filters starting from mAllVoters.
        mSpWard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                applyFilters();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mWardStrings = new ArrayList<>();


        mSpBhag = (Spinner) findViewById(R.id.spBhag);
        mSpBhag.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                applyFilters();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mBhagStrings = new ArrayList<>();

    }

    /**
     * Matches every voter for the sentinel "all"; otherwise the voter's ward text must equal
     * number exactly.
     */
    Predicate<Voter> wardNumberEqualsTo(final String number) {
        return new Predicate<Voter>() {
            @Override
            public boolean test(Voter value) {
                return number.equals("all") || value.getWardNumber().equals(number);
            }
        };
    }

    /**
     * Same rule as wardNumberEqualsTo, applied to the bhag number.
     */
    Predicate<Voter> bhagNumberEqualsTo(final String number) {
        return new Predicate<Voter>() {
            @Override
            public boolean test(Voter value) {
                return number.equals("all") || value.getBhagNumber().equals(number);
            }
        };
    }

    /**
     * Ward filter first, then the bhag filter on its result; position 0 of each spinner is the any
     * entry and lets every voter through.
     */
    private void applyFilters() {
        List<Voter> voterList;

        int wardPosition = mSpWard.getSelectedItemPosition();
        int bhagPosition = mSpBhag.getSelectedItemPosition();
        if (wardPosition == 0) {
            voterList = Stream.of(mAllVoters).filter(wardNumberEqualsTo("all")).collect(Collectors.toList());
        } else {
            String wardString = mWardStrings.get(wardPosition);
            // The number is the text after the first space of the label. Example: a label such as
            // Ward 12 has its first space at index 4, so substring(5) gives "12".
            final String wardNumber = wardString.substring(wardString.indexOf(" ") + 1);
            voterList = Stream.of(mAllVoters).filter(wardNumberEqualsTo(wardNumber)).collect(Collectors.toList());
        }

        List<Voter> bhagVoterList;

        if (bhagPosition == 0) {
            bhagVoterList = Stream.of(voterList).filter(bhagNumberEqualsTo("all")).collect(Collectors.toList());
        } else {
            String bhagString = mBhagStrings.get(bhagPosition);
            // Same label parsing as for the ward, on the bhag label.
            final String bhagNumber = bhagString.substring(bhagString.indexOf(" ") + 1);
            bhagVoterList = Stream.of(voterList).filter(bhagNumberEqualsTo(bhagNumber)).collect(Collectors.toList());
        }

        // A new list replaces mVoters, so the selected positions are taken again from it.
        mVoters = new ArrayList<>(bhagVoterList);
        mSelectedPositions.clear();
        for (int i = 0; i < mVoters.size(); i++)
            if (mVoters.get(i).isSelected()) mSelectedPositions.add(i);
        setTitleAccordingToSelection();
        mTvEmptyView.setVisibility(mVoters.isEmpty() ? View.VISIBLE : View.GONE);

        mVotersAdapter.setVoters(mVoters);
        mVotersAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is guarded because onResume runs again after each pause, and the screen
        // stays registered until onDestroy, so a task that ends while it is paused is not missed.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void setup() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRvVoters.setLayoutManager(layoutManager);
        mRvVoters.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 10));
        // Shares the list mVoters refers to now; a list that later replaces mVoters has to be
        // passed in through setVoters.
        mVotersAdapter = new VotersAdapter(mVoters, "avsviwms", this);
        mRvVoters.setAdapter(mVotersAdapter);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void showProgress(final boolean show) {
        try {
            // Ending progress with no voters shows the empty message instead of a blank screen.
            if (!show && mVoters.isEmpty())
                mTvEmptyView.setVisibility(View.VISIBLE);
            // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
            // for very easy animations. If available, use these APIs to fade-in
            // the progress spinner.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
                if (show)
                    mTvEmptyView.setVisibility(View.GONE);

                // Main content and progress view swap: one is visible while the other is gone.
                mRoot.setVisibility(show ? View.GONE : View.VISIBLE);

                mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);

                // Fades the progress view and sets its final visibility when the fade ends, so a
                // fade-out finishes with the view gone.
                mProgressView.animate().setDuration(shortAnimTime).alpha(
                        show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mProgressView.setVisibility(show ? View.VISIBLE
                                : View.GONE);
                    }
                });
            } else {
                // Older releases get a plain visibility swap without animation.
                if (show)
                    mTvEmptyView.setVisibility(View.GONE);

                mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                mRoot.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onVoterItemClicked(int position) {
        try {
            Voter voter = mVoters.get(position);
            if (voter != null) {
                List<MyVoter> myVoters = voter.getMyVoters();
                // A first MyVoter entry marked as main means the user already has this voter, so
                // it cannot be picked again.
                if (!myVoters.isEmpty()) {
                    MyVoter myVoter = myVoters.get(0);
                    if (myVoter != null && myVoter.getIsMainVoter()) {
                        showSnackBar(getString(R.string.text_voter_already_added));
                        return;
                    }
                }
                // A getReference value of 2 or more blocks selection and shows the
                // already-assigned message.
                if (mVoters.get(position).getReference() >= 2) {
                    Utils.showSnackBar(getString(R.string.text_voter_already_assigned_to_someone), this, mTvEmptyView);
                } else {

                    if (mVoters.get(position).isSelected()) {
                        mVoters.get(position).setIsSelected(false);
                        // Cast to Integer so List.remove(Object) removes the value rather than the
                        // element at that index. Example: with positions [5, 0], remove(0) as an
                        // int would drop 5, while remove((Integer) 0) drops 0.
                        mSelectedPositions.remove((Integer) position);
                    } else {
                        mVoters.get(position).setIsSelected(true);
                        mSelectedPositions.add(position);
                    }
                    // Only this row is redrawn.
                    mVotersAdapter.notifyItemChanged(position);
                    setTitleAccordingToSelection();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showSnackBar(String message) {
        Utils.showSnackBar(message, this, mTvEmptyView);
    }

    private void setTitleAccordingToSelection() {
        int selectedCount = mSelectedPositions.size();

        if (selectedCount > 0) {
            // The select text followed by the count, e.g. a space and 3 for three voters; at zero
            // the button is disabled, so addVotersAsync never gets an empty list from it.
            mBtnSelect.setText(String.format("%s %d", getString(R.string.text_select), (selectedCount)));
            mBtnSelect.setEnabled(true);
        } else {
            mBtnSelect.setText(getString(R.string.text_select));
            mBtnSelect.setEnabled(false);
        }

        // Asks for the options menu to be rebuilt.
        invalidateOptionsMenu();
    }

    @Override
    public void onVoterSubItemClicked(int resIdSubView, int position, View view) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Filtered and full lists are saved separately so both the view and the full set survive
        // recreation.
        outState.putParcelableArrayList("voters", mVoters);
        outState.putParcelableArrayList("allVoters", mAllVoters);
        outState.putIntegerArrayList("selectedVoterPositions", mSelectedPositions);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Contacts are in place, so suggestions are generated next; the sIsActive check keeps a second
     * generation task from starting.
     */
    public void onEvent(ContactsInserted event) {
        showProgress(true);
        if (!GenerateSuggestedContacts.sIsActive) {
            GenerateSuggestedContacts generateSuggestedContacts = new GenerateSuggestedContacts(this);
            generateSuggestedContacts.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        }
    }

    private void handleUIForFilters(List<Voter> voters) {
        // Every ward and bhag number must parse as a long, or parseLong throws
        // NumberFormatException.
        if (voters.size() > 0) {

            HashSet<Long> distinctWards = new HashSet<>();
            HashSet<Long> distinctBhags = new HashSet<>();

            for (Voter voter : voters) {
                // Parsing to Long makes the sort numeric: wards 10, 9, 2 sort as 2, 9, 10, not as
                // text.
                distinctWards.add(Long.parseLong(voter.getWardNumber()));
                distinctBhags.add(Long.parseLong(voter.getBhagNumber()));
            }
            ArrayList<Long> distinctWardList = new ArrayList<>(distinctWards);
            Collections.sort(distinctWardList);
            mWardStrings.clear();
            // Index 0 is the any entry that applyFilters treats as no filter. Example: voters in
            // wards 7, 3, 7 give the labels any, ward 3, ward 7.
            mWardStrings.add(String.format("%s %s", getString(R.string.text_any), getString(R.string.ward)));
            for (long wardNumber : distinctWardList)
                mWardStrings.add(String.format("%s %s", getString(R.string.ward), wardNumber));


            ArrayList<Long> distinctBhagList = new ArrayList<>(distinctBhags);
            Collections.sort(distinctBhagList);
            mBhagStrings.clear();
            mBhagStrings.add(String.format("%s %s", getString(R.string.text_any), getString(R.string.bhag)));
            for (long bhagNumber : distinctBhagList)
                mBhagStrings.add(String.format("%s %s", getString(R.string.bhag), bhagNumber));

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSpWard.setAdapter(new GujaratiSpinnerAdapter(SuggestionActivity.this, R.layout.raw_guj_spinner, R.layout.raw_guj_spinner, mWardStrings, isGujarati));
                    mSpBhag.setAdapter(new GujaratiSpinnerAdapter(SuggestionActivity.this, R.layout.raw_guj_spinner, R.layout.raw_guj_spinner, mBhagStrings, isGujarati));
                }
            });

            mFilterContainer.setVisibility(View.VISIBLE);
        } else
            mFilterContainer.setVisibility(View.GONE);

    }

    private void startAddingVoters(List<Voter> voters) {
        if (NetworkUtils.isNetworkConnected(this)) {
            Person person = Person.getPerson(this);
            // Adding uses the logged-in account, unlike the anonymous fetch of suggestions.
            MustVoteService service = new MustVoteService(sph.getLoggedInUserPhone(), sph.getLoggedInUserPassword());
            // The dialog stays up until the add request answers.
            showProgressDialog(getString(R.string.text_adding_voters));
            addVotersAsync(service, person, sph.getCurrentCampaignId(), new ArrayList<>(voters));
        } else {
            Utils.showSnackBar(getString(R.string.text_error_no_internet_connection), this, mTvEmptyView);
        }
    }

    private void addVotersAsync(final MustVoteService service, Person person, long campaignId, ArrayList<Voter> voters) {
        // Ids are joined with commas and the last comma is cut off: voters 4 and 9 give "4,9," and
        // then "4,9". The list must not be empty, or substring gets an end of -1 and throws.
        StringBuilder stringBuilder = new StringBuilder();
        for (Voter voter : voters) {
            stringBuilder.append(voter.getId()).append(",");
        }
        String voterString = stringBuilder.substring(0, stringBuilder.length() - 1);
        service.addMyVoters(person.getId(), voterString, campaignId, new Callback<List<MyVoter>>() {
            @Override
            public void success(List<MyVoter> myVoters, Response response) {
                if (!myVoters.isEmpty()) {


                    for (MyVoter myVoter : myVoters) {
                        // For each main voter returned, the phone number of the first local
                        // contact linked to that voter id is sent to the service; its answer is
                        // ignored, so finish does not wait for it.
                        if (myVoter.getIsMainVoter()) {
                            List<Contacts> contactsList = MustVoteApp.sDaoSession.getContactsDao().queryBuilder().where(ContactsDao.Properties.VoterId.eq(myVoter.getMyVoter_Voter())).limit(1).list();
                            if (!contactsList.isEmpty()) {
                                Contacts contacts = contactsList.get(0);
                                myVoter.setPhoneNumber(String.valueOf(contacts.getPhoneNumber()));
                                service.setPhoneNumberToMyVoter(myVoter.getId(), myVoter.getPhoneNumber(), new Callback<MyVoter>() {
                                    @Override
                                    public void success(MyVoter myVoter, Response response) {
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                    }
                                });
                            }
                        }
                    }

                    // Saved locally after the phone numbers were set on the objects, so the stored
                    // entries carry them.
                    MyVoter.saveMyVoters(myVoters);
                }

                dismissProgressDialog();
                // Closes the screen once the add succeeds, even when the service returns no
                // entries.
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the screen stays open with the selection kept, so the user can try
                // again.
                dismissProgressDialog();
                showSnackBar(getString(R.string.text_something_went_wrong));
            }
        });
    }

    private void dismissProgressDialog() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    private void showProgressDialog(String message) {
        // Locks rotation while the add request runs; dismissProgressDialog gives sensor rotation
        // back.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        mProgressDialog = new ProgressDialog(this);
        UiUtils.showProgressDialog(this, mProgressDialog, message, isGujarati, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the database-load task is cancelled. Parse, generation and network calls keep
        // running, and their events no longer reach this screen.
        if (mLoadVotersFromDbTask != null)
            mLoadVotersFromDbTask.cancel(true);
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // If the home screen is not running it is started first, so back leads there instead of
        // out of the app.
        if (HomeActivity.sIsActive) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
