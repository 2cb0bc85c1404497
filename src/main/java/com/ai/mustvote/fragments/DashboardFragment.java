/*
 * Shows six dashboard counters for one campaign as cards in a grid, filled either from the server
 * or from saved state. onCreateView builds the card list in a fixed order (karyakarta, voters
 * added, confirmed follow-ups, karyakarta meeting the goal, karyakarta below it, voting
 * percentage), so updateValue and the callbacks address cards by index 0 to 5. On a fresh start
 * three independent requests run: registered-user stats, voter stats, and a chained not-voted then
 * voted count. Each callback writes its own fields and notifies only its own cards. When
 * campaignId is 6 the values are also read from and written to SharedPreferencesHelper, so earlier
 * results appear before the requests return.
 */
package com.ai.mustvote.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ai.mustvote.R;
import com.ai.mustvote.adapters.DashboardAdapter;
import com.ai.mustvote.core.SpacesItemDecoration;
import com.ai.mustvote.model.Dashboard;
import com.ai.mustvote.model.MyVoterStats;
import com.ai.mustvote.model.RegisteredUsersStats;
import com.ai.mustvote.services.MustVoteHTTPService;
import com.ai.mustvote.services.MustVoteService;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DashboardFragment extends Fragment {

    /**
     * Counters behind the six cards. They stay 0 until they are filled from preferences, saved
     * state or the server, and onSaveInstanceState stores all six.
     */
    private int mKaryaKarta, mKaryaKartaWithFiftyPlus, mKaryaKartaLtFifty,
            mConfirmFollowedUp, mVotedPercentage, mVotersAdded;
    private String tag;
    private long campaignId;
    private RecyclerView mRvDashboard;
    private DashboardAdapter mDashboardAdapter;
    /**
     * Card models in fixed order: index 0 to 5 maps to the counters in the order they are added in
     * onCreateView.
     */
    private ArrayList<Dashboard> mDashboardEntries;
    private SharedPreferencesHelper helper;

    public DashboardFragment() {

    }

    /**
     * Stores tag and campaignId as arguments, which onCreateView reads back. A fragment created
     * through the bare constructor gets campaignId 0 and the default tag.
     */
    public static DashboardFragment getInstance(String tag, long campaignId) {
        DashboardFragment dashboardFragment = new DashboardFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putLong("campaignId", campaignId);
        dashboardFragment.setArguments(args);
        return dashboardFragment;
    }

    /**
     * Saves the six counters so that a recreated fragment can show them without repeating the
     * network requests. onCreateView reads the same keys back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("karyaKarta", mKaryaKarta);
        outState.putInt("karyaKartaLtFifty", mKaryaKartaLtFifty);
        outState.putInt("karyaKartaWithFiftyPlus", mKaryaKartaWithFiftyPlus);
        outState.putInt("confirmFollowedUp", mConfirmFollowedUp);
        outState.putInt("votersAdded", mVotersAdded);
        outState.putInt("votedPercentage", mVotedPercentage);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDashboardEntries = new ArrayList<>();
        helper = new SharedPreferencesHelper(getContext());

        // A missing tag falls back to Rajkot, and a missing campaignId leaves it at 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("tag")) {
                tag = bundle.getString("tag");
            } else {
                tag = "Rajkot";
            }
            if (bundle.containsKey("campaignId")) {
                campaignId = bundle.getLong("campaignId");
            }
        } else {
            tag = "Rajkot";
        }

        // For campaignId 6 the counters start from values cached by earlier successful callbacks,
        // and every other campaign starts each card at 0. The preference getters' results are cast
        // to int.
        if (campaignId == 6) {
            mKaryaKarta = (int) helper.getKaryaKarta();
            mKaryaKartaWithFiftyPlus = (int) helper.getKaryaKartaFiftyPlus();
            mKaryaKartaLtFifty = (int) helper.getKaryaKartaLtFifty();
            mConfirmFollowedUp = (int) helper.getConfirmFollowedUp();
            mVotedPercentage = (int) helper.getVotedPercentage();
            mVotersAdded = (int) helper.getVotersAdded();
        }

        // The order of these adds fixes the card indexes used by updateValue and the callbacks.
        // Reordering them would put values on the wrong cards.
        mDashboardEntries.add(new Dashboard(mKaryaKarta, "Karyakarta"));
        mDashboardEntries.add(new Dashboard(mVotersAdded, "Voters Added"));
        mDashboardEntries.add(new Dashboard(mConfirmFollowedUp, "Confirm FollowedUp"));
        mDashboardEntries.add(new Dashboard(mKaryaKartaWithFiftyPlus, "KaryaKarta with \n50 voters"));
        mDashboardEntries.add(new Dashboard(mKaryaKartaLtFifty, "Karyakarta with \n< 50 voters"));
        mDashboardEntries.add(new Dashboard(mVotedPercentage, "Voting percentage"));

        mDashboardAdapter = new DashboardAdapter(mDashboardEntries, R.layout.row_dashboard_item);
        View v = inflater.inflate(R.layout.dashborad_details, container, false);
        mRvDashboard = (RecyclerView) v.findViewById(R.id.rvDeshboard);


        // Two columns in portrait, three in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mRvDashboard.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        } else {
            mRvDashboard.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }
        mRvDashboard.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 10));
        mRvDashboard.setAdapter(mDashboardAdapter);

        // The saved values are read only after the adapter is bound, because updateValue notifies
        // the adapter. The voting percentage goes to card 5 here, as updateValue leaves it out.
        if (savedInstanceState != null) {
            mKaryaKarta = savedInstanceState.getInt("karyaKarta");
            mKaryaKartaLtFifty = savedInstanceState.getInt("karyaKartaLtFifty");
            mKaryaKartaWithFiftyPlus = savedInstanceState.getInt("karyaKartaWithFiftyPlus");
            mConfirmFollowedUp = savedInstanceState.getInt("confirmFollowedUp");
            mVotedPercentage = savedInstanceState.getInt("votedPercentage");
            mVotersAdded = savedInstanceState.getInt("votersAdded");
            updateValue(mKaryaKarta, mKaryaKartaLtFifty, mKaryaKartaWithFiftyPlus, mVotersAdded);
            mDashboardEntries.get(5).setDeshBoardFirst(mVotedPercentage);
            mDashboardAdapter.notifyItemChanged(5);
        } else {
            // Without saved state, three requests start independently and may finish in any order.
            // Each one updates only its own cards, so a request that fails leaves its cards at
            // their earlier values.
            MustVoteService service = new MustVoteService(helper.getLoggedInUserPhone(), helper.getLoggedInUserPassword());
            service.getRegisteredUserStatsForCampaign(campaignId, new Callback<List<RegisteredUsersStats>>() {
                @Override
                public void success(List<RegisteredUsersStats> registeredUsersStatsSet, Response response) {
                    if (!registeredUsersStatsSet.isEmpty()) {
                        // Only the first stats entry is used
                        RegisteredUsersStats registeredUsersStats = registeredUsersStatsSet.get(0);
                        mKaryaKarta = registeredUsersStats.getKaryakartaCount().intValue();
                        mKaryaKartaWithFiftyPlus = registeredUsersStats.getKaryakartaMeetingGoalCount().intValue();
                        // Karyakarta below the goal are derived rather than fetched: 40 karyakarta
                        // with 25 meeting the goal gives 15.
                        mKaryaKartaLtFifty = mKaryaKarta - mKaryaKartaWithFiftyPlus;
                        mVotersAdded = registeredUsersStats.getTotalVotersAdded().intValue();
                        if(campaignId == 6) {
                            helper.setKaryaKarta(mKaryaKarta);
                            helper.setKaryaKartaFiftyPlus(mKaryaKartaWithFiftyPlus);
                            helper.setKaryaKartaLtFifty(mKaryaKartaLtFifty);
                            helper.setVotersAdded(mVotersAdded);
                        }
                        // updateValue also rewrites card 2 from mConfirmFollowedUp. If the voter
                        // stats request has not finished yet, that field still holds 0 or the
                        // cached value.
                        updateValue(mKaryaKarta, mKaryaKartaLtFifty, mKaryaKartaWithFiftyPlus, mVotersAdded);
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });

            service.getMyVoterStatsForCampaign(campaignId, new Callback<List<MyVoterStats>>() {
                @Override
                public void success(List<MyVoterStats> myVoterStatsSet, Response response) {
                    // Confirmed follow-ups are summed over all returned entries, so 3, 0 and 5
                    // give 8, and an empty list gives 0.
                    mConfirmFollowedUp = 0;
                    for (MyVoterStats myVoterStats :
                            myVoterStatsSet) {
                        mConfirmFollowedUp += myVoterStats.getConfirmedFollowedUpCount();
                    }

                    mDashboardEntries.get(2).setDeshBoardFirst(mConfirmFollowedUp);
                    mDashboardAdapter.notifyItemChanged(2);
                    if(campaignId == 6) {
                        helper.setConfirmFollowedUp(mConfirmFollowedUp);
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });


            MustVoteHTTPService serviceHttp = new MustVoteHTTPService(helper.getLoggedInUserPhone(), helper.getLoggedInUserPassword());
            // The voted count is requested only after the not-voted count parses, so both counts
            // are known when the percentage is computed. OkHttp runs these callbacks on a
            // background thread.
            serviceHttp.getNumOfNotVotedInCampaign(campaignId, new com.squareup.okhttp.Callback() {
                @Override
                public void onFailure(Request request, IOException e) {

                }

                @Override
                public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                    try {
                        // A body that is not an integer throws here and is caught below, and then
                        // the voted request is never sent.
                        final int notVoted = Integer.parseInt(response.body().string());
                        serviceHttp.getNumOfVotedInCampaign(campaignId, new com.squareup.okhttp.Callback() {
                            @Override
                            public void onFailure(Request request, IOException e) {

                            }

                            @Override
                            public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                                try {
                                    int voted = Integer.parseInt(response.body().string());
                                    int total = voted + notVoted;
                                    try {
                                        // Integer percentage, rounded down: 30 voted and 70 not
                                        // voted give 3000 / 100 = 30, while 1 and 2 give 100 / 3 =
                                        // 33. When total is 0 the division throws and is caught,
                                        // and the previous value stays.
                                        mVotedPercentage = (voted * 100 / total);
                                        if(campaignId == 6) {
                                            helper.setVotedPercentage(mVotedPercentage);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The cards are touched only through runOnUiThread and only
                                    // while the fragment is attached. After detaching, the
                                    // computed value is dropped here, though for campaign 6 it was
                                    // already cached.
                                    if(getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mDashboardEntries.get(5).setDeshBoardFirst(mVotedPercentage);
                                                mDashboardAdapter.notifyItemChanged(5);
                                            }
                                        });
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
        return v;
    }

    /**
     * Writes the registered-user counters to cards 0, 1, 3 and 4 and notifies each changed
     * position. The parameters shadow the fields of the same names. Card 2 has no parameter, so it
     * reads the mConfirmFollowedUp field.
     */
    private void updateValue(int mKaryaKarta, int mKaryaKartaLtFifty, int mKaryaKartaWithFiftyPlus, int mVotersAdded) {
        mDashboardEntries.get(0).setDeshBoardFirst(mKaryaKarta);
        mDashboardAdapter.notifyItemChanged(0);
        mDashboardEntries.get(3).setDeshBoardFirst(mKaryaKartaWithFiftyPlus);
        mDashboardAdapter.notifyItemChanged(3);
        mDashboardEntries.get(4).setDeshBoardFirst(mKaryaKartaLtFifty);
        mDashboardAdapter.notifyItemChanged(4);
        mDashboardEntries.get(1).setDeshBoardFirst(mVotersAdded);
        mDashboardAdapter.notifyItemChanged(1);
        mDashboardEntries.get(2).setDeshBoardFirst(mConfirmFollowedUp);
        mDashboardAdapter.notifyItemChanged(2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
