/*
 * Sets up Google Cloud Messaging push registration. startGcmRegistration checks that Google Play
 * Services is usable and, only then, starts GcmRegistrationIntentService.
 * sendRegistrationTokenToBackend reports a token to the server through MustVoteService, guarded by
 * a sent-token flag kept in SharedPreferencesHelper. Every success callback sets that flag true
 * and every failure sets it false, so the upload happens once and a failed one is retried on a
 * later call. With a stored user id the device is registered for that person; otherwise the server
 * is first asked whether the token is already known.
 */
package com.ai.mustvote.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.ai.mustvote.core.Constants;
import com.ai.mustvote.core.GcmRegistrationIntentService;
import com.ai.mustvote.model.Device;
import com.ai.mustvote.services.MustVoteService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GcmUtils {
    /**
     * Request code handed to the Play Services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String TAG ="GcmUtils" ;
    private static String sRegId=null;

    private static SharedPreferencesHelper sSharedPreferencesHelper;
    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private static boolean checkPlayServices(Activity mActivity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);
        // A user-recoverable error shows the dialog and still returns false, so registration must
        // be started again after the user resolves it.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, mActivity,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                // Unrecoverable errors are logged and also shown to the user as a toast.
                Log.i(TAG, "This device is not supported.");
                Toast.makeText(mActivity,"This device is not supported.",Toast.LENGTH_LONG).show();
                return false;
            }
            return false;
        }
        return true;
    }

    public static void startGcmRegistration(Activity mActivity){
        // Check device for Play Services APK. If check succeeds, proceed with
        //  GCM registration.
        if (checkPlayServices(mActivity)) {
            Intent intent = new Intent(mActivity, GcmRegistrationIntentService.class);
            mActivity.startService(intent);
        } else {
            Log.i(TAG, "No valid Google Play Service es APK found.");
        }
    }




    public static void sendRegistrationTokenToBackend(String token, Context applicationContext) throws Exception {
        // The callbacks below capture this helper, so it must be final.
        final SharedPreferencesHelper sharedPreferencesHelper=new SharedPreferencesHelper(applicationContext);
        final boolean sentTokenToServer = sharedPreferencesHelper.getSentTokenToServer();
        // Once the flag is true nothing is sent; a previous failure leaves it false, so a later
        // call tries again.
        if(!sentTokenToServer) {
            // The anonymous account is used in both branches, with or without a current user.
            final MustVoteService service = new MustVoteService("anonymous", Constants.ANONYMOUS_PASSWORD);
            // A user id of 0 means no current user.
            if(sharedPreferencesHelper.getCurrentUserId()!=0l){
                Device device=new Device();
                device.setPlatform("A");
                device.setDeviceRegistrationID(token);
                device.setDevice_Person(sharedPreferencesHelper.getCurrentUserId());
                // The Retrofit Callback runs asynchronously, so this method returns before the
                // flag is updated.
                service.registerDevice(device, new Callback<Device>() {
                    @Override
                    public void success(Device device1, Response response) {
                        sharedPreferencesHelper.setSentTokenToServer(true);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        sharedPreferencesHelper.setSentTokenToServer(false);
                    }
                });
            }else{
                // Looks up devices already holding this token so that a duplicate is not
                // registered.
                service.getDeviceFromRegistrationId(token, new Callback<List<Device>>() {
                    @Override
                    public void success(List<Device> list, Response response) {
                        // Any match, even several, counts as already sent.
                        if(list.size()>0){
                            sharedPreferencesHelper.setSentTokenToServer(true);
                            return;//return because we don't need to register a new device
                        }else {//register new device
                            // This device is registered without a person id, unlike the branch
                            // above.
                            Device device=new Device();
                            device.setPlatform("A");
                            device.setDeviceRegistrationID(token);
                            service.registerDevice(device, new Callback<Device>() {
                                @Override
                                public void success(Device device, Response response) {
                                    sharedPreferencesHelper.setSentTokenToServer(true);
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    sharedPreferencesHelper.setSentTokenToServer(false);
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed lookup leaves the flag false and attempts no registration.
                        sharedPreferencesHelper.setSentTokenToServer(false);
                    }
                });
            }
        }
    }


}
