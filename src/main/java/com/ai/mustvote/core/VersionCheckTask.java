/*
 * Checks on a background thread whether the store page lists a newer version than the one passed
 * in, and reports the answer to a listener that must also be a Context. The version is the text
 * between the first space after "softwareVersion" and the next space, compared as a float.
 * Debuggable builds always get false.
 */
package com.ai.mustvote.core;

import android.content.Context;
import android.os.AsyncTask;

import com.ai.mustvote.utils.Utils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

public class VersionCheckTask extends AsyncTask<String, Void, Boolean> {

    private CompleteVersionCheckListener listener;

    public VersionCheckTask(CompleteVersionCheckListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(Constants.STORE_PAGE_URL)
                    .build();
            String response = client.newCall(request).execute().body().string();
            // For a body "... softwareVersion 2.1 rest", the two cuts leave "2.1 rest" and then
            // availableVersion "2.1", which is greater than a params[0] of "1.9".
            response = response.substring(response.indexOf("softwareVersion"));
            response = response.substring(response.indexOf(" ") + 1);

            String availableVersion = response.substring(0, response.indexOf(" "));
            if (Float.valueOf(availableVersion) > Float.valueOf(params[0]) && !Utils.isAppDebuggable((Context) listener)) {
                return true;
            }
        } catch(Exception e) {
            return false;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean isUpdateAvailable) {
        super.onPostExecute(isUpdateAvailable);
        listener.onCompleteVersionCheck(isUpdateAvailable);
    }

    public interface CompleteVersionCheckListener {
        void onCompleteVersionCheck(boolean isUpdateAvailable);
    }
}
