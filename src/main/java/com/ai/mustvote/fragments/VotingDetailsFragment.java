/*
 * Lists the voters of one ward and booth from the local database, filtered by voting status.
 * getInstance packs the tag, ward and booth into the arguments, and onCreateView reads them back
 * with defaults and sets up the list. It then starts a background task that collects the matching
 * voter-status rows, loads those voters by id in batches and refreshes the adapter on the UI
 * thread. isInProgress and the size of mVoters together decide whether the progress bar, the empty
 * text or the list is shown.
 */
package com.ai.mustvote.fragments;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ai.mustvote.R;
import com.ai.mustvote.adapters.VotersAdapter;
import com.ai.mustvote.core.MustVoteApp;
import com.ai.mustvote.core.SpacesItemDecoration;
import com.ai.mustvote.model.Voter;
import com.ai.mustvote.model.VoterDao;
import com.ai.mustvote.model.VoterStatus;
import com.ai.mustvote.model.VoterStatusDao;
import com.ai.mustvote.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class VotingDetailsFragment extends Fragment implements VotersAdapter.VoterItemClickListener{
    /**
     * Filled by the background task and shared with the adapter, which is given this same list
     * object.
     */
    private ArrayList<Voter> mVoters;
    private RecyclerView mRvVoters;
    private ProgressBar mProgressBar;
    private TextView mTvNoVoters;
    private VotersAdapter mVotersAdapter;
    /**
     * Selects the status filter used by the background query.
     */
    private String tag;
    private String mWardNumber;
    private String mBoothNumber;
    /**
     * True while the background load runs, so an empty list shows the progress bar rather than the
     * empty text.
     */
    private boolean isInProgress = false;

    /**
     * Any value may be null; the key is still stored, so onCreateView's containsKey check passes
     * and the field becomes null.
     */
    public static VotingDetailsFragment getInstance(String tag, String wardNumber , String boothNumber){
        VotingDetailsFragment votingDetailsFragment = new VotingDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag" , tag);
        bundle.putString("wardNumber" , wardNumber);
        bundle.putString("boothNumber",boothNumber);
        votingDetailsFragment.setArguments(bundle);
        return votingDetailsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(getActivity());
        // The Gujarati font is loaded from assets every time but applied only to the empty text,
        // and only when the selected language is "gj".
        boolean isGujarati = sharedPreferencesHelper.getSelectedLanguage().equals("gj");
        final Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "NotoSansGujarati-Regular.ttf");
        Bundle bundle = getArguments();
        // Missing arguments default to the tag "voted" and an empty ward and booth number, both
        // for a missing key and for a missing bundle.
        if(bundle != null){
            if (bundle.containsKey("tag")){
                tag = bundle.getString("tag");
            }else{
                tag = "voted";
            }
            if(bundle.containsKey("wardNumber")){
                mWardNumber = bundle.getString("wardNumber");
            }
            else{
                mWardNumber = "";
            }
            if(bundle.containsKey("boothNumber")){
                mBoothNumber = bundle.getString("boothNumber");
            }
            else{
                mBoothNumber = "";
            }
        }else
        {
            tag = "voted";
            mWardNumber = "";
            mBoothNumber = "";
        }
        mVoters = new ArrayList<>();
        View view = inflater.inflate(R.layout.fragment_voting_details, container, false);
        mRvVoters = (RecyclerView) view.findViewById(R.id.rvVoters);
        mTvNoVoters = (TextView) view.findViewById(android.R.id.empty);
        if(isGujarati)
            mTvNoVoters.setTypeface(font);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mVotersAdapter = new VotersAdapter(mVoters , "avsvi" , this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity() , LinearLayoutManager.VERTICAL , false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvVoters.setLayoutManager(layoutManager);
        mRvVoters.addItemDecoration(new SpacesItemDecoration(0 , 0 , 0 , 10));
        mRvVoters.setAdapter(mVotersAdapter);
        // Set before the first visibility update so that the still-empty list shows the progress
        // bar while loading.
        isInProgress = true;
        setRecyclerViewVisibility();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Matching is exact and case-sensitive. "Voted" selects StatusCode 1 and "Not
                // Voted" selects StatusCode 0. Any other string, including the default "voted",
                // applies only the ward and booth filters.
                switch (tag){
                    case "Voted": {
                        // Each branch clears the list first, then gathers the voter ids of the
                        // matching status rows for this ward and booth number.
                        mVoters.clear();
                        List<VoterStatus> voterStatusList = MustVoteApp.sDaoSession.getVoterStatusDao().queryBuilder().where(VoterStatusDao.Properties.StatusCode.eq(1))
                                .where(VoterStatusDao.Properties.WardNumber.eq(mWardNumber))
                                .where(VoterStatusDao.Properties.BhagNumber.eq(mBoothNumber))
                                .list();
                        List<Long> voterIdList = new ArrayList<>();
                        for(VoterStatus voterStatus : voterStatusList){
                            voterIdList.add(voterStatus.getVoterId());
                        }
                        addVotersWithIds(voterIdList);
                        break;
                    }
                    case "Not Voted":{
                        mVoters.clear();
                        List<VoterStatus> voterStatusList = MustVoteApp.sDaoSession.getVoterStatusDao().queryBuilder().where(VoterStatusDao.Properties.StatusCode.eq(0))
                                .where(VoterStatusDao.Properties.WardNumber.eq(mWardNumber))
                                .where(VoterStatusDao.Properties.BhagNumber.eq(mBoothNumber))
                                .list();
                        List<Long> voterIdList = new ArrayList<>();
                        for(VoterStatus voterStatus : voterStatusList){
                            voterIdList.add(voterStatus.getVoterId());
                        }
                        addVotersWithIds(voterIdList);
                        break;
                    }
                    default:{
                        mVoters.clear();
                        List<VoterStatus> voterStatusList = MustVoteApp.sDaoSession.getVoterStatusDao().queryBuilder()
                                .where(VoterStatusDao.Properties.WardNumber.eq(mWardNumber))
                                .where(VoterStatusDao.Properties.BhagNumber.eq(mBoothNumber))
                                .list();
                        List<Long> voterIdList = new ArrayList<>();
                        for(VoterStatus voterStatus : voterStatusList){
                            voterIdList.add(voterStatus.getVoterId());
                        }
                        addVotersWithIds(voterIdList);
                        break;
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the UI thread, so the adapter and views can be updated after the
                // background fill.
                dataChanged();
            }
        }.execute();
        return view;
    }

    /**
     * Adds the voters with these ids to mVoters. The ids go in batches of 999, SQLite's
     * bound-variable limit on older devices; an empty id list makes no query.
     */
    private void addVotersWithIds(List<Long> voterIdList) {
        // For example, 2500 ids are queried as the index ranges 0–998, 999–1997 and 1998–2499,
        // with Math.min keeping the last range inside the list.
        for (int i = 0; i < voterIdList.size(); i += 999) {
            mVoters.addAll(MustVoteApp.sDaoSession.getVoterDao().queryBuilder().where(VoterDao.Properties.Id.in(voterIdList.subList(i, Math.min(i + 999, voterIdList.size())))).list());
        }
    }

    private void dataChanged() {
        // Passes the adapter the same list it was built with, notifies a full change, then ends
        // the loading state and updates visibility.
        mVotersAdapter.setVoters(mVoters);
        mVotersAdapter.notifyDataSetChanged();
        isInProgress = false;
        setRecyclerViewVisibility();

    }

    private void setRecyclerViewVisibility() {
        // Three states: any voters show the list; no voters while loading shows the progress bar;
        // no voters after loading shows the empty text.
        if(mVoters.size() > 0){
            mProgressBar.setVisibility(View.GONE);
            mTvNoVoters.setVisibility(View.GONE);
            mRvVoters.setVisibility(View.VISIBLE);
        }
        else{
            if(isInProgress){
                mRvVoters.setVisibility(View.GONE);
                mTvNoVoters.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
            }
            else{
                mRvVoters.setVisibility(View.GONE);
                mTvNoVoters.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Taps on voter rows and on their sub-items have no effect here.
     */
    @Override
    public void onVoterItemClicked(int position) {

    }

    @Override
    public void onVoterSubItemClicked(int id, int position, View view) {

    }
}
