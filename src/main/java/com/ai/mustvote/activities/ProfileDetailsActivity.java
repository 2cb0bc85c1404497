/*
 * Runs the profile step that collects a first name, surname and campaign, then ties the person to
 * that campaign and opens SplashActivity. onCreate loads the stored Person and that person's
 * registered-user rows, and pre-fills the name fields from the device owner's contact profile
 * through loader 1. onResume loads campaigns from the local database, or downloads them, fills the
 * spinner and tries to preselect a campaign from the last known location. The Next button or the
 * surname's editor action starts validation, which leads to updatePerson, then
 * processSelectedCampaign, then createRegisteredUser or straight to startNextActivity. While
 * requests run, the inputs stay locked, and any failure unlocks them again.
 */
package com.ai.mustvote.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ai.mustvote.R;
import com.ai.mustvote.adapters.SpinnerAdapter;
import com.ai.mustvote.core.Constants;
import com.ai.mustvote.core.CreateDemoDataTask;
import com.ai.mustvote.core.MustVoteApp;
import com.ai.mustvote.model.Campaign;
import com.ai.mustvote.model.CampaignDao;
import com.ai.mustvote.model.Person;
import com.ai.mustvote.model.RegisteredUser;
import com.ai.mustvote.model.RegisteredUserDao;
import com.ai.mustvote.services.MustVoteService;
import com.ai.mustvote.utils.NetworkUtils;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.ai.mustvote.utils.UiUtils;
import com.ai.mustvote.utils.Utils;
import com.dd.processbutton.iml.ActionProcessButton;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Serves as the validation listener, the contact-profile loader callback and the location
 * listener, so the validator, the loader and the location code all call back into this same
 * instance.
 */
public class ProfileDetailsActivity extends AppCompatActivity implements Validator.ValidationListener, LoaderManager.LoaderCallbacks<Cursor>, LocationListener {

    /**
     * Built in onCreate over this activity, so it reads the annotated EditText fields below in
     * their order values: name rules 1 to 3, then surname rules 4 to 6.
     */
    private Validator mValidator;
    /**
     * Required, then 1 to 35 characters after trimming, then letters and spaces only, so a value
     * such as "Ann2" fails only at the regex rule.
     */
    @Regex(pattern = "[A-Za-z ]+", order = 3, messageResId = R.string.text_alphabets_only)
    @Required(order = 1, messageResId = R.string.text_name_required)
    @TextRule(order = 2, minLength = 1, maxLength = 35, trim = true, messageResId = R.string.text_name_required)
    private EditText mEtName;
    @Regex(pattern = "[A-Za-z ]+", order = 6, messageResId = R.string.text_alphabets_only)
    @Required(order = 4, messageResId = R.string.text_surname_required)
    @TextRule(order = 5, minLength = 1, maxLength = 35, trim = true, messageResId = R.string.text_surname_required)
    private EditText mEtSurname;
    private ActionProcessButton mBtnNext;
    private Spinner mSpCampaign;
    /**
     * Comes from Person.getPerson in onCreate; updatePerson writes the typed names into it, and
     * person.getId() keys every registered-user lookup and creation here.
     */
    private Person person;
    /**
     * Rebuilt on each onResume; index i lines up with spinner entry i, because setupSpinner
     * appends the titles in this list's order.
     */
    List<Campaign> mCampaigns;
    List<String> mCampaignStrings = new ArrayList<>();
    SharedPreferencesHelper helper;
    private ProgressDialog mProgressDialog;
    private boolean isGujarati;
    /**
     * Filled once in onCreate with the registered users whose person is the current person;
     * processSelectedCampaign checks it to reuse a row for a campaign already joined.
     */
    private List<RegisteredUser> currentRegisteredUsers;
    private LocationManager mLocationManager;
    /**
     * Set once the location-settings prompt has been shown, so getLocationAndSetUI shows it at
     * most once per activity instance.
     */
    private boolean mDialogShownOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_details);

        person = Person.getPerson(this);

        helper = new SharedPreferencesHelper(this);

        // Compared with "gj" to choose the Gujarati font path here, in dialogs and in the toolbar.
        isGujarati = helper.getSelectedLanguage().equals("gj");

        currentRegisteredUsers = new ArrayList<>();
        // Runs before the UI is built, so the reuse check in processSelectedCampaign sees the rows
        // that existed when the screen opened.
        currentRegisteredUsers.addAll(MustVoteApp.sDaoSession.getRegisteredUserDao().queryBuilder().where(RegisteredUserDao.Properties.CampaignMember_Person.eq(person.getId())).list());

        setupActionbar();
        // Loader id 1 matches the only case in onCreateLoader and onLoadFinished, so the device
        // owner's profile name can pre-fill the fields.
        getSupportLoaderManager().initLoader(1, null, this);
        mValidator = new Validator(this);
        mValidator.setValidationListener(this);
        mSpCampaign = (Spinner) findViewById(R.id.spCampaign);

        mBtnNext = (ActionProcessButton) findViewById(R.id.btnNext);
        mEtName = (EditText) findViewById(R.id.etName);
        TextInputLayout mTilName = (TextInputLayout) findViewById(R.id.tilName);
        TextInputLayout mTilSurname = (TextInputLayout) findViewById(R.id.tilSurname);
        // A name already stored is copied into the EditText before its layout is hidden, so the
        // hidden field still passes the Required and length rules during validation.
        if (person.getName() != null) {
            mEtName.setText(person.getName());
            mTilName.setVisibility(View.GONE);
        } else {
            mEtName.requestFocus();
            Utils.showKeyboardFirstTime(this);
            UiUtils.customizeEditTextFocusChange(mEtName);
        }
        mEtSurname = (EditText) findViewById(R.id.etSurname);
        TextView mTvLblCampaign = (TextView) findViewById(R.id.tvLblCampaign);
        if (person.getSurname() != null) {
            mEtSurname.setText(person.getSurname());
            mTilSurname.setVisibility(View.GONE);
        } else {
            UiUtils.customizeEditTextFocusChange(mEtSurname);
        }
        if (helper.getSelectedLanguage().equals("gj")) {
            Typeface font = Typeface.createFromAsset(getAssets(), "NotoSansGujarati-Regular.ttf");
            mBtnNext.setTypeface(font);
            mEtName.setTypeface(font);
            mEtSurname.setTypeface(font);
            mTvLblCampaign.setTypeface(font);
            mTilName.setTypeface(font);
            // Reads the layout's private mErrorView field by reflection so that validation error
            // text also uses the Gujarati font; if the field is absent or not readable, only the
            // stack trace is printed and the default font stays.
            try {
                Field f = mTilName.getClass().getDeclaredField("mErrorView"); //NoSuchFieldException
                f.setAccessible(true);
                TextView mErrorView = (TextView) f.get(mTilName);
                mErrorView.setTypeface(font);
                mTilSurname.setTypeface(font);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            try {
                Field f = mTilSurname.getClass().getDeclaredField("mErrorView"); //NoSuchFieldException
                f.setAccessible(true);
                TextView mErrorView = (TextView) f.get(mTilSurname);
                mErrorView.setTypeface(font);
                mTilSurname.setTypeface(font);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // Returning false lets the keyboard's default action go on after validation starts.
        mEtSurname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                mValidator.validate();
                return false;
            }
        });

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mValidator.validate();
            }
        });

    }

    /**
     * Needs mCampaigns to exist already, because the success callback clears it and refills it;
     * onResume creates it before calling here.
     */
    private void fetchCampaignsAsync() {
        if (NetworkUtils.isNetworkConnected(this)) {
            showProgressDialog(getString(R.string.text_preparing_app));
            // Campaigns are fetched with the anonymous account rather than the logged-in user's
            // credentials.
            final MustVoteService mustVoteService = new MustVoteService("anonymous", Constants.ANONYMOUS_PASSWORD);
            mustVoteService.fetchCampaigns(new Callback<List<Campaign>>() {
                @Override
                public void success(List<Campaign> object, Response response) {
                    dismissProgressDialog();
                    CampaignDao campaignDao = MustVoteApp.sDaoSession.getCampaignDao();
                    // Inserts or replaces the downloaded campaigns in one transaction, then
                    // reloads every stored campaign row, so the spinner shows the whole table and
                    // not just this response.
                    campaignDao.insertOrReplaceInTx(object);
                    mCampaigns.clear();
                    mCampaigns.addAll(campaignDao.queryBuilder().list());

                    setupSpinner();
                    getLocationAndSetUI();
                }


                @Override
                public void failure(RetrofitError error) {
                    dismissProgressDialog();
                    showSnackBar(getString(R.string.text_something_went_wrong));
                }
            });


        } else {
            showSnackBar(getString(R.string.text_error_no_internet_connection));
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Appends to mCampaignStrings without clearing it, so each caller clears the list first, as
     * onResume does.
     */
    private void setupSpinner() {
        //setup spinner
        for (Campaign campaign : mCampaigns) {
            mCampaignStrings.add(campaign.getTitle());
        }
        //placeholder entry goes last and is selected by default
        mCampaignStrings.add(getString(R.string.text_select_campaign));
        // With three campaigns, positions 0 to 2 map to mCampaigns.get(0..2) and the placeholder
        // sits at position 3.
        SpinnerAdapter campaignAdapter = new SpinnerAdapter(this, R.layout.layout_spinner_item_dark, mCampaignStrings);
        campaignAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mSpCampaign.setAdapter(campaignAdapter);
        // size() - 1 is the placeholder's index, 3 in the example above.
        mSpCampaign.setSelection(mCampaignStrings.size() - 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stored for getLocationAndSetUI; getLastKnownLocation fetches it again from the
        // application context.
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        CampaignDao campaignDao = MustVoteApp.sDaoSession.getCampaignDao();
        mCampaigns = new ArrayList<>();
        mCampaigns.clear();
        mCampaignStrings.clear();
        mCampaigns.addAll(campaignDao.queryBuilder().list());
        // A non-empty local table skips the network fetch; only an empty one triggers
        // fetchCampaignsAsync.
        if (mCampaigns.size() > 0) {
            setupSpinner();
            getLocationAndSetUI();
        } else {
            fetchCampaignsAsync();
        }

    }

    /**
     * The positive button opens the system location settings and the negative one does nothing;
     * the flag is set at once, whatever the user picks.
     */
    private void showOpenLocationSettingDialog() {
        UiUtils.showPromptDialog(getResources().getString(R.string.text_gps_network_not_enabled), this, isGujarati, getString(R.string.text_open_location_settings), getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(myIntent);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        mDialogShownOnce = true;
    }


    private void setupActionbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();

        if (helper.getSelectedLanguage().equals("gj")) {
            Utils.overrideFontsToGu(this, mToolbar);
        }

        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.title_activity_profile_details));
        }
    }


    private void showProgressDialog(String message) {
        mProgressDialog = new ProgressDialog(this);
        UiUtils.showProgressDialog(this, mProgressDialog, message, isGujarati, false);
    }

    /**
     * Among enabled providers, keeps the fix with the smallest accuracy radius: for example 20 m
     * beats 150 m. Providers with no cached fix are skipped, and null comes back if none has one.
     */
    private Location getLastKnownLocation() throws SecurityException {
        mLocationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            Location l = mLocationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Id 1 builds a loader over the device owner's contact profile; any other id returns null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        CursorLoader cLoader = null;

        switch (loaderId) {
            case 1:
                cLoader = new CursorLoader(this);
                cLoader.setUri(ContactsContract.Profile.CONTENT_URI);
                break;
            default:

                break;

        }
        return cLoader;

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        switch (loader.getId()) {
            case 1:
                // Splits the display name on single spaces and uses the first two parts: "first
                // middle last" gives name "first" and surname "middle", and the rest is dropped. A
                // one-word name fills only the first-name field.
                String yourName = getName(data);

                if (!TextUtils.isEmpty(yourName)) {
                    String[] nameStrings = yourName.split(" ");

                    if (nameStrings.length > 1) {
                        mEtName.setText(nameStrings[0]);
                        mEtSurname.setText(nameStrings[1]);
                    } else {
                        mEtName.setText(getName(data));
                    }
                }
                break;
        }


    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onValidationSucceeded() {
        Utils.hideKeyboard(this);
        // Any selected entry whose lowercased text contains "campaign" counts as no campaign
        // chosen; the placeholder is the entry this test is meant to catch.
        if (mCampaignStrings.get(mSpCampaign.getSelectedItemPosition()).toLowerCase().contains("campaign")) {
            showSnackBar(getString(R.string.text_error_select_campaign));
        } else {

            //check and update person name surname first
            if (person.getName() == null || person.getSurname() == null) {
                updatePerson();
            } else {
                //process campaigns
                processSelectedCampaign();
            }

        }
    }

    /**
     * Copies the typed names into person before the request, so on failure the object in memory
     * already holds them, but they are saved locally only on success.
     */
    private void updatePerson() {
        if (NetworkUtils.isNetworkConnected(this)) {

            changeUiAfterValidation();
            mBtnNext.setProgress(1);
            final MustVoteService service = new MustVoteService(helper.getLoggedInUserPhone(), helper.getLoggedInUserPassword());
            person.setName(mEtName.getText().toString());
            person.setSurname(mEtSurname.getText().toString());
            // The sent-token flag is cleared before the update request is sent.
            helper.setSentTokenToServer(false);
            service.updatePerson(person, new Callback<Object>() {
                @Override
                public void success(Object o, Response response) {
                    // The person row is saved locally only after the server accepts the update.
                    MustVoteApp.sDaoSession.getPersonDao().insertOrReplace(person);
                    processSelectedCampaign();
                }

                @Override
                public void failure(RetrofitError error) {
                    showSnackBar(getString(R.string.text_something_went_wrong));
                    changeUiBeforeValidation();
                    mBtnNext.setProgress(0);
                    showSnackBar(getString(R.string.text_something_went_wrong));
                }
            });
        } else {

            showSnackBar(getString(R.string.text_error_no_internet_connection));
        }
    }

    private void processSelectedCampaign() {

        // The spinner position indexes mCampaigns directly; this is sound because
        // onValidationSucceeded has already rejected the placeholder at the last position.
        if (NetworkUtils.isNetworkConnected(this)) {
            //check if there is already registered user related to selected campaign and current user
            long selectedCampaignId = mCampaigns.get(mSpCampaign.getSelectedItemPosition()).getId();

            //save current campaign
            helper.setCurrentCampaignId(selectedCampaignId);

            //check if there are registered users in db
            if (currentRegisteredUsers.size() > 0) {
                //check if current campaign is in existing registered users
                boolean isSelectingPreviousCampaign = false;
                long registeredUserId = 0;
                // Takes the first row whose campaign matches the selection, so if two rows match,
                // the earlier one in the list wins.
                for (RegisteredUser registeredUser : currentRegisteredUsers) {
                    if (registeredUser.getCampaignMember_Campaign1().equals(selectedCampaignId)) {
                        isSelectingPreviousCampaign = true;
                        registeredUserId = registeredUser.getId();
                        break;
                    }
                }

                if (isSelectingPreviousCampaign) {
                    //reuse the registered user of the selected campaign
                    startNextActivity(registeredUserId);
                    return;
                } else {
                    //create new registered user and then continue
                    createRegisteredUser(selectedCampaignId);
                    return;
                }
            } else {
                //there are no registered users
                //create new registered user and then continue
                createRegisteredUser(selectedCampaignId);
            }

        } else {
            showSnackBar(getString(R.string.text_error_no_internet_connection));
        }


    }

    /**
     * Loads the chosen row, deletes every registered-user row, then reinserts just that one, so
     * after this call the local table holds a single registered user, whose id is also kept in
     * shared preferences.
     */
    private void startNextActivity(long registeredUserId) {
        final RegisteredUserDao dao = MustVoteApp.sDaoSession.getRegisteredUserDao();
        RegisteredUser user = dao.load(registeredUserId);
        //keep only this registered user in local db
        dao.deleteAll();
        dao.insertOrReplace(user);
        //save registered user to local shared prefs
        helper.setCurrentRegisteredUserId(user.getId());

        //insert some data
        new CreateDemoDataTask(ProfileDetailsActivity.this).execute();
        //start splash activity
        changeUiBeforeValidation();
        // Progress 100 marks the button as complete; 1 marks work in progress and 0 resets it.
        mBtnNext.setProgress(100);
        Intent splashIntent = new Intent(ProfileDetailsActivity.this, SplashActivity.class);
        startActivity(splashIntent);
        finish();
    }


    /**
     * Uses two requests: the create call returns only a loose map with the new id, and a second
     * call fetches the full record, which is then saved with the person attached.
     */
    private void createRegisteredUser(final long selectedCampaignId) {
        if (NetworkUtils.isNetworkConnected(this)) {
            changeUiAfterValidation();
            mBtnNext.setProgress(1);
            final MustVoteService service = new MustVoteService(helper.getLoggedInUserPhone(), helper.getLoggedInUserPassword());

            RegisteredUser registeredUser = new RegisteredUser();
            registeredUser.setCampaignMember_Campaign1(selectedCampaignId);
            registeredUser.setCampaignMember_Person(person.getId());

            // Any failure of either request unlocks the inputs and resets the button.
            service.createRegisteredUser(registeredUser, new Callback<Object>() {
                @Override
                public void success(Object object, Response response) {
                    //getRegisteredUserById
                    Map<String, Object> registeredUser = null;
                    try {
                        // The body arrives untyped and is cast to a map keyed by JSON field names.
                        registeredUser = (Map<String, Object>) object;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Double registeredUserId = null;
                    if (registeredUser != null) {
                        // Gson decodes JSON numbers in an untyped map as Double, so an Id of 42
                        // arrives as 42.0 and longValue() turns it back into 42.
                        registeredUserId = (Double) registeredUser.get("Id");
                    }

                    service.getRegisteredUserById(registeredUserId.longValue(), new Callback<RegisteredUser>() {
                        @Override
                        public void success(RegisteredUser object, Response response) {
                            // Attaches the in-memory person before saving, so the stored row links
                            // to the current person.
                            object.setRelatedPerson(person);
                            RegisteredUser.saveRegisteredUser(object);
                            startNextActivity(object.getId());
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            changeUiBeforeValidation();
                            mBtnNext.setProgress(0);
                            showSnackBar(getString(R.string.text_something_went_wrong));
                        }
                    });

                }


                @Override
                public void failure(RetrofitError error) {
                    changeUiBeforeValidation();
                    mBtnNext.setProgress(0);
                    showSnackBar(getString(R.string.text_something_went_wrong));
                }
            });

        } else {

            showSnackBar(getString(R.string.text_error_no_internet_connection));
        }
    }

    private void showSnackBar(String message) {
        // Snackbars are anchored to the campaign spinner's view.
        Utils.showSnackBar(message, this, mSpCampaign);
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        UiUtils.notifyUser(failedView, failedRule.getFailureMessage(), true);
    }

    /**
     * Locks every input while a request is running, so the name, surname and campaign cannot
     * change in the middle of the flow.
     */
    private void changeUiAfterValidation() {
        mBtnNext.setEnabled(false);
        mEtName.setEnabled(false);
        mEtName.setFocusable(false);
        mSpCampaign.setEnabled(false);
        mSpCampaign.setFocusable(false);
        mEtSurname.setEnabled(false);
        mEtSurname.setFocusable(false);
    }

    /**
     * Besides focusable, it restores focusableInTouchMode, because setFocusable(false) clears that
     * flag as well.
     */
    private void changeUiBeforeValidation() {
        mBtnNext.setEnabled(true);
        mEtName.setEnabled(true);
        mEtName.setFocusable(true);
        mEtName.setFocusableInTouchMode(true);
        mSpCampaign.setEnabled(true);
        mSpCampaign.setFocusable(true);
        mSpCampaign.setFocusableInTouchMode(true);
        mEtSurname.setEnabled(true);
        mEtSurname.setFocusable(true);
        mEtSurname.setFocusableInTouchMode(true);
    }

    /**
     * Reads DISPLAY_NAME from the first row, or returns "" when the cursor is empty, so
     * onLoadFinished skips pre-filling.
     */
    private String getName(Cursor cursor) {
        cursor.moveToFirst();
        return cursor.getCount() > 0 ? cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)) : "";
    }

    @Override
    public void onLocationChanged(Location location) {
        // The cast truncates to whole degrees, so 22.9 and 22.1 both become 22, and each city
        // check matches a one-degree cell compared with the constants cut down in the same way.
        int latitude = (int) location.getLatitude();
        int longitude = (int) location.getLongitude();

        String cityName = "";
        //           select the spinner based on the lat and long
        if (latitude == (int) Constants.RAJKOT_LAT_LONG[0] && longitude == (int) Constants.RAJKOT_LAT_LONG[1]) {
            cityName = "rajkot";
        } else if (latitude == (int) Constants.AHMEDABAD_LAT_LONG[0] && longitude == (int) Constants.AHMEDABAD_LAT_LONG[1]) {
            cityName = "ahmedabad";
        } else if (latitude == (int) Constants.BHAVNAGAR_LAT_LONG[0] && longitude == (int) Constants.BHAVNAGAR_LAT_LONG[1]) {
            cityName = "bhavnagar";
        } else if (latitude == (int) Constants.VADODARA_LAT_LONG[0] && longitude == (int) Constants.VADODARA_LAT_LONG[1]) {
            cityName = "vadodara";
        }

        // When no city matched, cityName stays "", every title contains "", and the first entry,
        // index 0, is selected.
        for (int i = 0; i < mCampaignStrings.size(); i++) {
            cityName = cityName.toLowerCase();
            String campaignName = mCampaignStrings.get(i).toLowerCase();
            if (campaignName.contains(cityName)) {
                mSpCampaign.setSelection(i);
                break;
            }
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Prompts for location settings only when neither GPS nor network is enabled and no prompt has
     * been shown yet. Otherwise it applies the most accurate cached fix through onLocationChanged.
     * If the provider check throws, both flags stay false and the prompt path is taken.
     */
    public void getLocationAndSetUI() {
        boolean isGPSEnabled = false;
        boolean isNetworkEnabled = false;
        try {
            isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (!isGPSEnabled && !isNetworkEnabled && !mDialogShownOnce) {
            // no provider is enabled
            showOpenLocationSettingDialog();
        } else {
            // use the most accurate last known location
            Criteria criteria = new Criteria();
            // The provider chosen here only appears in the log line; the fix itself comes from
            // getLastKnownLocation.
            String provider = mLocationManager.getBestProvider(criteria, false);
            try {
                Location location = getLastKnownLocation();
                if (location != null) {
                    System.out.println("Provider " + provider + " has been selected.");
                    onLocationChanged(location);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

    }
}
