package com.ai.mustvote.core;

import android.app.IntentService;
import android.content.Intent;

import com.ai.mustvote.model.ACL;
import com.ai.mustvote.model.ACLDao;
import com.ai.mustvote.model.Voter;
import com.ai.mustvote.model.VoterStatus;
import com.ai.mustvote.services.MustVoteService;
import com.ai.mustvote.utils.DateUtils;
import com.ai.mustvote.utils.SharedPreferencesHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Pulls the current registered user's ACLs changed since the last ACL sync, then the voters and
 * voter statuses of each of the user's booths, and stores them locally.
 */
public class ACLSyncService extends IntentService {

    private static final String TAG = "ACLSyncService";

    public ACLSyncService() {
        super("ACLSyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            SharedPreferencesHelper sph = new SharedPreferencesHelper(this);
            SimpleDateFormat dateFormat = DateUtils.getSyncDateFormat();
            MustVoteService mustVoteService = new MustVoteService(sph.getLoggedInUserPhone(), sph.getLoggedInUserPassword());
            long campaignId = sph.getCurrentCampaignId();
            long registeredUserId = sph.getCurrentRegisteredUserId();

            List<ACL> acls = mustVoteService.getACLsByRegisteredUserId(registeredUserId, sph.getlastSyncDatetimeAcl());
            if (sph.getCurrentUserId() > 0) {
                MustVoteApp.sDaoSession.getACLDao().insertOrReplaceInTx(acls);

                List<ACL> booths = MustVoteApp.sDaoSession.getACLDao().queryBuilder()
                        .where(ACLDao.Properties.ACL_RegisteredUser.eq(registeredUserId))
                        .where(ACLDao.Properties.WardNumber.notEq("Demo")).list();
                for (ACL acl : booths) {
                    List<Voter> voters = mustVoteService.getVotersByACL(campaignId, acl.getWardNumber(), acl.getBhagNumber());
                    Voter.saveVotersInTransactionWithoutPhoneNumbers(voters);

                    List<VoterStatus> voterStatusSet = mustVoteService.getVoterStatusSetByACL(campaignId, acl.getWardNumber(), acl.getBhagNumber());
                    // A mark not sent yet stays until MarkVotedSyncService sends it.
                    for (Iterator<VoterStatus> it = voterStatusSet.iterator(); it.hasNext(); ) {
                        VoterStatus local = MustVoteApp.sDaoSession.getVoterStatusDao().load(it.next().getId());
                        if (local != null && Boolean.TRUE.equals(local.getIsDirty())) it.remove();
                    }
                    MustVoteApp.sDaoSession.getVoterStatusDao().insertOrReplaceInTx(voterStatusSet);
                }
                sph.setlastSyncDatetimeAcl(dateFormat.format(new Date()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
