/*
 * Finds which phone numbers on the device match rows in the local contacts table and saves those
 * rows' voter ids as the suggested list. getSuggestedContacts reads every number from the device's
 * contacts provider, cuts each to its last ten digits and looks them up in batches. doInBackground
 * then stores the collected voter ids through SharedPreferencesHelper. The static sIsActive flag
 * is raised before the task is queued and lowered when the work ends, which lets ParseContactsTask
 * skip starting a second run. A failure posts GenerateSuggestedContactsFailed, and
 * SuggestionsGenerated is posted on the main thread after each completed run.
 */
package com.ai.mustvote.core;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.ai.mustvote.events.GenerateSuggestedContactsFailed;
import com.ai.mustvote.events.SuggestionsGenerated;
import com.ai.mustvote.model.Contacts;
import com.ai.mustvote.model.ContactsDao;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.ai.mustvote.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GenerateSuggestedContacts extends AsyncTask<Void, Void, Void> {

    Context mContext;
    /**
     * Shared by all instances and read by other tasks without the setter's lock; it is true from
     * onPreExecute until doInBackground finishes.
     */
    public static boolean sIsActive = false;

    public GenerateSuggestedContacts(Context context) {
        this.mContext = context;
    }

    public synchronized static void setsIsActive(boolean isActive) {
        sIsActive = isActive;
    }

    /**
     * Marks the task active before it is queued, so a second start right after this one sees it.
     */
    @Override
    protected void onPreExecute() {
        setsIsActive(true);
    }

    @Override
    protected Void doInBackground(Void... params) {
        setsIsActive(true);
        try {
            List<Contacts> contactsList = getSuggestedContacts();
            SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(mContext);
            List<Long> ids = new ArrayList<Long>();
            for (Contacts contacts: contactsList) {
                ids.add(contacts.getVoterId());
            }
            // Overwrites the stored suggestion ids with this run's full result; when no contact
            // matched, an empty list is stored.
            sharedPreferencesHelper.setSuggestedVoterIds(ids);
            setsIsActive(false);
        } catch (Exception ex) {
            ex.printStackTrace();
            setsIsActive(false);
            EventBus.getDefault().post(new GenerateSuggestedContactsFailed());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        EventBus.getDefault().post(new SuggestionsGenerated());
    }

    /**
     * Returns the contacts rows whose phone number equals the last ten digits of a device number;
     * a null cursor gives an empty list. Numbers with fewer than ten digits are dropped but still
     * counted, so they still move the batch boundary.
     */
    public List<Contacts> getSuggestedContacts() {
        final ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = resolver.query(ContactsQuery.CONTENT_URI, ContactsQuery.PROJECTION, ContactsQuery.SELECTION, null,null);
        List<Contacts> allContacts = new ArrayList<>();

        int numbersCount = 0;
        if (cursor != null) {
            List<String> phoneNumberSubList = new ArrayList<>();
            int totalCount = cursor.getCount();
            while (cursor.moveToNext()) {
                String number=cursor.getString(ContactsQuery.NUMBER);
                // Keeps only digits, so "+91 98765-43210" becomes "919876543210", and the next
                // step keeps the last ten, "9876543210".
                number = number.replaceAll("[^\\d]", "");
                numbersCount++;
                if(number.length() >= 10) {
                    number = number.substring(number.length() - 10, number.length());
                    phoneNumberSubList.add(number);
                }

                // query the local contacts table in batches of 500 numbers
                if (numbersCount % 500 == 0 || totalCount == numbersCount) {

                    // With 1200 device rows the query runs after rows 500, 1000 and 1200, and the
                    // totalCount test catches the last partial batch. Results are appended with no
                    // de-duplication, so a number found in two different batches adds its row
                    // twice.
                    List<Contacts> list =  MustVoteApp.sDaoSession.getContactsDao().queryBuilder().where(ContactsDao.Properties.PhoneNumber.in(phoneNumberSubList)).list();
                    allContacts.addAll(list);
                    phoneNumberSubList.clear();
                }
            }
            cursor.close();
        }
        return allContacts;
    }

    /**
     * Constants for the phone-number query; NUMBER is the index of the number column within
     * PROJECTION.
     */
    public interface ContactsQuery {

        Uri CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

        /**
         * Both branches give the same column name, so the version check does not change the query.
         */
        @SuppressLint("InlinedApi")
        final static String SELECTION =
                Utils.hasHoneycomb() ?
                        ContactsContract.CommonDataKinds.Phone.NUMBER :
                        ContactsContract.CommonDataKinds.Phone.NUMBER;

        @SuppressLint("InlinedApi")
        final static String[] PROJECTION = {
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
        };

        int ID = 0;
        final static int NUMBER = 1;
    }
}
