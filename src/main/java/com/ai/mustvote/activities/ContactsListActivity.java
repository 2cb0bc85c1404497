package com.ai.mustvote.activities;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ai.mustvote.R;
import com.ai.mustvote.core.MustVoteApp;
import com.ai.mustvote.model.MyVoter;
import com.ai.mustvote.model.MyVoterDao;
import com.ai.mustvote.model.Voter;
import com.ai.mustvote.services.MustVoteService;
import com.ai.mustvote.utils.NetworkUtils;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.ai.mustvote.utils.UiUtils;
import com.ai.mustvote.utils.Utils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lists the device's contacts that have a phone number; the picked number becomes the phone of the
 * voter passed in the "voter" extra, and the screen finishes with RESULT_OK.
 */
public class ContactsListActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER};

    private Voter mVoter;
    private SimpleCursorAdapter mAdapter;
    private ListView mLvContacts;
    private ProgressDialog mProgressDialog;
    private boolean isGujarati;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_list);
        mVoter = getIntent().getParcelableExtra("voter");
        isGujarati = new SharedPreferencesHelper(this).getSelectedLanguage().equals("gj");

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_activity_contacts_list));
        }
        if (isGujarati) {
            Utils.overrideFontsToGu(this, mToolbar);
        }

        mLvContacts = (ListView) findViewById(R.id.lvContacts);
        mLvContacts.setEmptyView(findViewById(android.R.id.empty));
        mAdapter = new SimpleCursorAdapter(this, R.layout.row_contact, null,
                new String[]{PROJECTION[1], PROJECTION[2]}, new int[]{R.id.tvName, R.id.tvPhone}, 0);
        mLvContacts.setAdapter(mAdapter);
        mLvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor = (Cursor) mAdapter.getItem(position);
                setPhoneNumber(cursor.getString(2).replaceAll("[^\\d+]", ""));
            }
        });

        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(this, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION,
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    /**
     * Sends the number for the voter's local MyVoter row and stores the returned row.
     */
    private void setPhoneNumber(String phoneNumber) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            showSnackBar(getString(R.string.text_error_no_internet_connection));
            return;
        }
        List<MyVoter> myVoterList = MustVoteApp.sDaoSession.getMyVoterDao().queryBuilder()
                .where(MyVoterDao.Properties.MyVoter_Voter.eq(mVoter.getId())).limit(1).list();
        if (myVoterList.isEmpty()) {
            showSnackBar(getString(R.string.text_something_went_wrong));
            return;
        }
        SharedPreferencesHelper sph = new SharedPreferencesHelper(this);
        MustVoteService service = new MustVoteService(sph.getLoggedInUserPhone(), sph.getLoggedInUserPassword());
        mProgressDialog = new ProgressDialog(this);
        UiUtils.showProgressDialog(this, mProgressDialog, getString(R.string.text_processing), isGujarati, false);
        service.setPhoneNumberToMyVoter(myVoterList.get(0).getId(), phoneNumber, new Callback<MyVoter>() {
            @Override
            public void success(MyVoter myVoter, Response response) {
                if (myVoter != null) {
                    MustVoteApp.sDaoSession.getMyVoterDao().insertOrReplace(myVoter);
                }
                dismissProgressDialog();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                dismissProgressDialog();
                String errorMessage = error.getMessage();
                showSnackBar(getString(R.string.text_error_updating_phone, errorMessage != null ? errorMessage : ""));
            }
        });
    }

    private void dismissProgressDialog() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        mProgressDialog.dismiss();
    }

    private void showSnackBar(String message) {
        Utils.showSnackBar(message, this, mLvContacts);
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
