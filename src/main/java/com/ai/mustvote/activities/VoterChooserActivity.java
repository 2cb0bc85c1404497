/*
 * Lets the user pick voters from a list fetched for one vibhag and returns their ids to the
 * caller. onCreate reads the previously chosen ids and the ward and booth labels from the intent
 * extras, then setup wires the buttons, starts the fetch and attaches the adapter. When the fetch
 * succeeds, the voters fill mVoters, preselected ids are marked and their positions recorded in
 * mSelectedPositions. Row clicks toggle entries in that list, and Select turns the positions back
 * into ids and finishes with RESULT_OK. Positions index into mVoters, so the two lists must stay
 * in step.
 */
package com.ai.mustvote.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ai.mustvote.core.Constants;
import com.ai.mustvote.R;
import com.ai.mustvote.adapters.VotersAdapter;
import com.ai.mustvote.core.SpacesItemDecoration;
import com.ai.mustvote.model.MyVoter;
import com.ai.mustvote.model.Voter;
import com.ai.mustvote.services.MustVoteService;
import com.ai.mustvote.utils.NetworkUtils;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.ai.mustvote.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VoterChooserActivity extends AppCompatActivity implements VotersAdapter.VoterItemClickListener {

    /**
     * Positions in mVoters of the voters currently ticked, in the order they were chosen; the
     * Select button shows their count and converts them to ids.
     */
    private ArrayList<Integer> mSelectedPositions = new ArrayList<>();
    private View mRoot;
    private Button mBtnSelect;
    private RecyclerView mRvVoters;
    private Typeface mTypeFace;
    private VotersAdapter mVotersAdapter;
    /**
     * The same list instance is handed to VotersAdapter, so it is filled in place rather than
     * replaced.
     */
    private ArrayList<Voter> mVoters = new ArrayList<>();
    private TextView mTvTop;
    private long mVibhagId;
    private View mProgressView;
    /**
     * Ids passed in under "selectedFamilies"; when the extra is absent this stays null and nothing
     * is preselected.
     */
    private long[] selectedIds;
    /**
     * Ward and booth default to empty strings so the title format always receives text, even when
     * the extras lack them.
     */
    private String mWard = "";
    private String mBhag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voter_chooser);

        Intent mIntent = getIntent();

        // getExtras() is dereferenced without a null check, so the caller must always start this
        // activity with extras.
        if (mIntent.getExtras().containsKey("selectedFamilies")) {
            selectedIds = mIntent.getLongArrayExtra("selectedFamilies");
        }

        if (mIntent.getExtras().containsKey("wardNumber")){
            mWard = mIntent.getStringExtra("wardNumber");
        }

        if (mIntent.getExtras().containsKey("boothNumber")){
            mBhag = mIntent.getStringExtra("boothNumber");
        }

        setup();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    private void setup() {

        Button mBtnCancel = (Button) findViewById(R.id.btnCancel);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mBtnSelect = (Button) findViewById(R.id.btnSelect);
        mBtnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local array shadows the field. Its length equals the number of selected
                // positions, so selecting nothing returns an empty array, not null. Example:
                // positions [4, 1] yield the ids of mVoters[4] and mVoters[1], in that order.
                long[] selectedIds = new long[mSelectedPositions.size()];

                if (!mSelectedPositions.isEmpty()) {

                    int i = 0;
                    for (Integer pos : mSelectedPositions) {
                        Voter voter = mVoters.get(pos);
                        selectedIds[i] = voter.getId();
                        i++;
                    }

                }
                Intent result = new Intent();
                // The vibhag id is echoed back so the caller knows which vibhag the choice belongs
                // to; it stays 0 if the intent carried none.
                result.putExtra("vibhagId", mVibhagId);
                result.putExtra("selectedFamilies", selectedIds);
                setResult(RESULT_OK, result);
                finish();
            }
        });

        mRoot = findViewById(R.id.voterChooser);
        mProgressView = findViewById(R.id.progressView);
        mRvVoters = (RecyclerView) findViewById(R.id.rvVoters);
        mTvTop = (TextView) findViewById(R.id.tvTitleTop);


        mTvTop.setText(getString(R.string.text_title_voter_chooser, mWard, mBhag));

        // The empty-state view and the progress text are hidden from the start; showProgress
        // toggles only mProgressView and mRoot.
        View emptyView = findViewById(android.R.id.empty);
        emptyView.setVisibility(View.GONE);
        View progressTextView = findViewById(R.id.tvProgress);
        progressTextView.setVisibility(View.GONE);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The fetch starts only when a vibhag id was passed; otherwise the list stays empty.
        if (bundle != null && bundle.containsKey("vibhagId")) {
            mVibhagId = bundle.getLong("vibhagId");
            getVotersByVibhagAsync(mVibhagId);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvVoters.setLayoutManager(layoutManager);
        mRvVoters.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 10));
        mVotersAdapter = new VotersAdapter(mVoters, "vcsvi", this);
        mRvVoters.setAdapter(mVotersAdapter);

        SharedPreferencesHelper sph = new SharedPreferencesHelper(this);
        // The Gujarati font is applied to the title and both buttons only when the stored language
        // is "gj".
        if (sph.getSelectedLanguage().equalsIgnoreCase("gj")) {
            mTypeFace = Typeface.createFromAsset(getAssets(), "NotoSansGujarati-Regular.ttf");
            mTvTop.setTypeface(mTypeFace);
            mBtnCancel.setTypeface(mTypeFace);
            mBtnSelect.setTypeface(mTypeFace);
        }

    }

    /**
     * When the device is offline, a snackbar is shown and nothing is fetched, with no retry.
     * Otherwise the progress view covers the list until either callback hides it.
     */
    private void getVotersByVibhagAsync(final long vibhagId) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            showSnackBar(getString(R.string.text_error_no_internet_connection));
        } else {
            showProgress(true);
            MustVoteService service = new MustVoteService("anonymous", Constants.ANONYMOUS_PASSWORD);
            service.getVotersByVibhag(vibhagId, new Callback<List<Voter>>() {
                @Override
                public void success(List<Voter> voters, Response response) {
                    showProgress(false);
                    if (mRvVoters != null) {
                        // The fetched voters are stored locally through Voter.saveVoters before
                        // the in-memory list is replaced.
                        Voter.saveVoters(voters);
                        mVoters.clear();
                        mVoters.addAll(voters);
                        // j tracks the position of each voter while it is compared with the
                        // preselected ids. The inner break stops at the first match, so a voter is
                        // added once even if its id repeats. Example: selectedIds {7, 9} and voter
                        // ids [3, 9, 7] mark positions 1 and 2, and the button reads "Select 2".
                        if(selectedIds != null) {
                            int j=0;
                            for (Voter voter : mVoters) {
                                for(long selectedId : selectedIds) {
                                    if (voter.getId() == selectedId) {
                                        mVoters.get(j).setIsSelected(true);
                                        mSelectedPositions.add(j);
                                        mBtnSelect.setText(String.format("%s %d",
                                                getString(R.string.text_select), mSelectedPositions.size()));
                                        break;
                                    }
                                }
                                j++;
                            }
                        }
                        mVotersAdapter.setVoters(mVoters);
                        mVotersAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    showProgress(false);
                    showSnackBar(getString(R.string.text_something_went_wrong));
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void showProgress(final boolean show) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

                mRoot.setVisibility(show ? View.GONE : View.VISIBLE);
                mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                mProgressView.animate().setDuration(shortAnimTime).alpha(
                        show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                });
            } else {
                mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                mRoot.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVoterItemClicked(int position) {
        // A voter whose first MyVoter entry is a main voter cannot be picked; only the first entry
        // is checked.
        List<MyVoter> myVoters = mVoters.get(position).getMyVoters();
        if (!myVoters.isEmpty()) {
            MyVoter myVoter = myVoters.get(0);
            if (myVoter != null) {
                if (myVoter.getIsMainVoter()) {
                    showSnackBar(getString(R.string.text_voter_already_added));
                    return;
                }
            }
        }
        // A reference count of 2 or more means the voter is already assigned, so they cannot be
        // toggled; a count of 0 or 1 is allowed.
        if (mVoters.get(position).getReference() >= 2) {
            showSnackBar(getString(R.string.text_voter_already_assigned_to_someone));
        } else {
            if (mVoters.get(position).isSelected()) {
                mVoters.get(position).setIsSelected(false);
                // The Integer cast calls remove(Object), which removes the matching value. With
                // position 3 and list [3, 5], the int overload would try to remove index 3
                // instead.
                mSelectedPositions.remove((Integer) position);
            } else {
                mVoters.get(position).setIsSelected(true);
                mSelectedPositions.add(position);
            }
            // Only the changed row is rebound, and the button label is refreshed with the new
            // count.
            mVotersAdapter.notifyItemChanged(position);
            mBtnSelect.setText(String.format("%s %d", getString(R.string.text_select), mSelectedPositions.size()));
        }
    }

    @Override
    public void onVoterSubItemClicked(int resIdSubView, int position, View view) {

    }

    private void showSnackBar(String string) {
        // The snackbar is anchored to the voter list.
        Utils.showSnackBar(string, this, mRvVoters);
    }

}
