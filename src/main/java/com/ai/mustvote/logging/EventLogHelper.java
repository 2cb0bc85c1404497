/*
 * Stamps an outgoing event log with details taken from the Android context, then posts it through
 * EventLogLightSwitchService under the anonymous account. It fills in the app version, the debug
 * flag and the current user id, and ignores the reply.
 */
package com.ai.mustvote.logging;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ai.eventlog.model.EventLog;
import com.ai.eventlog.service.EventLogLightSwitchService;
import com.ai.mustvote.core.Constants;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.ai.mustvote.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EventLogHelper {

    /**
     * Fills the app version, debug flag and (when unset) the current user id, then posts the log
     * without waiting; the outcome is ignored.
     */
    public static void sendLogAsync(EventLog log, Context context) {
        // A version the caller already set is kept. If the package lookup fails, the version stays
        // null and the log is still sent.
        if (log.getAppVersion() == null) {
            try {
                log.setAppVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Unlike the version and user id, the debug flag is always overwritten.
        log.setIsDebug(Utils.isAppDebuggable(context));
        long userId = new SharedPreferencesHelper(context).getCurrentUserId();
        // A user id set by the caller wins. A stored id of zero or below counts as no signed-in
        // user, so the field stays unset.
        if (log.getUserId() == null && userId > 0) {
            log.setUserId(String.valueOf(userId));
        }
        new EventLogLightSwitchService("anonymous", Constants.ANONYMOUS_PASSWORD).createEventLog(log, new Callback<EventLog>() {
            @Override
            public void success(EventLog eventLog, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
}
