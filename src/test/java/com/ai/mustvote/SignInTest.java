/*
 * Robolectric tests drive the app's sign-in screens against a running test stub server and check
 * both the screens and what the stub and the local database end up holding. Each test starts the
 * stub, opens the app from its launcher intent and follows each started activity with the TestStub
 * helpers, so the flow runs registration, then verification, then profile, then home. The tests
 * share the Application, a fake contacts profile provider whose static name each test sets, and
 * the stub's data, which they read back with authenticated HTTP GETs. Fresh random phone numbers
 * keep tests apart at the stub, while TestStub.PHONE and TestStub.signIn reuse its fixed person.
 */
package com.ai.mustvote;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ai.mustvote.activities.HomeActivity;
import com.ai.mustvote.activities.ProfileDetailsActivity;
import com.ai.mustvote.activities.RegistrationActivity;
import com.ai.mustvote.activities.VerificationActivity;
import com.ai.mustvote.core.Constants;
import com.ai.mustvote.core.GcmRegistrationIntentService;
import com.ai.mustvote.core.MustVoteApp;
import com.ai.mustvote.model.AuthenticationRequest;
import com.ai.mustvote.model.Person;
import com.ai.mustvote.model.VoterDao;
import com.ai.mustvote.services.MustVoteService;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.iid.InstanceID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;

import retrofit.Callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in from the launcher against the stub: code request, verification, profile, event logs, device registration. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * The Robolectric application, fetched again for every test; it is used for started-activity
     * and started-service queues, broadcasts, system services and preferences.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The stub must be running before any screen is launched, because every code request and
        // profile update goes to it.
        TestStub.start();
        app = RuntimeEnvironment.getApplication();
        // The name is static, so it is cleared here or a name set by one test would carry into the
        // next.
        OwnerProfile.name = null;
        // Registering under the contacts authority sends the app's contacts queries to
        // OwnerProfile instead of a real provider.
        Robolectric.buildContentProvider(OwnerProfile.class).create(ContactsContract.AUTHORITY);
    }

    @Test
    public void aNumberGetsACodeAndOpensVerification() throws Exception {
        // Launching with no signed-in person is expected to open the registration screen.
        Activity reg = start();
        Button next = reg.findViewById(R.id.btnNext);
        // The button starts in Gujarati, and the two language buttons relabel it and the mobile
        // hint in place, without opening a new screen.
        assertEquals("નોંધણી કરો", next.getText().toString());
        reg.findViewById(R.id.btnEnglish).performClick();
        assertEquals("Register", next.getText().toString());
        assertEquals("Mobile number", ((TextInputLayout) reg.findViewById(R.id.tilMobile)).getHint().toString());
        reg.findViewById(R.id.btnGujarati).performClick();
        assertEquals("નોંધણી કરો", next.getText().toString());

        // A fresh number keeps this request apart from stored requests and stub records left by
        // other tests.
        String phone = freshPhone();
        ((EditText) reg.findViewById(R.id.etMobile)).setText("+91" + phone);
        next.performClick();
        assertEquals(VerificationActivity.class, next(reg).getClass());
        // The country code typed with the number is expected to be stripped before the request is
        // stored; for example "+917012300000" is stored as "7012300000".
        assertEquals(phone, request().getPhoneNumber());
        assertEquals(6, request().getOTP().length());
    }

    @Test
    public void theRightCodeStoresThePersonAndOpensTheProfileOnce() throws Exception {
        // The stub's fixed phone is used so that verification yields the known person with user id
        // 1 and its stored voter card.
        Activity ver = requestCode(TestStub.PHONE);
        ver.findViewById(R.id.btnEnterCodeManually).performClick();
        EditText pin = ver.findViewById(R.id.etPin);
        assertTrue(pin.isShown());
        pin.setText(request().getOTP());
        // Calling onEditorAction with the field's own IME action acts like pressing the keyboard's
        // action key to submit the code.
        pin.onEditorAction(pin.getImeOptions());
        TestStub.until(ver::isFinishing);
        // The pause and the extra wait give a second activity start time to show up, so the null
        // check on the next line can catch the profile being opened twice.
        Thread.sleep(500);
        TestStub.until(() -> true);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNull(shadowOf(app).getNextStartedActivity());
        Activity profile = TestStub.launch(opened);
        assertEquals(ProfileDetailsActivity.class, profile.getClass());
        assertEquals(1L, new SharedPreferencesHelper(app).getCurrentUserId());
        assertNotNull(MustVoteApp.sDaoSession.getVoterDao().queryBuilder().where(VoterDao.Properties.ElectionCardID.eq("GJ/01/101/456701")).unique());
        // The stub must also mark the request as verified, not just the app.
        assertTrue(stub("/AuthenticationRequests(" + request().getId() + ")").contains("\"IsVerified\":true"));
        // The stub's person already has a name, so the profile screen hides the name field.
        assertFalse(profile.findViewById(R.id.tilName).isShown());
    }

    @Test
    public void anSmsWithTheSignOffFillsInTheCode() throws Exception {
        Activity ver = requestCode(freshPhone());
        // The body carries the stored code and ends with the sign-off the app is expected to match
        // before it takes the code from the message.
        String body = "Your MustVote code is " + request().getOTP() + ". - MustVote Team";
        // The PDU array and the "3gpp" format extra are what SMS_RECEIVED receivers read to
        // rebuild the message.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu(body)}).putExtra("format", "3gpp"));
        assertEquals(ProfileDetailsActivity.class, next(ver).getClass());
    }

    @Test
    public void aWrongCodeShowsItsErrorAndResendAsksForANewOne() throws Exception {
        Activity ver = requestCode(freshPhone());
        AuthenticationRequest first = request();
        ver.findViewById(R.id.btnEnterCodeManually).performClick();
        EditText pin = ver.findViewById(R.id.etPin);
        // Any six digits other than the real code will do; "111111" is used only when the real
        // code happens to be "000000".
        pin.setText(first.getOTP().equals("000000") ? "111111" : "000000");
        // After six wrong digits the field is expected to be cleared and an error dialog shown.
        assertEquals("", pin.getText().toString());
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ver.getString(R.string.text_error_invalid_otp)));

        ver.findViewById(R.id.btnResendCode).performClick();
        // Resend stores a new request, so the test waits until the first stored request has a
        // different id, yet the same phone.
        TestStub.until(() -> !request().getId().equals(first.getId()));
        assertEquals(first.getPhoneNumber(), request().getPhoneNumber());
        assertTrue(ver.findViewById(R.id.viewVerificationProcess).isShown());
        // A resend must keep the user on the verification screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anEmptyNumberShowsItsErrorAndSendsNothing() throws Exception {
        Activity reg = start();
        reg.findViewById(R.id.btnNext).performClick();
        // A wait whose condition is already true gives the click's work time to run before the
        // checks.
        TestStub.until(() -> true);
        assertEquals(reg.getString(R.string.text_mobile_number_required), ((TextInputLayout) reg.findViewById(R.id.tilMobile)).getError());
        assertNull(shadowOf(app).getNextStartedActivity());
        // An empty number must not store any authentication request locally.
        assertEquals(0, MustVoteApp.sDaoSession.getAuthenticationRequestDao().count());
    }

    @Test
    public void aServerFailureShowsItsMessageAndIsLogged() throws Exception {
        Activity reg = start();
        ((EditText) reg.findViewById(R.id.etMobile)).setText("+91 98765 432");
        reg.findViewById(R.id.btnNext).performClick();
        String failed = reg.getString(R.string.text_something_went_wrong);
        TestStub.until(() -> shows(reg.getWindow().getDecorView(), failed));
        // After the failure the button must be enabled again so the user can retry.
        assertTrue(reg.findViewById(R.id.btnNext).isEnabled());
        assertNull(shadowOf(app).getNextStartedActivity());
        TestStub.until(() -> logs("+91 98765 432").contains("\"Result\":\"failure\""));
    }

    @Test
    public void signInEventsReachTheEventLog() throws Exception {
        String phone = freshPhone();
        requestCode(phone);
        // Event logs are keyed by the number as typed, with "+91", and the success entry may
        // arrive after the screen changes, so it is polled.
        TestStub.until(() -> logs("+91" + phone).contains("\"Result\":\"success\""));
        assertTrue(logs("+91" + phone).contains("\"EventName\":\"Request OTP\""));
    }

    @Test
    public void theProfileStoresTheNameAndCampaignAndLandsOnHome() throws Exception {
        // A person created with no name sends the profile screen down the path that fills the name
        // from the owner's contact card.
        Person person = newPerson(null);
        OwnerProfile.name = "Ravi Shah";
        // The GPS fix is set before launch so that a location is there when the profile screen
        // asks for one.
        LocationManager locations = (LocationManager) app.getSystemService(LocationManager.class);
        Location ahmedabad = new Location(LocationManager.GPS_PROVIDER);
        ahmedabad.setLatitude(23.03);
        ahmedabad.setLongitude(72.58);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(ahmedabad);

        Activity profile = start();
        assertEquals(ProfileDetailsActivity.class, profile.getClass());
        Spinner campaigns = profile.findViewById(R.id.spCampaign);
        TestStub.until(() -> campaigns.getCount() == 2);
        // The stub is expected to offer two campaigns with this one first; its id at the stub is
        // 2, as checked below.
        assertEquals("Ahmedabad Municipal Election 2026", campaigns.getSelectedItem());
        EditText name = profile.findViewById(R.id.etName);
        TestStub.until(() -> name.getText().length() > 0);
        // The owner's display name "Ravi Shah" is split at the space into "Ravi" and "Shah".
        assertEquals("Ravi", name.getText().toString());
        assertEquals("Shah", ((EditText) profile.findViewById(R.id.etSurname)).getText().toString());
        profile.findViewById(R.id.btnNext).performClick();

        assertEquals(HomeActivity.class, next(profile).getClass());
        // The exact JSON fragment means the name and surname must be written side by side in that
        // order.
        assertTrue(stub("/Persons(" + person.getId() + ")").contains("\"Name\":\"Ravi\",\"Surname\":\"Shah\""));
        // The filter is URL-encoded because OData query text holds spaces.
        assertTrue(stub("/RegisteredUsers?$filter=" + URLEncoder.encode("CampaignMember_Person eq " + person.getId(), "UTF-8")).contains("\"CampaignMember_Campaign1\":2"));
        assertEquals(2, new SharedPreferencesHelper(app).getCurrentCampaignId());
        // Home is expected to store a ward with id -1, which it does only after the screen opens,
        // so the test polls for it.
        TestStub.until(() -> MustVoteApp.sDaoSession.getWardDao().load(-1L) != null);
    }

    @Test
    public void noCampaignChosenShowsItsErrorAndAMissingSurnameIsSent() throws Exception {
        // Giving the person a name at the stub means the name field is hidden and only a surname
        // is entered.
        Person person = newPerson("Ravi");
        Activity profile = start();
        assertFalse(profile.findViewById(R.id.tilName).isShown());
        Spinner campaigns = profile.findViewById(R.id.spCampaign);
        TestStub.until(() -> campaigns.getCount() == 2);
        ((EditText) profile.findViewById(R.id.etSurname)).setText("Mehta");
        // The test expects position 2 to count as no campaign chosen and so to raise the
        // select-campaign error.
        campaigns.setSelection(2);
        profile.findViewById(R.id.btnNext).performClick();
        TestStub.until(() -> shows(profile.getWindow().getDecorView(), profile.getString(R.string.text_error_select_campaign)));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Choosing the first campaign clears the error, and the same click then sends the surname
        // and opens home.
        campaigns.setSelection(0);
        profile.findViewById(R.id.btnNext).performClick();
        assertEquals(HomeActivity.class, next(profile).getClass());
        assertTrue(stub("/Persons(" + person.getId() + ")").contains("\"Surname\":\"Mehta\""));
    }

    @Test
    public void theDeviceRegistersForThePersonAtTheStub() throws Exception {
        // Without the fake Play Services packages the app is expected not to start device
        // registration.
        playServices();
        TestStub.signIn();
        start();
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!service.getComponent().getClassName().equals(GcmRegistrationIntentService.class.getName()));
        // Robolectric does not run intent services by itself, so the captured intent is handled
        // here by hand.
        Robolectric.buildIntentService(GcmRegistrationIntentService.class, service).create().handleIntent();
        String token = InstanceID.getInstance(app).getToken("YOUR_GCM_SENDER_ID", "GCM");
        // The token is sent once the preference says so; only then is the stub's Devices table
        // checked for it.
        TestStub.until(() -> new SharedPreferencesHelper(app).getSentTokenToServer());
        String devices = stub("/Devices?$filter=" + URLEncoder.encode("DeviceRegistrationID eq '" + token + "'", "UTF-8"));
        // The reply is passed as the assertion message so that a failure shows what the stub held.
        assertTrue(devices, devices.contains("\"Platform\":\"A\"") && devices.contains("\"Device_Person\":1"));
    }

    // ---------- helpers ----------

    /** The device owner's contact card, as the contacts provider of a phone answers for ContactsContract.Profile. */
    public static class OwnerProfile extends ContentProvider {
        /**
         * Set by tests before launch; null gives an empty cursor, as for an owner with no contact
         * card.
         */
        static String name;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The only column is the display name, whatever projection or selection the caller
            // asks for.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME});
            if (name != null) cursor.addRow(new Object[]{name});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private Activity start() throws Exception {
        // The launcher intent lets the app pick its first screen from the saved sign-in state, so
        // the same helper opens registration, profile or home.
        return TestStub.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Waits until the activity opens another screen, then follows it. */
    private Activity next(Activity activity) throws Exception {
        // Peeking leaves the intent in the queue so that TestStub.follow can take it and launch
        // it.
        TestStub.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return TestStub.follow(activity);
    }

    /**
     * Types the number with "+91", submits it and returns the verification screen that the request
     * opens.
     */
    private Activity requestCode(String phone) throws Exception {
        Activity reg = start();
        ((EditText) reg.findViewById(R.id.etMobile)).setText("+91" + phone);
        reg.findViewById(R.id.btnNext).performClick();
        return next(reg);
    }

    private static AuthenticationRequest request() {
        // Returns the first stored request and throws if none is stored; the resend test waits for
        // its id to change, so it expects the new request to take that place.
        return MustVoteApp.sDaoSession.getAuthenticationRequestDao().loadAll().get(0);
    }

    private static String freshPhone() {
        // Makes ten digits starting with 7: a random 0.0123 gives 12300000, padded to "012300000",
        // so the result is "7012300000".
        return String.format("7%09d", (long) (Math.random() * 1e9));
    }

    /** A new person at the stub (as a code request makes it), with the given name, signed in as verification leaves it. */
    private Person newPerson(String name) {
        String phone = freshPhone();
        MustVoteService anonymous = new MustVoteService("anonymous", Constants.ANONYMOUS_PASSWORD);
        // Requesting a code is what makes the stub create the person, so the lookup by phone on
        // the next line finds it.
        TestStub.await(c -> anonymous.requestOtp(phone, (Callback) c));
        Person person = ((List<Person>) TestStub.await(c -> anonymous.getPersonFromPhone(phone, (Callback) c))).get(0);
        if (name != null) {
            person.setName(name);
            // Updates use the person's phone and WebPIN as credentials, not the anonymous account.
            TestStub.await(c -> new MustVoteService(phone, person.getWebPIN()).updatePerson(person, c));
        }
        Person.savePerson(person);
        // Saving the person locally and marking them current makes the launcher open the profile
        // screen instead of registration.
        new SharedPreferencesHelper(app).setCurrentPerson(person);
        return person;
    }

    /** GET on the stub with the anonymous account; the reply's text. */
    private static String stub(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.SERVICE_URL + path).openConnection();
        // HTTP Basic auth with the anonymous account: "anonymous:" plus the password,
        // Base64-encoded.
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(("anonymous:" + Constants.ANONYMOUS_PASSWORD).getBytes("UTF-8")));
        // The "\A" delimiter makes the whole body one token, and an empty body returns "".
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    private static String logs(String userName) {
        try {
            // The checked exception is wrapped so that this helper can be called inside
            // TestStub.until lambdas.
            return stub("/EventLogs?$filter=" + URLEncoder.encode("UserName eq '" + userName + "'", "UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean shows(View view, String text) {
        // A depth-first search; a TextView with the exact text counts only if it is shown, and
        // otherwise the search goes on with its siblings.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.isShown();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** A GSM SMS-DELIVER PDU with a UCS-2 body, as the phone hands it to SMS_RECEIVED receivers. */
    private static byte[] pdu(String body) throws Exception {
        // The length written before the body is a single byte, so the body must stay within 127
        // characters; the 45-character test message gives 90 bytes.
        byte[] text = body.getBytes("UTF-16BE");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x00, 0x04, 0x04, (byte) 0x81, 0x21, 0x43, 0x00, 0x08, 0x52, 0x10, 0x10, 0, 0, 0, 0, (byte) text.length});
        out.write(text);
        return out.toByteArray();
    }

    /** What a device with Play Services shows the library: its app and the Play Store, signed with Google's key, at the version it needs. */
    private void playServices() throws Exception {
        // Reads a static array through reflection and turns the bytes of its first entry into the
        // Signature put on both packages.
        Field known = Class.forName("com.google.android.gms.common.zzd$zzd").getDeclaredField("zzafK");
        known.setAccessible(true);
        Method bytes = Class.forName("com.google.android.gms.common.zzd$zza").getDeclaredMethod("getBytes");
        bytes.setAccessible(true);
        Signature google = new Signature((byte[]) bytes.invoke(((Object[]) known.get(null))[0]));
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // Each package is given the version code the library requires, so the availability
            // check accepts it.
            info.versionCode = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[]{google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            // Both the Play Services app and the Play Store are installed into the shadow package
            // manager, enabled and signed alike.
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    @Test
    public void aFailedNameUpdateLetsTheUserTryAgain() throws Exception {
        Person person = newPerson("Ravi");
        Activity profile = start();
        Spinner campaigns = profile.findViewById(R.id.spCampaign);
        TestStub.until(() -> campaigns.getCount() == 2);
        ((EditText) profile.findViewById(R.id.etSurname)).setText("Mehta");
        campaigns.setSelection(0);
        // A WebPIN that does not match the stub's is expected to make the name update fail.
        person.setWebPIN("000000");
        new SharedPreferencesHelper(app).setCurrentPerson(person);
        View next = profile.findViewById(R.id.btnNext);
        next.performClick();
        // The button is disabled while the update is in flight; after the failure it and the
        // surname field must be enabled again, with no screen opened.
        assertFalse(next.isEnabled());
        TestStub.until(() -> next.isEnabled() && profile.findViewById(R.id.etSurname).isEnabled());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
