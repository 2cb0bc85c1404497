/*
 * Shows the phone-number sign-in screen: it collects a mobile number, asks the server to send a
 * one-time password to it, and opens VerificationActivity when the request succeeds. Setup first
 * sends an already logged-in user straight on to the profile or home screen, then wires the views,
 * a validator, the language buttons and a prefill from the device's own number. Pressing Next or
 * the keyboard's Done runs validation; on success the inputs are locked, the prefix is stripped
 * and requestOtp calls the service, whose callback unlocks the inputs, sets the button's progress
 * and logs the outcome. onResume reapplies the stored language on every return to the screen, and
 * the isInForeground flag set in onResume and cleared in onPause decides whether a late success may
 * open the next screen.
 */
package com.ai.mustvote.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ai.eventlog.model.EventLog;
import com.ai.mustvote.core.Constants;
import com.ai.mustvote.R;
import com.ai.mustvote.core.MustVoteApp;
import com.ai.mustvote.logging.EventLogHelper;
import com.ai.mustvote.model.AuthenticationRequest;
import com.ai.mustvote.model.AuthenticationRequestDao;
import com.ai.mustvote.model.Person;
import com.ai.mustvote.services.MustVoteService;
import com.ai.mustvote.utils.GcmUtils;
import com.ai.mustvote.utils.NetworkUtils;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.ai.mustvote.utils.UiUtils;
import com.ai.mustvote.utils.Utils;
import com.dd.processbutton.iml.ActionProcessButton;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegistrationActivity extends AppCompatActivity implements Validator.ValidationListener {

    /**
     * The whole field text, prefix included, must be exactly 13 characters; with the
     * three-character prefix that substring(3) elsewhere strips, that leaves ten digits for the
     * number itself.
     */
    @Required(order = 1, messageResId = R.string.text_mobile_number_required)
    @TextRule(order = 2, messageResId = R.string.text_mobile_number_required, maxLength = 13, minLength = 13)
    private EditText mEtMobileNumber;

    private Validator mValidator;
    private ActionProcessButton mBtnNext;
    /**
     * True only between onResume and onPause; a successful OTP response opens VerificationActivity
     * only while this is true.
     */
    private boolean isInForeground;
    private final int PICK_FILE_RESULT_CODE = 1;
    /**
     * Holds the stored language code and the current user and campaign ids that this screen reads.
     */
    private SharedPreferencesHelper sph;
    private Button mBtnEnglish;
    private Button mBtnGujarati;
    /**
     * Loaded once in setup and reused for every Gujarati view, since setLanguageTo can run many
     * times.
     */
    private Typeface mGujaratiFont;
    private TextInputLayout mTilMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        setup();
    }

    private void setup() {
        mGujaratiFont = Typeface.createFromAsset(getAssets(), "NotoSansGujarati-Regular.ttf");
        sph = new SharedPreferencesHelper(this);
        // checkIfUserIdLoggedIn may start another screen and call finish(), but finish() does not
        // return from this method, so the view setup below still runs in that case.
        GcmUtils.startGcmRegistration(this);

        checkIfUserIdLoggedIn();


        mValidator = new Validator(this);

        mBtnNext = (ActionProcessButton) findViewById(R.id.btnNext);
        mEtMobileNumber = (EditText) findViewById(R.id.etMobile);
        mBtnGujarati = (Button) findViewById(R.id.btnGujarati);
        mBtnGujarati.setTypeface(mGujaratiFont);
        mBtnEnglish = (Button) findViewById(R.id.btnEnglish);
        mTilMobile = (TextInputLayout) findViewById(R.id.tilMobile);
        // The field starts with the prefix and the cursor at its end, so the user types only the
        // local part.
        mEtMobileNumber.setText(R.string.text_mobile_number_prefix);
        Selection.setSelection(mEtMobileNumber.getText(), mEtMobileNumber.getText().length());
        mEtMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the prefix from being deleted: any edit that removes it puts the bare
                // prefix back with the cursor at the end. That setText re-enters this method, but
                // the text then starts with the prefix, so the reset happens only once per edit.
                if (s.toString().startsWith(getString(R.string.text_mobile_number_prefix))) {
                    // Clears an error left by a failed validation as soon as the user edits a
                    // field that still starts with the prefix.
                    if (s.length() >= 3) {
                        mTilMobile.setError(null);
                    }
                } else {
                    mEtMobileNumber.setText(R.string.text_mobile_number_prefix);
                    Selection.setSelection(mEtMobileNumber.getText(), mEtMobileNumber.getText().length());
                }
            }
        });
        mBtnGujarati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts when the choice changes, so tapping the active language does not
                // reload resources.
                if (!sph.getSelectedLanguage().equals("gj")) {

                    setLanguageTo("gj");
                    setButtonColorsForGj();
                }
            }
        });

        mBtnEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sph.getSelectedLanguage().equals("en_US")) {
                    setLanguageTo("en_US");
                    setButtonColorsForEn();

                }

            }
        });
        mValidator.setValidationListener(this);

        mEtMobileNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action is consumed; returning false for any other action leaves it
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mValidator.validate();
                    handled = true;
                }
                return handled;
            }
        });

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mValidator.validate();
            }
        });
        // prefill the field with the device's own number when it is known

        TelephonyManager tMgr = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);

        // May be null when the device does not report its number, in which case the field keeps
        // just the prefix.
        String fullNumberString = tMgr.getLine1Number();
        if (fullNumberString != null) {

            // Strips a leading prefix before adding it back, so a number reported with the prefix
            // does not end up with it twice.
            if (fullNumberString.startsWith(getString(R.string.text_mobile_number_prefix))) {
                fullNumberString = fullNumberString.substring(3, fullNumberString.length());
            }
            mEtMobileNumber.setText(String.format("%s%s", getString(
                    R.string.text_mobile_number_prefix), fullNumberString));
            mEtMobileNumber.setSelection(mEtMobileNumber.getText().length());
        }


    }

    /**
     * English is shown as active by giving its button the primary color and the Gujarati button
     * the normal text color.
     */
    private void setButtonColorsForEn() {
        mBtnEnglish.setTextColor(ContextCompat.getColor(this, R.color.mustVotePrimaryColor));
        mBtnGujarati.setTextColor(ContextCompat.getColor(this, R.color.mustVotePrimaryTextColor));

    }

    private void setButtonColorsForGj() {
        mBtnGujarati.setTextColor(ContextCompat.getColor(this, R.color.mustVotePrimaryColor));
        mBtnEnglish.setTextColor(ContextCompat.getColor(this, R.color.mustVotePrimaryTextColor));
    }

    /**
     * Saves the code, then changes the default Locale and the base context's resource
     * configuration so that getString calls after this point return text in the new language; that
     * is why every visible string is fetched again below.
     */
    private void setLanguageTo(String localeCode) {
        sph.setSelectedLanguage(localeCode);
        String languageToLoad = sph.getSelectedLanguage();
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        // Only "gj" gets the Gujarati font; every other code puts the default typeface back on the
        // views.
        if (languageToLoad.equals("gj")) {
            mBtnNext.setTypeface(mGujaratiFont);
            Utils.overrideFontsToGu(this, mBtnNext);
            mBtnGujarati.setTypeface(mGujaratiFont);
            mEtMobileNumber.setTypeface(mGujaratiFont);
            mTilMobile.setTypeface(mGujaratiFont);
            Utils.overrideFontsToGu(this, mTilMobile);


        } else {
            mBtnNext.setTypeface(null);
            mEtMobileNumber.setTypeface(null);
            mTilMobile.setTypeface(null);
        }
        mTilMobile.setHint(getString(R.string.text_number));
        // Re-sets the error only when one is already showing, so switching language translates an
        // existing error without raising a new one.
        if (mTilMobile.getError() != null) {
            mTilMobile.setError(getString(R.string.text_mobile_number_required));
        }
        mEtMobileNumber.setHint(getString(R.string.text_number));
        // setting button texts
        mBtnNext.setText(getString(R.string.text_register));
        mBtnNext.setLoadingText(getString(R.string.text_processing));
        mBtnNext.setCompleteText(getString(R.string.text_success));

        mEtMobileNumber.setSelection(mEtMobileNumber.getText().length());
    }

    private void checkIfUserIdLoggedIn() {

        // A non-zero stored user id means registration has already been done. A user with no name,
        // or with no campaign id yet, is sent to ProfileDetailsActivity; everyone else goes to
        // HomeActivity. This screen is finished so Back does not return to it.
        if (sph.getCurrentUserId() != 0) {
            Person person = Person.getPerson(this);
            Intent intent;
            if (person.getName() == null || sph.getCurrentCampaignId() == 0) {
                intent = new Intent(this, ProfileDetailsActivity.class);
            } else {
                intent = new Intent(this, HomeActivity.class);
            }
            startActivity(intent);
            finish();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // noinspection SimplifiableIfStatement
        if (item.getItemId() == R.id.action_search) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onValidationSucceeded() {
        Utils.hideKeyboard(this);
        // When there is no connection, nothing is locked or sent and only a snackbar is shown.
        if (NetworkUtils.isNetworkConnected(this)) {
            changeUiAfterValidation();
            // A progress value of 1 puts the button into its loading state, showing the loading
            // text set in setLanguageTo and onResume.
            mBtnNext.setProgress(1);

            String mobileNumber = mEtMobileNumber.getText().toString();
            // substring(3) drops exactly three characters, so the number sent to the service is
            // the text after a three-character prefix; a field holding prefix plus ten digits
            // sends the ten digits.
            if (mobileNumber.startsWith(getString(R.string.text_mobile_number_prefix))) {
                mobileNumber = mobileNumber.substring(3, mobileNumber.length());
            }
            requestOtp(mobileNumber);

        } else {
            showSnackBar(getString(R.string.text_error_no_internet_connection));
        }
    }

    private void requestOtp(String mobileNumber) {
        final MustVoteService mustVoteService = new MustVoteService("anonymous", Constants.ANONYMOUS_PASSWORD);

        mustVoteService.requestOtp(mobileNumber, new Callback<AuthenticationRequest>() {
            @Override
            public void success(AuthenticationRequest authenticationRequest, Response response) {
                // Deletes every stored AuthenticationRequest before inserting the new one, so
                // after each successful request exactly one row, the latest, is held.
                AuthenticationRequestDao authenticationRequestDao = MustVoteApp.sDaoSession.getAuthenticationRequestDao();
                authenticationRequestDao.deleteAll();
                authenticationRequestDao.insert(authenticationRequest);
                // change ui
                changeUiBeforeValidation();
                // Progress 100 switches the button to its complete text.
                mBtnNext.setProgress(100);
                // Logs the field text as shown, prefix included, as the user identification.
                logSuccess("OTP requested successfully.",mEtMobileNumber.getText().toString());
                //start activity
                Intent verificationActivityIntent = new Intent(RegistrationActivity.this, VerificationActivity.class);
                // A response that arrives while this screen is paused does not open
                // VerificationActivity; the stored request is still saved above.
                if (isInForeground) {
                    startActivity(verificationActivityIntent);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                changeUiBeforeValidation();
                // Progress 0 returns the button to its normal text so the user can try again.
                mBtnNext.setProgress(0);
                // A message containing "unable to resolve host" is reported as a missing
                // connection; any other error gets the generic message.
                if (String.valueOf(error.getMessage()).toLowerCase().contains("unable to resolve host")) {
                    showSnackBar(getString(R.string.text_error_no_internet_connection));
                } else {
                    showSnackBar(getString(R.string.text_something_went_wrong));
                }
                logFailure(error.getMessage(),mEtMobileNumber.getText().toString());
            }
        });
    }

    private void showSnackBar(String message) {
        Utils.showSnackBar(message, RegistrationActivity.this, mBtnNext);
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        // Shows the message of the first rule that failed on the failing view.
        UiUtils.notifyUser(failedView, failedRule.getFailureMessage(), false);
    }

    /**
     * Locks the field, the Next button and both language buttons while a request is in flight, so
     * neither a second request nor a language change can start before the callback.
     */
    private void changeUiAfterValidation() {
        mBtnNext.setEnabled(false);
        mEtMobileNumber.setEnabled(false);
        mEtMobileNumber.setFocusable(false);
        mBtnEnglish.setEnabled(false);
        mBtnGujarati.setEnabled(false);
    }

    private void changeUiBeforeValidation() {
        mBtnNext.setEnabled(true);
        mEtMobileNumber.setEnabled(true);
        mEtMobileNumber.setFocusable(true);
        // setFocusable(false) also turns off focus in touch mode, so both are turned back on here;
        // without this line the field could not be tapped into after a request.
        mEtMobileNumber.setFocusableInTouchMode(true);
        mBtnEnglish.setEnabled(true);
        mBtnGujarati.setEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before anything else so a response arriving from now on may open the next screen.
        isInForeground = true;
        MustVoteApp application = (MustVoteApp) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(getClass().getName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        String languageToLoad = sph.getSelectedLanguage();
        // Applies the stored language on every resume; a missing or unknown code falls back to
        // Gujarati.
        switch (languageToLoad) {
            case "gj":
                setLanguageTo("gj");
                setButtonColorsForGj();
                break;
            case "en_US":
                setLanguageTo("en_US");
                setButtonColorsForEn();
                break;
            default:
                setLanguageTo("gj");
                setButtonColorsForGj();
                break;
        }

        // next button
        mBtnNext.setProgress(0);
        mBtnNext.setText(getString(R.string.text_register));
        mBtnNext.setLoadingText(getString(R.string.text_processing));
        mBtnNext.setCompleteText(getString(R.string.text_success));

    }

    /**
     * Builds the failure event for an OTP request and sends it without waiting; it differs from
     * logSuccess only in the result, type and message fields.
     */
    private void logFailure(String errorMessage,String userIdentification) {

        EventLog log = new EventLog();
        log.setEventName("Request OTP");
        log.setResult("failure");
        log.setUseCase("Authentication");
        log.setFeature("Request OTP");
        log.setScenario("User enters mobile number and presses NEXT Button");
        log.setLog(errorMessage);
        log.setType("Error");
        log.setUserName(userIdentification);
        EventLogHelper.sendLogAsync(log, RegistrationActivity.this);
    }

    /**
     * Builds the success event for an OTP request with the same use case, feature and scenario as
     * logFailure, and sends it without waiting.
     */
    private void logSuccess(String successMessage,String userIdentification) {
        EventLog log = new EventLog();
        log.setEventName("Request OTP");
        log.setResult("success");
        log.setUseCase("Authentication");
        log.setFeature("Request OTP");
        log.setScenario("User enters mobile number and presses NEXT Button");
        log.setLog(successMessage);
        log.setType("Info");
        log.setUserName(userIdentification);
        EventLogHelper.sendLogAsync(log, RegistrationActivity.this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here so a later OTP success does not start VerificationActivity over another
        // screen.
        isInForeground = false;
    }
}
