/*
 * Parses the bundled ward, bhag and vibhag JSON on a background thread, then writes all three
 * lists into their tables. Parsing finishes before any write starts. Any exception is printed and
 * dropped, so the task gives its starter no result either way.
 */
package com.ai.mustvote.core;

import android.content.Context;
import android.os.AsyncTask;

import com.ai.mustvote.R;
import com.ai.mustvote.model.Bhag;
import com.ai.mustvote.model.Vibhag;
import com.ai.mustvote.model.Ward;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/**
 * Fills WARD, BHAG and VIBHAG from res/raw/ward_bhag_vibhag.json, shipped with the app, so the
 * lookups work before the first sign-in and sync. The file holds the rows as the service sends them:
 * {"Wards":[...], "Bhags":[...], "Vibhags":[...]}.
 */
public class CreateWardBhagVibhagTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "CreateWardBhagVibhagTask";
    private Context mContext;

    public CreateWardBhagVibhagTask(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Only @Expose fields are read, here and in Ward, Bhag and Vibhag, so a field without the
        // annotation stays unset even when the JSON has it. Dates must be a date and a time joined
        // by T, with no fraction of a second and no zone.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
        try {
            Reader reader = new InputStreamReader(mContext.getResources().openRawResource(R.raw.ward_bhag_vibhag), "UTF-8");
            try {
                final WardBhagVibhag data = gson.fromJson(reader, WardBhagVibhag.class);
                // All three writes share one transaction, so a failure in any of them rolls back
                // the others.
                MustVoteApp.sDaoSession.runInTx(new Runnable() {
                    @Override
                    public void run() {
                        MustVoteApp.sDaoSession.getWardDao().insertOrReplaceInTx(data.Wards);
                        MustVoteApp.sDaoSession.getBhagDao().insertOrReplaceInTx(data.Bhags);
                        MustVoteApp.sDaoSession.getVibhagDao().insertOrReplaceInTx(data.Vibhags);
                    }
                });
            } finally {
                reader.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * The field names match the JSON keys exactly, which is how Gson maps them without any
     * renaming.
     */
    private static class WardBhagVibhag {
        @Expose
        List<Ward> Wards;
        @Expose
        List<Bhag> Bhags;
        @Expose
        List<Vibhag> Vibhags;
    }
}
