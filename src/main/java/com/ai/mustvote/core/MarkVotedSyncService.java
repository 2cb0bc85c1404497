/*
 * Pushes locally marked votes for the signed-in user's areas to the server, then replaces the
 * local voter statuses with the server's copy. For each ACL row of the current registered user,
 * except ward "Demo", it sends the dirty VoterStatus rows with status code 1 through
 * MustVoteService, clears their dirty flag, then fetches the full set for that ward and bhag. Any
 * exception stops the whole pass and is only printed.
 */
package com.ai.mustvote.core;

import android.app.IntentService;
import android.content.Intent;

import com.ai.mustvote.model.ACL;
import com.ai.mustvote.model.ACLDao;
import com.ai.mustvote.model.VoterStatus;
import com.ai.mustvote.model.VoterStatusDao;
import com.ai.mustvote.services.MustVoteService;
import com.ai.mustvote.utils.SharedPreferencesHelper;

import java.util.List;

public class MarkVotedSyncService extends IntentService {

    private static final String TAG = "MarkVotedSyncService";
    private long campaignId;

    public MarkVotedSyncService() {
        super("MarkVotedSyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            SharedPreferencesHelper helper = new SharedPreferencesHelper(this);
            // Read once, so every ACL in this pass uses the same campaign; the field is used only
            // inside this call.
            campaignId = helper.getCurrentCampaignId();
            MustVoteService service = new MustVoteService(helper.getLoggedInUserPhone(), helper.getLoggedInUserPassword());
            List<ACL> aclList = MustVoteApp.sDaoSession.getACLDao().queryBuilder().where(ACLDao.Properties.ACL_RegisteredUser.eq(helper.getCurrentRegisteredUserId())).where(ACLDao.Properties.WardNumber.notEq("Demo")).list();
            for (ACL acl : aclList) {
                List<VoterStatus> voterStatusSet =  MustVoteApp.sDaoSession.getVoterStatusDao().queryBuilder().where(VoterStatusDao.Properties.CampaignId.eq(campaignId))
                        .where(VoterStatusDao.Properties.WardNumber.eq(acl.getWardNumber()))
                        .where(VoterStatusDao.Properties.BhagNumber.eq(acl.getBhagNumber()))
                        .where(VoterStatusDao.Properties.IsDirty.eq(true)).where(VoterStatusDao.Properties.StatusCode.eq(1)).list();

                for (VoterStatus voterStatus: voterStatusSet) {
                    // The dirty flag is cleared only after the server call returns, so a throw
                    // leaves this row and all later rows dirty for the next run.
                    service.markVotedSync(voterStatus);
                    voterStatus.setIsDirty(false);
                    MustVoteApp.sDaoSession.getVoterStatusDao().insertOrReplace(voterStatus);
                }
                // get voter statuses after the dirty records have been synced

                List<VoterStatus> refreshedVoterStatusSet = service.getVoterStatusSetByACL(campaignId, acl.getWardNumber(), acl.getBhagNumber());

                // The refreshed set is written only when a user id is stored; otherwise the pushed
                // rows stay in the table with their flags cleared.
                if (helper.getCurrentUserId() > 0) {
                    MustVoteApp.sDaoSession.getVoterStatusDao().insertOrReplaceInTx(refreshedVoterStatusSet);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
