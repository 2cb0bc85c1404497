package com.ai.mustvote.core;

import android.content.Context;
import android.os.AsyncTask;

import com.ai.mustvote.model.ACL;
import com.ai.mustvote.model.Bhag;
import com.ai.mustvote.model.Voter;
import com.ai.mustvote.model.VoterStatus;
import com.ai.mustvote.model.Ward;
import com.ai.mustvote.utils.SharedPreferencesHelper;

import java.util.Date;

/**
 * Stores a local-only demo booth so a new member can try election-day marking: ward "Demo", its
 * booth "1", a few voters numbered 1 to 5 with not-voted statuses, and an ACL of the current
 * registered user for that booth. Ids are negative so they never clash with server rows; ward
 * "Demo" is never sent or synced.
 */
public class CreateDemoDataTask extends AsyncTask<Void, Void, Void> {

    public static final String DEMO_WARD_NUMBER = "Demo";
    public static final String DEMO_BHAG_NUMBER = "1";
    public static final long DEMO_ID = -1L;

    // first name, father's name, last name (English, then Gujarati), gender, age
    private static final String[][] DEMO_VOTERS = {
            {"Ramesh", "Mohanlal", "Shah", "રમેશ", "મોહનલાલ", "શાહ", "Male", "પુરુષ", "52"},
            {"Sita", "Ramesh", "Shah", "સીતા", "રમેશ", "શાહ", "Female", "સ્ત્રી", "24"},
            {"Mahesh", "Dinesh", "Joshi", "મહેશ", "દિનેશ", "જોશી", "Male", "પુરુષ", "37"},
            {"Geeta", "Kanubhai", "Desai", "ગીતા", "કનુભાઈ", "દેસાઈ", "Female", "સ્ત્રી", "45"},
            {"Anil", "Jayesh", "Mehta", "અનિલ", "જયેશ", "મહેતા", "Male", "પુરુષ", "29"}
    };

    private Context mContext;

    public CreateDemoDataTask(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        SharedPreferencesHelper sph = new SharedPreferencesHelper(mContext);
        final long campaignId = sph.getCurrentCampaignId();
        final long registeredUserId = sph.getCurrentRegisteredUserId();
        final Date now = new Date();
        try {
            MustVoteApp.sDaoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    MustVoteApp.sDaoSession.getWardDao().insertOrReplace(new Ward(DEMO_ID, DEMO_WARD_NUMBER, DEMO_WARD_NUMBER, (int) campaignId, now, now));
                    MustVoteApp.sDaoSession.getBhagDao().insertOrReplace(new Bhag(DEMO_ID, DEMO_BHAG_NUMBER, null, null, DEMO_WARD_NUMBER, DEMO_VOTERS.length, DEMO_ID, now, now));
                    for (int i = 0; i < DEMO_VOTERS.length; i++) {
                        String[] v = DEMO_VOTERS[i];
                        long voterId = DEMO_ID - i;
                        MustVoteApp.sDaoSession.getVoterDao().insertOrReplace(new Voter(voterId, i + 1, String.format("DEMO%07d", i + 1), null,
                                v[0], v[3], v[2], v[5], v[1], v[4], null, null, v[6], v[7], v[8], null, null, null,
                                DEMO_WARD_NUMBER, DEMO_BHAG_NUMBER, null, 0, null, campaignId, now, now, null, false));
                        MustVoteApp.sDaoSession.getVoterStatusDao().insertOrReplace(new VoterStatus(voterId, campaignId, DEMO_WARD_NUMBER, DEMO_BHAG_NUMBER, 0, voterId, now, now, false));
                    }
                    MustVoteApp.sDaoSession.getACLDao().insertOrReplace(new ACL(DEMO_ID, registeredUserId, DEMO_WARD_NUMBER, DEMO_BHAG_NUMBER, DEMO_ID, DEMO_ID, now, now));
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
