/*
 * Fetches the campaign list from the service under the anonymous account and writes it into the
 * local campaign table. The starter of the intent gets no result, and a failed request leaves the
 * table as it was.
 */
package com.ai.mustvote.core;

import android.app.IntentService;
import android.content.Intent;

import com.ai.mustvote.model.Campaign;
import com.ai.mustvote.services.MustVoteService;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fetches the campaigns as the anonymous user and stores them in CampaignDao.
 */
public class CampaignSyncService extends IntentService {

    private static final String TAG = "CampaignSyncService";

    public CampaignSyncService() {
        super("CampaignSyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MustVoteService mustVoteService = new MustVoteService("anonymous", Constants.ANONYMOUS_PASSWORD);
        mustVoteService.fetchCampaigns(new Callback<List<Campaign>>() {
            @Override
            public void success(List<Campaign> campaigns, Response response) {
                // Runs as one transaction: rows whose keys match are replaced and new ones are
                // added, while campaigns missing from the list stay in the table.
                MustVoteApp.sDaoSession.getCampaignDao().insertOrReplaceInTx(campaigns);
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });
    }
}
