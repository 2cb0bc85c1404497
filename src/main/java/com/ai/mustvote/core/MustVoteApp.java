/*
 * Sets up process-wide state when the app starts. It opens the greenDAO database with write-ahead
 * logging, publishes the session in sDaoSession for the other classes, seeds ward data when the
 * ward table is empty, records the current user id, starts CampaignSyncService and applies the
 * locale. logOut clears the stored login and empties most tables through the same session.
 * Analytics uses one tracker, built on first request.
 */
package com.ai.mustvote.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.ai.mustvote.R;
import com.ai.mustvote.model.DaoMaster;
import com.ai.mustvote.model.DaoSession;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.ai.mustvote.utils.Utils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class MustVoteApp extends Application {

	public final static String DB_NAME = "mustvote-db";
	/**
	 * Null until onCreate runs; background tasks and services read it directly.
	 */
	public static DaoSession sDaoSession;
	public static SharedPreferences mOtherPreferences;
	public static boolean isElectionDay = false;
    static SharedPreferencesHelper sph;
	/**
	 * Read only once, in onCreate, so a later login or logout does not change it here.
	 */
	public static long sCurrentUserId;
	private Tracker mTracker;

	/**
	 * Synchronized so that callers racing on the first request build only one tracker.
	 */
	public synchronized Tracker getDefaultTracker() {
		if (mTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			mTracker = analytics.newTracker(R.xml.global_tracker);
		}
		return mTracker;
	}

	public static void logOut(Activity activity) {
		SharedPreferencesHelper helper = new SharedPreferencesHelper(activity);
		helper.logOut();
		// The Contacts and Ward tables are not in this list, so the bundled lookup data survives
		// logout.
		sDaoSession.getPhoneNumberDao().deleteAll();
		sDaoSession.getMyVoterDao().deleteAll();
		sDaoSession.getVoterDao().deleteAll();
		sDaoSession.getDeviceDao().deleteAll();
		sDaoSession.getAuthenticationRequestDao().deleteAll();
		sDaoSession.getPersonDao().deleteAll();
		sDaoSession.getCampaignDao().deleteAll();
		sDaoSession.getSuggestedVoterDao().deleteAll();
		sDaoSession.getMessageAttachmentDao().deleteAll();
		sDaoSession.getMessageDao().deleteAll();
		sDaoSession.getACLDao().deleteAll();
		sDaoSession.getRegisteredUserDao().deleteAll();
		sDaoSession.getVoterStatusDao().deleteAll();
		sDaoSession.getMyVoterStatsDao().deleteAll();
		sDaoSession.getRegisteredUsersStatsDao().deleteAll();
		// Drops the session's cached entities so that deleted rows are not returned from memory.
		sDaoSession.clear();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sph = new SharedPreferencesHelper(this);
		mOtherPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DB_NAME, null);
        SQLiteDatabase db = helper.getWritableDatabase();
		db.enableWriteAheadLogging();
		DaoMaster daoMaster = new DaoMaster(db);
		sDaoSession = daoMaster.newSession();

		boolean contactsParsed = sph.getIsContactsParsed();

		// An empty ward table means a first start; the seeding task runs asynchronously, so
		// onCreate goes on before it finishes.
		if (sDaoSession.getWardDao().loadAll().size() == 0) {
			CreateWardBhagVibhagTask task = new CreateWardBhagVibhagTask(this);
			task.execute();
		} else {
			if (!contactsParsed && !ParseContactsTask.isActive) {
			}
		}
		sCurrentUserId = new SharedPreferencesHelper(this).getCurrentUserId();
		Intent intent = new Intent(this, CampaignSyncService.class);
		startService(intent);
		Utils.setLocale(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Utils.setLocale(this);
	}
}
