/*
 * Fetches this app instance's push token on the intent's worker thread, where the blocking
 * getToken call may run, and passes it with the application context to GcmUtils. Any exception
 * from the token request or the hand-off is logged, and preferences then record that the token was
 * not sent.
 */
package com.ai.mustvote.core;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.ai.mustvote.utils.GcmUtils;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

/**
 * Gets the push token for this app instance and hands it to GcmUtils for the backend.
 */
public class GcmRegistrationIntentService extends IntentService {

    private static final String TAG = "GcmRegIntentService";
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    public GcmRegistrationIntentService() {
        super("GcmRegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            GcmUtils.sendRegistrationTokenToBackend(token, getApplicationContext());
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token registration", e);
            new SharedPreferencesHelper(this).setSentTokenToServer(false);
        }
    }
}
