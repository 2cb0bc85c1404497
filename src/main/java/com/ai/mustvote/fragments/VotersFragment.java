/*
 * Shows the signed-in user's voters in a list fed by VoterListLoader from the local database. It
 * keeps that database current by asking the server for changes since the last sync, on creation
 * and on each pull to refresh. Row buttons dial, open messaging, pick a contact for the voter,
 * mark the voter followed up or remove them. The last two go to the server first and change the
 * local MyVoter row according to the reply. mVoters must stay the list the adapter shows, because
 * button clicks look voters up in it by adapter position.
 */
package com.ai.mustvote.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ai.mustvote.R;
import com.ai.mustvote.activities.ContactsListActivity;
import com.ai.mustvote.adapters.VotersAdapter;
import com.ai.mustvote.core.MustVoteApp;
import com.ai.mustvote.core.SpacesItemDecoration;
import com.ai.mustvote.core.VoterListLoader;
import com.ai.mustvote.model.MyVoter;
import com.ai.mustvote.model.MyVoterDao;
import com.ai.mustvote.model.Voter;
import com.ai.mustvote.services.MustVoteService;
import com.ai.mustvote.utils.DateUtils;
import com.ai.mustvote.utils.NetworkUtils;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.ai.mustvote.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The "My voters" tab: lists the user's main voters from the local database, refreshes them from
 * the server and handles the row buttons (call, message, add phone, mark followed up, remove).
 */
public class VotersFragment extends Fragment implements LoaderManager.LoaderCallbacks<ArrayList<Voter>>,
        VotersAdapter.VoterItemClickListener {

    /**
     * Always the list last handed to the adapter; it is replaced on each load and never edited in
     * place.
     */
    private ArrayList<Voter> mVoters = new ArrayList<>();
    private VotersAdapter mVotersAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mTvEmpty;
    private RecyclerView mRvVoters;
    private SharedPreferencesHelper sph;
    private Activity mActivity;

    public VotersFragment() {
    }

    public static VotersFragment newInstance(String tag, String position) {
        VotersFragment fragment = new VotersFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putString("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voters, container, false);
        mActivity = getActivity();
        sph = new SharedPreferencesHelper(mActivity);

        mTvEmpty = (TextView) view.findViewById(android.R.id.empty);
        mTvEmpty.setVisibility(View.GONE);
        // The language code "gj" switches the empty-list text to the Gujarati font; any other
        // value keeps the default font.
        if (sph.getSelectedLanguage().equals("gj")) {
            Utils.overrideFontsToGu(mActivity, mTvEmpty);
        }
        mRvVoters = (RecyclerView) view.findViewById(R.id.rvVoters);
        mRvVoters.setLayoutManager(new LinearLayoutManager(mActivity));
        // Adds 10 px below each row and nothing elsewhere, so rows sit 10 px apart.
        mRvVoters.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 10));
        // Starts with the empty mVoters, which the loader's first result replaces.
        mVotersAdapter = new VotersAdapter(mVoters, "hsvi", this);
        mRvVoters.setAdapter(mVotersAdapter);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchMyVotersAsync();
            }
        });

        fetchMyVotersAsync();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return, so voters added or given a phone on other screens show up.
        getLoaderManager().restartLoader(0, null, this);
    }

    /**
     * Asks the server for the user's voters changed since the last sync, stores them and reloads
     * the list.
     */
    private void fetchMyVotersAsync() {
        // When offline it only stops the spinner and shows no message, so a pull to refresh ends
        // quietly.
        if (!NetworkUtils.isNetworkConnected(mActivity)) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        mSwipeRefreshLayout.setRefreshing(true);
        SimpleDateFormat dateFormat = DateUtils.getSyncDateFormat();
        // Taken before the request, so anything changed on the server while the request runs falls
        // after this time and comes again on the next sync. It is stored only on success, so a
        // failed sync retries from the same point.
        final String syncStarted = dateFormat.format(new Date());
        MustVoteService service = new MustVoteService(sph.getLoggedInUserPhone(), sph.getLoggedInUserPassword());
        service.fetchMyVoters(sph.getCurrentRegisteredUserId(), sph.getCurrentCampaignId(), sph.getLastSyncDatetimeMyVoters(),
                new Callback<List<MyVoter>>() {
                    @Override
                    public void success(List<MyVoter> myVoters, Response response) {
                        // Saved even when the fragment is gone; only the UI steps below need the
                        // fragment to be attached.
                        MyVoter.saveMyVoters(myVoters);
                        sph.setLastSyncDatetimeMyVoters(syncStarted);
                        // getString and the loader manager need an attached fragment, so the
                        // callbacks do UI work only while isAdded holds.
                        if (isAdded()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            getLoaderManager().restartLoader(0, null, VotersFragment.this);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (isAdded()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            showSnackBar(getString(R.string.text_something_went_wrong));
                        }
                    }
                });
    }

    @Override
    public Loader<ArrayList<Voter>> onCreateLoader(int id, Bundle args) {
        // Loader id 0 is the only one used, so every restartLoader call reruns this same query.
        return new VoterListLoader(mActivity);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<Voter>> loader, ArrayList<Voter> data) {
        // The adapter gets this same list object, so the positions it reports index mVoters.
        mVoters = data;
        mVotersAdapter.setVoters(mVoters);
        mVotersAdapter.notifyDataSetChanged();
        // The empty text appears only after a load finds no voters, not while the first load is
        // still running.
        mTvEmpty.setVisibility(mVoters.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<Voter>> loader) {
        // On reset the adapter gets a fresh empty list instead of keeping the loader's data.
        mVoters = new ArrayList<>();
        mVotersAdapter.setVoters(mVoters);
        mVotersAdapter.notifyDataSetChanged();
    }

    @Override
    public void onVoterItemClicked(int position) {
    }

    @Override
    public void onVoterSubItemClicked(int id, final int position, View view) {
        // A click that arrives after the list shrank can carry a position outside it, and such
        // clicks are dropped.
        if (position < 0 || position >= mVoters.size()) {
            return;
        }
        final Voter voter = mVoters.get(position);
        switch (id) {
            case R.id.ibtnCall:
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed; the smsto: intent below opens a message to the same
                // number.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + voter.getPhoneNumber(mActivity))));
                break;
            case R.id.ibtnMessage:
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + voter.getPhoneNumber(mActivity))));
                break;
            case R.id.btnAddContact:
                Intent intent = new Intent(mActivity, ContactsListActivity.class);
                // The voter travels inside the intent, which putExtra accepts only because Voter
                // is serializable or parcelable.
                intent.putExtra("voter", voter);
                startActivity(intent);
                break;
            case R.id.btnMarkFollowedUp:
                markFollowedUp(voter, position);
                break;
            case R.id.ibMore:
                PopupMenu popupMenu = new PopupMenu(mActivity, view);
                // The menu has a single item, so any selection removes the voter.
                popupMenu.getMenu().add(R.string.text_remove_voter);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        removeVoter(voter);
                        return true;
                    }
                });
                popupMenu.show();
                break;
            default:
                break;
        }
    }

    /**
     * Finds the MyVoter row that links the user to this voter by the voter's id, taking the first
     * row if several match. It returns null when none matches, and both actions below then do
     * nothing.
     */
    private MyVoter getMyVoter(Voter voter) {
        List<MyVoter> myVoters = MustVoteApp.sDaoSession.getMyVoterDao().queryBuilder()
                .where(MyVoterDao.Properties.MyVoter_Voter.eq(voter.getId())).limit(1).list();
        return myVoters.isEmpty() ? null : myVoters.get(0);
    }

    /**
     * The row shows "marking" while the request runs; the stored status becomes "Followed up" on
     * success and goes back to the old one on failure.
     */
    private void markFollowedUp(Voter voter, final int position) {
        final MyVoter myVoter = getMyVoter(voter);
        if (myVoter == null) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected(mActivity)) {
            showSnackBar(getString(R.string.text_error_no_internet_connection));
            return;
        }
        final MyVoterDao myVoterDao = MustVoteApp.sDaoSession.getMyVoterDao();
        final String oldStatus = myVoter.getStatus();
        // Stored locally and redrawn before the request starts, so the row shows progress at once;
        // only that position is refreshed here.
        myVoter.setStatus("Marking");
        myVoterDao.insertOrReplace(myVoter);
        mVotersAdapter.notifyItemChanged(position);

        // The request sends this new object, which has only its status set, rather than the stored
        // row.
        MyVoter update = new MyVoter();
        update.setStatus("Followed up");
        MustVoteService service = new MustVoteService(sph.getLoggedInUserPhone(), sph.getLoggedInUserPassword());
        service.updateMyVoter(myVoter.getId(), update, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                myVoter.setStatus("Followed up");
                myVoterDao.insertOrReplace(myVoter);
                // The whole list is redrawn here because a reload during the request may have
                // moved the row away from its old position.
                if (isAdded()) {
                    mVotersAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the status saved before "Marking" is put back, so the row never stays
                // in the marking state.
                myVoter.setStatus(oldStatus);
                myVoterDao.insertOrReplace(myVoter);
                if (isAdded()) {
                    mVotersAdapter.notifyDataSetChanged();
                    showSnackBar(getString(R.string.text_something_went_wrong));
                }
            }
        });
    }

    private void removeVoter(Voter voter) {
        final MyVoter myVoter = getMyVoter(voter);
        if (myVoter == null) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected(mActivity)) {
            showSnackBar(getString(R.string.text_error_no_internet_connection));
            return;
        }
        // Unlike marking, nothing changes locally until the server confirms the delete; only then
        // is the row removed and the list reloaded.
        MustVoteService service = new MustVoteService(sph.getLoggedInUserPhone(), sph.getLoggedInUserPassword());
        service.deleteMyVoter(myVoter.getId(), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                MustVoteApp.sDaoSession.getMyVoterDao().delete(myVoter);
                if (isAdded()) {
                    getLoaderManager().restartLoader(0, null, VotersFragment.this);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded()) {
                    showSnackBar(getString(R.string.text_something_went_wrong));
                }
            }
        });
    }

    /**
     * The snack bar is anchored to the list view.
     */
    private void showSnackBar(String message) {
        Utils.showSnackBar(message, mActivity, mRvVoters);
    }
}
