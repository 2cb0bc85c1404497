/*
 * Runs the SMS one-time-code check that follows a code request, then signs the matching person in.
 * onCreate loads the stored authentication request and wires the views. A 60-second countdown runs
 * while the screen waits for an SMS, then falls back to a manual PIN field. Once the field holds
 * six or more characters, whether typed or filled from a received SMS, tryToLogin compares them
 * locally with the stored OTP. On a match it chains service calls that mark the request verified,
 * fetch the person by phone and, when the person has an election card, fetch and store the voter
 * before opening the profile screen. mCountDownMs and mPauseMs are shared by the timer, onPause
 * and onResume so that time spent away is taken off the wait.
 */
package com.ai.mustvote.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ai.eventlog.model.EventLog;
import com.ai.mustvote.core.Constants;
import com.ai.mustvote.R;
import com.ai.mustvote.core.MustVoteApp;
import com.ai.mustvote.events.SmsReceivedEvent;
import com.ai.mustvote.logging.EventLogHelper;
import com.ai.mustvote.model.AuthenticationRequest;
import com.ai.mustvote.model.AuthenticationRequestDao;
import com.ai.mustvote.model.Person;
import com.ai.mustvote.model.Voter;
import com.ai.mustvote.services.MustVoteService;
import com.ai.mustvote.utils.NetworkUtils;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.ai.mustvote.utils.UiUtils;
import com.ai.mustvote.utils.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The screen starts in the waiting view; it switches to the PIN view on timeout, on a received SMS
 * or when the user asks for manual entry, and goes back to waiting after a successful resend.
 */
public class VerificationActivity extends AppCompatActivity {

    /**
     * Rebuilt by each startOrResumeCountDownTimer call, and cancelled on pause, manual entry, SMS
     * arrival and up navigation.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Milliseconds left to wait: lowered on every tick and by time spent paused, and set back to
     * 60000 after a successful resend.
     */
    private long mCountDownMs = 60000;
    private View mPinView;
    private View mVerificationView;
    private TextView mTvCountDownTimer;
    private EditText mEtPin;
    /**
     * Wall-clock time of the last onPause; zero means there is no pause to account for, and
     * onResume sets it back to zero.
     */
    private long mPauseMs = 0;
    /**
     * The request whose OTP the entry is checked against; requestOtp replaces it after a
     * successful resend.
     */
    private AuthenticationRequest mAuthenticationRequest;
    /**
     * A new dialog is created for each showProgressDialog call, so dismissProgressDialog closes
     * only the most recent one.
     */
    private ProgressDialog mProgressDialog;
    private boolean isGujarati;
    private Typeface font;
    private SharedPreferencesHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);

        helper = new SharedPreferencesHelper(this);
        // Gujarati mode holds when the stored language equals "gj"; it picks the font applied
        // below and is passed to the dialog helpers.
        isGujarati = helper.getSelectedLanguage().equals("gj");
        font = Typeface.createFromAsset(getAssets(), "NotoSansGujarati-Regular.ttf");

        setupActionbar();

        List<AuthenticationRequest> requests = MustVoteApp.sDaoSession.getAuthenticationRequestDao().loadAll();
        // Uses the first stored row and needs at least one; requestOtp keeps the table to a single
        // row by deleting all rows before inserting.
        mAuthenticationRequest = requests.get(0);

        Button mBtnResendCode = (Button) findViewById(R.id.btnResendCode);
        final Button mBtnEnterCodeManually = (Button) findViewById(R.id.btnEnterCodeManually);
        mTvCountDownTimer = (TextView) findViewById(R.id.tvCountDownTimer);
        final TextView mTvEnterPin = (TextView) findViewById(R.id.tvEnterPin);
        final TextView mTvTryingVerify = (TextView) findViewById(R.id.tvTryingVerify);
        final TextView mTvDidNotReceiveOtp = (TextView) findViewById(R.id.tvDidNotReceiveOtp);

        mEtPin = (EditText) findViewById(R.id.etPin);

        if (isGujarati) {
            mTvTryingVerify.setTypeface(font);
            mBtnResendCode.setTypeface(font);
            mBtnEnterCodeManually.setTypeface(font);
            mEtPin.setTypeface(font);
            mTvEnterPin.setTypeface(font);
            mTvDidNotReceiveOtp.setTypeface(font);
        }

        // Puts the phone number of the stored request into the localized prompt.
        mTvEnterPin.setText(String.format(getString(R.string.text_sms_sent_enter_code), mAuthenticationRequest.getPhoneNumber()));

        mEtPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on every change once the text has six or more characters, so a seventh
                // character triggers another check; clearing the field after a wrong code gives
                // length zero and does not re-enter tryToLogin.
                if (s.length() >= 6) {
                    tryToLogin();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mBtnResendCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resends to the phone number of the current request, which a successful resend
                // then replaces.
                requestOtp(mAuthenticationRequest.getPhoneNumber());
            }
        });

        mPinView = findViewById(R.id.viewEnterPin);
        mVerificationView = findViewById(R.id.viewVerificationProcess);


        mBtnEnterCodeManually.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPinView.setVisibility(View.VISIBLE);
                mVerificationView.setVisibility(View.GONE);
                mEtPin.requestFocus();
                Utils.showKeyboard(VerificationActivity.this);
                // Cancelling stops onFinish from calling showPinView later; the timer already
                // exists because onResume starts it before any click can arrive.
                mCountDownTimer.cancel();
            }
        });
    }

    private void tryToLogin() {
        Utils.hideKeyboard(this);
        // The match is an exact local string comparison with the stored OTP; the network is
        // contacted only when it matches.
        if (mEtPin.getText().toString().equals(mAuthenticationRequest.getOTP())) {
            if (NetworkUtils.isNetworkConnected(this)) {
                showProgressDialog(getString(R.string.text_verifying));
                final MustVoteService service = new MustVoteService("anonymous", Constants.ANONYMOUS_PASSWORD);
                // Each step starts inside the previous success callback, and every failure
                // callback dismisses the dialog and shows the generic error, so the dialog never
                // stays open.
                service.markOtpVerified(mAuthenticationRequest.getId(), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        service.getPersonFromPhone(mAuthenticationRequest.getPhoneNumber(), new Callback<List<Person>>() {
                            @Override
                            public void success(List<Person> persons, Response response) {
                                // Logged after the person lookup succeeds, before its list is
                                // checked.
                                logSuccess("OTP Verified, trying to get person", mAuthenticationRequest.getPhoneNumber());
                                // Only the first person returned is used; an empty list ends in
                                // the generic error.
                                if (persons.size() > 0) {
                                    final Person person = persons.get(0);
                                    // A person without an election card ID skips the voter lookup
                                    // and goes straight to the profile screen.
                                    if (person.getElectionCardID() != null) {
                                        service.getVoterByElectionCardId(person.getElectionCardID(), new Callback<List<Voter>>() {
                                            @Override
                                            public void success(List<Voter> voters, Response response) {
                                                dismissProgressDialog();

                                                if (voters.size() > 0) {
                                                    // Stores only the first voter, replacing any row
                                                    // with the same key, before the person is made
                                                    // current.
                                                    MustVoteApp.sDaoSession.getVoterDao().insertOrReplace(voters.get(0));
                                                    setCurrentPerson(person);
                                                    dismissProgressDialog();

                                                    Intent intent = new Intent(VerificationActivity.this, ProfileDetailsActivity.class);
                                                    // Clearing the task makes the profile screen the
                                                    // root of a new task, so Back cannot return to
                                                    // verification.
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    VerificationActivity.this.startActivity(intent);
                                                    VerificationActivity.this.finish();
                                                } else {
                                                    showSnackBar(getString(R.string.text_something_went_wrong));
                                                }
                                            }

                                            @Override
                                            public void failure(RetrofitError error) {
                                                dismissProgressDialog();
                                                showSnackBar(getString(R.string.text_something_went_wrong));
                                            }
                                        });
                                    } else {
                                        // Same ending as the voter branch, without storing a
                                        // voter.
                                        setCurrentPerson(person);
                                        dismissProgressDialog();

                                        Intent intent = new Intent(VerificationActivity.this, ProfileDetailsActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        VerificationActivity.this.startActivity(intent);
                                        VerificationActivity.this.finish();
                                    }
                                } else {
                                    dismissProgressDialog();
                                    showSnackBar(getString(R.string.text_something_went_wrong));
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                dismissProgressDialog();
                                showSnackBar(getString(R.string.text_something_went_wrong));
                                // Among the failure callbacks in this chain, only this one writes
                                // an event log.
                                logFailure(error.getMessage(), mAuthenticationRequest.getPhoneNumber());
                            }
                        });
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
        } else {
            // Clearing the field fires the watcher with length zero, which stays below the
            // six-character limit.
            mEtPin.setText("");
            mEtPin.requestFocus();
            Utils.showKeyboard(VerificationActivity.this);
            UiUtils.showErrorDialogWithoutCallbacks(VerificationActivity.this, getString(R.string.text_error_invalid_otp), isGujarati);
        }
    }

    private void startOrResumeCountDownTimer() {

        // Built from the current mCountDownMs with one-second ticks, so after a resume it covers
        // only the time that remains.
        mCountDownTimer = new CountDownTimer(mCountDownMs, 1000) {


            @Override
            public void onTick(long millisUntilFinished) {
                mCountDownMs = millisUntilFinished;
                // Whole seconds left, for example 25000 ms shows "00:25"; the first tick shows
                // about 59 seconds.
                mTvCountDownTimer.setText(String.format("00:%02d", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // When the wait runs out without an SMS, the manual PIN view is shown.
                showPinView();
            }
        }.start();
    }

    private void showPinView() {
        mPinView.setVisibility(View.VISIBLE);
        mEtPin.requestFocus();
        Utils.showKeyboard(VerificationActivity.this);
        mVerificationView.setVisibility(View.GONE);
    }

    private void dismissProgressDialog() {
        // The dialog exists only after the first showProgressDialog call, so it can still be null
        // here.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_verification, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation stops the countdown before leaving so onFinish cannot run
                // afterwards.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                onBackPressed();
                break;
            default:
                break;
        }

        // The item is still passed to the superclass after handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Register for SMS events on the event bus
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        MustVoteApp application = (MustVoteApp) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(getClass().getName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Example: the pause came with 40000 ms left; away for 15000 ms, the timer restarts with
        // 25000; away for 50000 ms, the PIN view is shown instead.
        final long mResumeMs = new Date().getTime();

        // Zero means onCreate just ran or no pause was recorded, so the countdown starts from
        // mCountDownMs as it is.
        if (mPauseMs > 0) {
            if ((mResumeMs - mPauseMs) > mCountDownMs) {
                showPinView();
            } else {
                mCountDownMs = mCountDownMs - (mResumeMs - mPauseMs);
                startOrResumeCountDownTimer();
            }
        } else {
            startOrResumeCountDownTimer();
        }
        // Cleared so only the time of the next pause counts.
        mPauseMs = 0;
    }

    /**
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (mCountDownTimer != null) {
            // The timer is cancelled here and rebuilt in onResume because a CountDownTimer cannot
            // be paused.
            mCountDownTimer.cancel();
        }
        // Recorded so onResume can subtract the time spent away from the remaining wait.
        mPauseMs = new Date().getTime();
    }

    //Handle otp received from SMS

    @SuppressWarnings("unused")
    public void onEvent(SmsReceivedEvent event) {

        event.getAddress();
        // Keeps every digit in the body, so any digits outside the code are joined to it.
        String smsBody = event.getSmsBody().replaceAll("\\D+", "");
        mPinView.setVisibility(View.VISIBLE);
        mVerificationView.setVisibility(View.GONE);
        // Stops the timer so it cannot switch views again after the code has arrived.
        mCountDownTimer.cancel();

        // Setting the text fires the watcher, which calls tryToLogin when six or more digits were
        // found.
        mEtPin.setText(smsBody);
    }

    @Override
    public void onBackPressed() {
        Utils.hideKeyboard(this);
        super.onBackPressed();
    }

    private void showSnackBar(String message) {
        // The snackbar is anchored to the PIN view, which is set up in onCreate.
        Utils.showSnackBar(message, this, mPinView);
    }

    private void showProgressDialog(String message) {
        mProgressDialog = new ProgressDialog(VerificationActivity.this);
        UiUtils.showProgressDialog(VerificationActivity.this, mProgressDialog, message, isGujarati, false);
    }

    private void setupActionbar() {

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar can return null, so title and up button are set only when it exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.setTitle(getString(R.string.title_activity_verification));
        }
        if (isGujarati) {
            Utils.overrideFontsToGu(this, mToolbar);
        }
    }

    /**
     * Saves the person, makes them current in preferences and sets the sent-token-to-server flag
     * to false.
     */
    private void setCurrentPerson(Person person) {
        Person.savePerson(person);
        helper.setCurrentPerson(person);
        helper.setSentTokenToServer(false);
    }

    private void requestOtp(final String number) {
        if (NetworkUtils.isNetworkConnected(VerificationActivity.this)) {
            showProgressDialog(getString(R.string.text_sending_otp));
            MustVoteService service = new MustVoteService("anonymous", Constants.ANONYMOUS_PASSWORD);
            service.requestOtp(number, new Callback<AuthenticationRequest>() {
                @Override
                public void success(AuthenticationRequest authenticationRequest, Response response) {

                    dismissProgressDialog();
                    AuthenticationRequestDao dao = MustVoteApp.sDaoSession.getAuthenticationRequestDao();
                    // Deleting before inserting keeps exactly one stored request, the one onCreate
                    // reads with get(0).
                    dao.deleteAll();
                    dao.insert(authenticationRequest);
                    mAuthenticationRequest = authenticationRequest;
                    // Goes back to the waiting view with a full 60-second countdown for the new
                    // code.
                    mPinView.setVisibility(View.GONE);
                    mVerificationView.setVisibility(View.VISIBLE);
                    mCountDownMs = 60000;
                    startOrResumeCountDownTimer();
                    showSnackBar(getString(R.string.text_otp_sent));
                    logResendOtpSuccess("User successfully requested for new otp.", number);
                }

                @Override
                public void failure(RetrofitError error) {
                    dismissProgressDialog();

                    // A message containing the host-resolution text is shown as a missing
                    // connection; other errors get the generic message.
                    if (error.getMessage().toLowerCase().contains("unable to resolve host")) {
                        showSnackBar(getString(R.string.text_error_no_internet_connection));
                    } else {
                        showSnackBar(getString(R.string.text_something_went_wrong));
                    }
                    // Both results of a resend are logged with the phone number as the user name.
                    logResendOtpFailure(error.getMessage(), number);
                }
            });

        } else {
            showSnackBar(getString(R.string.text_error_no_internet_connection));
        }
    }

    /**
     * The four log helpers fill the same fields and differ only in event name, result, feature,
     * scenario text and type.
     */
    private void logResendOtpSuccess(String message, String userIdentification) {
        EventLog eventLog = new EventLog();
        eventLog.setEventName("Re Request OTP");
        eventLog.setResult("success");
        eventLog.setUseCase("Authentication");
        eventLog.setFeature("Re Request OTP");
        eventLog.setScenario("User presses RESEND CODE Button");
        eventLog.setLog(message);
        eventLog.setType("Info");
        eventLog.setUserName(userIdentification);

        // Sending runs asynchronously, so logging does not block the caller.
        EventLogHelper.sendLogAsync(eventLog, this);
    }

    /**
     * Error counterpart of logResendOtpSuccess, with feature "Request OTP" and type "Error".
     */
    private void logResendOtpFailure(String message, String userIdentification) {
        EventLog eventLog = new EventLog();
        eventLog.setEventName("Re Request OTP");
        eventLog.setResult("failure");
        eventLog.setUseCase("Authentication");
        eventLog.setFeature("Request OTP");
        eventLog.setScenario("User presses RESEND CODE Button");
        eventLog.setLog(message);
        eventLog.setType("Error");
        eventLog.setUserName(userIdentification);

        EventLogHelper.sendLogAsync(eventLog, this);
    }

    /**
     * Called once the person lookup returns successfully, before its result list is checked.
     */
    private void logSuccess(String message, String userIdentification) {
        EventLog eventLog = new EventLog();
        eventLog.setEventName("GetPerson");
        eventLog.setResult("success");
        eventLog.setUseCase("Authentication");
        eventLog.setFeature("Request OTP");
        eventLog.setScenario("User enters correct OTP and system requests to fetch person.");
        eventLog.setLog(message);
        eventLog.setType("Info");
        eventLog.setUserName(userIdentification);

        EventLogHelper.sendLogAsync(eventLog, this);
    }

    /**
     * Called only when the person lookup fails, with the Retrofit error message as the log text.
     */
    private void logFailure(String message, String userIdentification) {
        EventLog eventLog = new EventLog();
        eventLog.setEventName("GetPerson");
        eventLog.setResult("failure");
        eventLog.setUseCase("Authentication");
        eventLog.setFeature("Request OTP");
        eventLog.setScenario("User enters correct OTP and system requests to fetch person.");
        eventLog.setLog(message);
        eventLog.setType("Error");
        eventLog.setUserName(userIdentification);

        EventLogHelper.sendLogAsync(eventLog, this);
    }
}
