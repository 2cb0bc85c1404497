/*
 * Downloads the current campaign's wards, bhags and vibhags, in that order, through
 * MustVoteService, using the stored login and passing the last sync time saved for each kind. It
 * writes each list to the local database with insertOrReplaceInTx and advances that kind's sync
 * time, but only while a positive user id is stored. If any step throws, the kinds already saved
 * keep their new data and times, the later ones are skipped, and a failed WardSyncCompleted is
 * posted. Otherwise a successful one is posted.
 */
package com.ai.mustvote.core;

import android.app.IntentService;
import android.content.Intent;

import com.ai.mustvote.events.WardSyncCompleted;
import com.ai.mustvote.model.Bhag;
import com.ai.mustvote.model.Vibhag;
import com.ai.mustvote.model.Ward;
import com.ai.mustvote.services.MustVoteService;
import com.ai.mustvote.utils.DateUtils;
import com.ai.mustvote.utils.SharedPreferencesHelper;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WardSyncService extends IntentService {


    private static final String TAG = "WardSyncService";

    /**
     * Static and public, so other components can check whether a sync is running; it is set at the
     * start of onHandleIntent and cleared after the try block.
     */
    public static boolean isActive = false;

    public WardSyncService() {
        super("WardSyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        isActive = true;


        try {
            SharedPreferencesHelper sph = new SharedPreferencesHelper(this);

            SimpleDateFormat dateFormat = DateUtils.getSyncDateFormat();

            MustVoteService mustVoteService = new MustVoteService(sph.getLoggedInUserPhone(), sph.getLoggedInUserPassword());


            //Wards
            List<Ward> wards = mustVoteService.getCampaignWards(sph.getCurrentCampaignId(), sph.getLastSyncDatetimeWards());

            // With no positive user id the fetched wards are discarded and the sync time stays
            // unchanged, so the next run asks from the same point.
            if (sph.getCurrentUserId() > 0) {
                MustVoteApp.sDaoSession.getWardDao().insertOrReplaceInTx(wards);
                sph.setLastSyncDateTimeWards(dateFormat.format(new Date()));
            }

            wards.clear();

            //Bhags
            List<Bhag> bhags = mustVoteService.getBhagsByCampaignId(sph.getCurrentCampaignId(), sph.getLastSyncDatetimeBhags());

            if(sph.getCurrentUserId() > 0) {
                MustVoteApp.sDaoSession.getBhagDao().insertOrReplaceInTx(bhags);
                sph.setLastSyncDateTimeBhags(dateFormat.format(new Date()));
            }


            bhags.clear();

            //Vibhag
            List<Vibhag> vibhags = mustVoteService.getVibhagsByCampaignId(sph.getCurrentCampaignId(), sph.getLastSyncDatetimeVibhags());

            if(sph.getCurrentUserId() > 0) {
                MustVoteApp.sDaoSession.getVibhagDao().insertOrReplaceInTx(vibhags);
                sph.setLastSyncDateTimeVibhags(dateFormat.format(new Date()));
            }

            vibhags.clear();

            // Reached only when all three fetches and any writes finished without an exception.
            EventBus.getDefault().post(new WardSyncCompleted(true));
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception in any of the three steps ends up here.
            EventBus.getDefault().post(new WardSyncCompleted(false));
        }

        isActive = false;

    }
}
