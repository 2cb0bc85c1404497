/*
 * Fetches campaign statistics as raw OData $count results over OkHttp instead of through the
 * Retrofit interface. Each public method formats a URL from Constants.STATS_HOST and the campaign
 * id. getHttpResponse then sends that URL with HTTP Basic credentials from the constructor and
 * hands the response to the caller's Callback asynchronously.
 */
package com.ai.mustvote.services;

import android.util.Base64;

import com.ai.mustvote.core.Constants;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

public class MustVoteHTTPService {

    /**
     * Held for the life of the object and used to build the Authorization header on every request.
     */
    private String userName, password;
    public MustVoteHTTPService(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public void getNumOfKKInCampaign(long campaignId, Callback callback) {
        // %s formats the long id in decimal, so campaignId 12 produces a filter ending in eq 12.
        String serviceUrl = String.format(Constants.STATS_HOST + "/ApplicationData.svc/RegisteredUsers/$count?$filter=CampaignMember_Campaign1 eq %s", campaignId);
        getHttpResponse(serviceUrl, callback);
    }

    private void getHttpResponse(String serviceUrl, Callback callback) {
        OkHttpClient client = new OkHttpClient();
        String usernamePassword = String.format("%s:%s", this.userName, this.password);
        // NO_WRAP keeps the Base64 text on one line, because a line break inside a header value
        // would break the header.
        String authString = "Basic " + Base64.encodeToString(usernamePassword.getBytes(), Base64.NO_WRAP);
        Request request = new Request.Builder()

                .url(serviceUrl)
                .addHeader("Authorization", authString )
                .build();
        // enqueue returns at once; OkHttp runs the request on its own thread and calls the
        // callback there, not on the main thread.
        client.newCall(request).enqueue(callback);
    }

    public void getNumOfVotedInCampaign(long campaignId, Callback callback) {
        // Counts VoterStatusSet rows for the campaign with StatusCode 1, and the next method
        // counts those with StatusCode 0.
        String serviceUrl = String.format(Constants.STATS_HOST + "/ApplicationData.svc/VoterStatusSet/$count?$filter=CampaignId eq %s and StatusCode eq 1", campaignId);
        getHttpResponse(serviceUrl, callback);
    }

    public void getNumOfNotVotedInCampaign(long campaignId, Callback callback) {
        String serviceUrl = String.format(Constants.STATS_HOST + "/ApplicationData.svc/VoterStatusSet/$count?$filter=CampaignId eq %s and StatusCode eq 0", campaignId);
        getHttpResponse(serviceUrl, callback);
    }

    public void getNumOfMyVotersInCampaign(long campaignId, Callback callback) {
        String serviceUrl = String.format(Constants.STATS_HOST + "/applicationdata.svc/MyVoters/$count?$filter=RegisteredUser/CampaignMember_Campaign1 eq %s", campaignId);
        getHttpResponse(serviceUrl, callback);
    }
    public void getNumOfFollowedUpInCampaign(long campaignId, Callback callback) {
        String serviceUrl = String.format(Constants.STATS_HOST + "/applicationdata.svc/MyVoters/$count?$filter=RegisteredUser/CampaignMember_Campaign1 eq %s and Status eq 'Followed up'", campaignId);
        getHttpResponse(serviceUrl, callback);
    }
}
