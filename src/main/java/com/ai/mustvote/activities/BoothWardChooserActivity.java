package com.ai.mustvote.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.ai.mustvote.R;
import com.ai.mustvote.adapters.GujaratiSpinnerAdapter;
import com.ai.mustvote.core.MustVoteApp;
import com.ai.mustvote.model.Bhag;
import com.ai.mustvote.model.BhagDao;
import com.ai.mustvote.model.MyVoter;
import com.ai.mustvote.model.Person;
import com.ai.mustvote.model.SelectedVibhag;
import com.ai.mustvote.model.Vibhag;
import com.ai.mustvote.model.VibhagDao;
import com.ai.mustvote.model.Ward;
import com.ai.mustvote.model.WardDao;
import com.ai.mustvote.services.MustVoteService;
import com.ai.mustvote.utils.NetworkUtils;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.ai.mustvote.utils.UiUtils;
import com.ai.mustvote.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lets the user pick a ward, booth (bhag) and vibhag of the current campaign, choose voters of
 * that vibhag in VoterChooserActivity, repeat for other vibhags, and add all chosen voters at once.
 */
public class BoothWardChooserActivity extends AppCompatActivity {

    private static final int REQUEST_CODE_CHOOSE_VOTERS = 1;

    private SharedPreferencesHelper sph;
    private boolean isGujarati;
    private Spinner mSpWard, mSpBhag, mSpVibhag;
    private Button mBtnDone;
    private List<Ward> mWards = new ArrayList<>();
    private List<Bhag> mBhags = new ArrayList<>();
    private List<Vibhag> mVibhags = new ArrayList<>();
    /**
     * One entry per vibhag with the voter ids chosen there.
     */
    private ArrayList<SelectedVibhag> mSelectedVibhags = new ArrayList<>();
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booth_ward_chooser);
        sph = new SharedPreferencesHelper(this);
        isGujarati = sph.getSelectedLanguage().equals("gj");

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_activity_booth_ward_chooser));
        }
        if (isGujarati) {
            Utils.overrideFontsToGu(this, mToolbar);
            Utils.overrideFontsToGu(this, findViewById(R.id.containerChooser));
        }
        setup();
    }

    private void setup() {
        mSpWard = (Spinner) findViewById(R.id.spWard);
        mSpBhag = (Spinner) findViewById(R.id.spBhag);
        mSpVibhag = (Spinner) findViewById(R.id.spVibhag);
        Button mBtnChooseVoters = (Button) findViewById(R.id.btnChooseVoters);
        mBtnDone = (Button) findViewById(R.id.btnDone);

        mWards = MustVoteApp.sDaoSession.getWardDao().queryBuilder()
                .where(WardDao.Properties.CampaignId.eq(sph.getCurrentCampaignId()))
                .orderAsc(WardDao.Properties.WardNumber).list();
        ArrayList<String> wardStrings = new ArrayList<>();
        for (Ward ward : mWards) {
            wardStrings.add(String.format("%s %s", getString(R.string.ward), ward.getWardNumber()));
        }
        mSpWard.setAdapter(new GujaratiSpinnerAdapter(this, R.layout.raw_guj_spinner, R.layout.raw_guj_spinner, wardStrings, isGujarati));
        mSpWard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mBhags = MustVoteApp.sDaoSession.getBhagDao().queryBuilder()
                        .where(BhagDao.Properties.Bhag_Ward.eq(mWards.get(position).getId()))
                        .orderAsc(BhagDao.Properties.BhagNumber).list();
                ArrayList<String> bhagStrings = new ArrayList<>();
                for (Bhag bhag : mBhags) {
                    bhagStrings.add(String.format("%s %s", getString(R.string.bhag), bhag.getBhagNumber()));
                }
                mSpBhag.setAdapter(new GujaratiSpinnerAdapter(BoothWardChooserActivity.this, R.layout.raw_guj_spinner, R.layout.raw_guj_spinner, bhagStrings, isGujarati));
                if (mBhags.isEmpty()) {
                    setVibhags(new ArrayList<Vibhag>());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mSpBhag.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setVibhags(MustVoteApp.sDaoSession.getVibhagDao().queryBuilder()
                        .where(VibhagDao.Properties.Vibhag_Bhag.eq(mBhags.get(position).getId()))
                        .orderAsc(VibhagDao.Properties.VibhagNumber).list());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mBtnChooseVoters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vibhagPosition = mSpVibhag.getSelectedItemPosition();
                if (vibhagPosition < 0 || vibhagPosition >= mVibhags.size()) {
                    showSnackBar(getString(R.string.text_select_vibhag));
                    return;
                }
                long vibhagId = mVibhags.get(vibhagPosition).getId();
                Intent intent = new Intent(BoothWardChooserActivity.this, VoterChooserActivity.class);
                intent.putExtra("vibhagId", vibhagId);
                intent.putExtra("wardNumber", mWards.get(mSpWard.getSelectedItemPosition()).getWardNumber());
                intent.putExtra("boothNumber", mBhags.get(mSpBhag.getSelectedItemPosition()).getBhagNumber());
                SelectedVibhag selectedVibhag = findSelectedVibhag(vibhagId);
                if (selectedVibhag != null) {
                    intent.putExtra("selectedFamilies", selectedVibhag.getSelectedIds());
                }
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_VOTERS);
            }
        });

        mBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addVoters();
            }
        });
    }

    private void setVibhags(List<Vibhag> vibhags) {
        mVibhags = vibhags;
        ArrayList<String> vibhagStrings = new ArrayList<>();
        for (Vibhag vibhag : mVibhags) {
            vibhagStrings.add(String.format("%s %s : %s", getString(R.string.text_vibhag), vibhag.getVibhagNumber(),
                    vibhag.getArea() != null ? vibhag.getArea() : ""));
        }
        mSpVibhag.setAdapter(new GujaratiSpinnerAdapter(this, R.layout.raw_guj_spinner, R.layout.raw_guj_spinner, vibhagStrings, isGujarati));
    }

    private SelectedVibhag findSelectedVibhag(long vibhagId) {
        for (SelectedVibhag selectedVibhag : mSelectedVibhags) {
            if (selectedVibhag.getVibhagId() == vibhagId) {
                return selectedVibhag;
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE_VOTERS && resultCode == RESULT_OK && data != null) {
            long vibhagId = data.getLongExtra("vibhagId", 0);
            SelectedVibhag selectedVibhag = findSelectedVibhag(vibhagId);
            if (selectedVibhag == null) {
                mSelectedVibhags.add(new SelectedVibhag(vibhagId, data.getLongArrayExtra("selectedFamilies")));
            } else {
                selectedVibhag.setSelectedIds(data.getLongArrayExtra("selectedFamilies"));
            }
            mBtnDone.setText(String.format("%s %d", getString(R.string.text_done), getSelectedVoterIds().size()));
        }
    }

    private List<Long> getSelectedVoterIds() {
        List<Long> ids = new ArrayList<>();
        for (SelectedVibhag selectedVibhag : mSelectedVibhags) {
            for (long id : selectedVibhag.getSelectedIds()) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * Adds every chosen voter in one request, stores the returned rows and goes back home.
     */
    private void addVoters() {
        List<Long> ids = getSelectedVoterIds();
        if (ids.isEmpty()) {
            showSnackBar(getString(R.string.text_select_voters));
            return;
        }
        if (!NetworkUtils.isNetworkConnected(this)) {
            showSnackBar(getString(R.string.text_error_no_internet_connection));
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (Long id : ids) {
            stringBuilder.append(id).append(",");
        }
        String voterString = stringBuilder.substring(0, stringBuilder.length() - 1);

        MustVoteService service = new MustVoteService(sph.getLoggedInUserPhone(), sph.getLoggedInUserPassword());
        mProgressDialog = new ProgressDialog(this);
        UiUtils.showProgressDialog(this, mProgressDialog, getString(R.string.text_adding_voters), isGujarati, false);
        service.addMyVoters(Person.getPerson(this).getId(), voterString, sph.getCurrentCampaignId(), new Callback<List<MyVoter>>() {
            @Override
            public void success(List<MyVoter> myVoters, Response response) {
                MyVoter.saveMyVoters(myVoters);
                dismissProgressDialog();
                goHome();
            }

            @Override
            public void failure(RetrofitError error) {
                dismissProgressDialog();
                showSnackBar(getString(R.string.text_something_went_wrong));
            }
        });
    }

    private void goHome() {
        if (!HomeActivity.sIsActive) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }

    private void dismissProgressDialog() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        mProgressDialog.dismiss();
    }

    private void showSnackBar(String message) {
        Utils.showSnackBar(message, this, mBtnDone);
    }

    @Override
    public void onBackPressed() {
        goHome();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
