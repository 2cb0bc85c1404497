/*
 * Loads the bundled contacts CSV, one "phone,voterId" pair per line, into the local contacts table
 * and replaces its previous contents. Rows are inserted in transactions of 5000 using a pool of
 * reused Contacts objects, and the stored parsed flag is set only when no batch failed. The static
 * isActive flag is raised while the background work runs. On completion it posts ContactsInserted
 * and starts GenerateSuggestedContacts unless one is already active.
 */
package com.ai.mustvote.core;

import android.content.Context;
import android.os.AsyncTask;

import com.ai.mustvote.R;
import com.ai.mustvote.events.ContactsInserted;
import com.ai.mustvote.events.PostContactsTaskFailed;
import com.ai.mustvote.model.Contacts;
import com.ai.mustvote.utils.SharedPreferencesHelper;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ParseContactsTask extends AsyncTask<Void, Void, Void> {

	private Context mContext;
	public static boolean isActive = false;
	long mSleepTime = 0;

	public ParseContactsTask(Context context) {
		this.mContext = context;
	}

	public ParseContactsTask(Context context, long sleepTime) {
		this.mContext = context;
		mSleepTime = sleepTime;
	}

	@Override
	protected Void doInBackground(Void... params) {
		isActive = true;
		try {
			// An interrupted sleep posts a failure, but parsing still goes ahead.
			if (mSleepTime > 0) {
				Thread.sleep(mSleepTime);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			EventBus.getDefault().post(new PostContactsTaskFailed());
		}
		// The stream is closed by try-with-resources even when a line fails; such a failure skips
		// the parsed flag and leaves the batches already stored.
		try (InputStream csvFile = mContext.getResources().openRawResource(R.raw.contacts_rajkot)) {
			extractContacts(csvFile);
		} catch (Exception e) {
			e.printStackTrace();
			EventBus.getDefault().post(new PostContactsTaskFailed());
		}
		isActive = false;
		return null;
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		super.onPostExecute(aVoid);
		EventBus.getDefault().post(new ContactsInserted());
		if (!GenerateSuggestedContacts.sIsActive) {
			(new GenerateSuggestedContacts(mContext)).execute();
		}
	}

	private void extractContacts(InputStream inputStream) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
		int count = 0;
		List<Contacts> contactsList = new ArrayList<>();
		// Old rows are deleted before reading starts, so a failure midway leaves only the batches
		// inserted so far.
		MustVoteApp.sDaoSession.getContactsDao().deleteAll();
		int bufferSize = 5000;
		// All 5000 objects are made once and reused for every batch, so each batch's entities are
		// refilled after they have been inserted.
		Contacts contacts[] = new Contacts[bufferSize];
		for (int i = 0; i < bufferSize; i++) {
			contacts[i] = new Contacts();
		}
		String line = "";
		long contactIdCounter = 1l;
        int numTransactionsFailed = 0;

		while ((line = br.readLine()) != null) {
			String[] tokens = line.split(",");
			// A line without two numeric fields throws here and ends the whole parse.
			contacts[count].setPhoneNumber(Long.valueOf(tokens[0]));
			contacts[count].setVoterId(Long.valueOf(tokens[1]));
			contactsList.add(contacts[count]);
			count++;
			if (count == bufferSize) {
				count = 0;
                try {
                    MustVoteApp.sDaoSession.getContactsDao().insertInTx(contactsList);
                } catch(Exception ex) {
					ex.printStackTrace();
                    numTransactionsFailed++;
                }
				contactsList.clear();
            }
			// Starts at 1, so after N lines it holds N + 1.
			contactIdCounter++;
		}

		// This final insert is outside the per-batch catch, so its failure skips setting the
		// parsed flag.
		if (!contactsList.isEmpty()) {
			MustVoteApp.sDaoSession.getContactsDao().insertInTx(contactsList);
			contactsList.clear();
		}

        System.out.println("inserted " + contactIdCounter);
        System.out.println("inserted errors " + numTransactionsFailed);

		// mark database as populated, unless a batch failed, so that the next start parses again
		(new SharedPreferencesHelper(mContext)).setIsContactsParsed(numTransactionsFailed == 0);
	}
}
