package com.ai.mustvote.core;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.ai.mustvote.custom.EnglishNameComparator;
import com.ai.mustvote.custom.GujaratiNameComparator;
import com.ai.mustvote.model.MyVoter;
import com.ai.mustvote.model.MyVoterDao;
import com.ai.mustvote.model.Voter;
import com.ai.mustvote.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Loads the main voters from the local database on a background thread and returns them sorted by
 * first name in the selected language.
 */
public class VoterListLoader extends AsyncTaskLoader<ArrayList<Voter>> {


    private ArrayList<Voter> mVoters = new ArrayList<>();

    public VoterListLoader(Context context) {
        super(context);
    }

    @Override
    public ArrayList<Voter> loadInBackground() {

        SharedPreferencesHelper mSpHelper = new SharedPreferencesHelper(getContext());

        // Clears the session cache so the query reads current rows instead of entities cached from
        // an earlier load.
        MustVoteApp.sDaoSession.clear();

        MyVoterDao myVoterDao = MustVoteApp.sDaoSession.getMyVoterDao();

        List<MyVoter> myVoters = myVoterDao.queryBuilder().where(MyVoterDao.Properties.IsMainVoter.eq(true)).list();

        Iterator<MyVoter> iterator = myVoters.iterator();
        // A new list each load: the cached one may still be shown on the main thread.
        ArrayList<Voter> voters = new ArrayList<>();

        while (iterator.hasNext()){
            MyVoter myVoter = iterator.next();
            Voter voter = myVoter.getRelatedVoter();

            // A voter counts as unnamed when the first name for the selected language is missing or
            // empty; the "gj" check here ignores case, unlike the sort choice below.
            boolean nameEmpty  = mSpHelper.getSelectedLanguage().equalsIgnoreCase("gj")? TextUtils.isEmpty(voter.getFirstNameGu()): TextUtils.isEmpty(voter.getFirstNameEn());

            if (myVoter.getIsMainVoter() && !nameEmpty) {
                // Skips a voter already in the list and removes its row from the query result, so
                // each voter appears once.
                if (voters.contains(voter)) {
                    iterator.remove();
                    continue;
                }
                // Insertion order does not matter because the list is sorted right after the loop.
                voters.add(0, voter);
            }
        }

        // Sorting is skipped for an empty list, and an empty result is returned as is.
        if (!voters.isEmpty()) {
            // Only an exact "gj" picks the Gujarati order; any other value sorts by English name.
            if (mSpHelper.getSelectedLanguage().equals("gj")) {
                Collections.sort(voters, new GujaratiNameComparator());
            } else {
                Collections.sort(voters, new EnglishNameComparator());
            }
        }

        return voters;
    }


    /**
     * Stores the new list as the cached result so that onStartLoading can redeliver it without
     * reloading.
     */
    @Override
    public void deliverResult(ArrayList<Voter> data) {
        if (isReset()) {
            // The Loader has been reset; ignore the result and invalidate the data.
            releaseResources(data);
            return;
        }

        // Keep the old data until the new data has been delivered.
        ArrayList<Voter> oldData = mVoters;
        mVoters = data;

        if (isStarted()) {
            // If the Loader is in a started state, deliver the results to the
            // client. The superclass method does this for us.
            super.deliverResult(data);
        }

        // Invalidate the old data as we don't need it any more.
        if (oldData != null && oldData != data) {
            releaseResources(oldData);
        }
    }

    @Override
    protected void onStartLoading() {
        // A non-empty cached list is delivered at once, before any reload.
        if (mVoters != null && !mVoters.isEmpty()) {
            // Deliver any previously loaded data immediately.
            deliverResult(mVoters);
        }

        // A reload starts when content changed or when nothing is cached, so an empty list is
        // fetched again on every start.
        if (takeContentChanged() || mVoters.isEmpty()) {
            // If the data has changed since the last time it was loaded
            // or is not currently available, start a load.
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    @Override
    protected void onReset() {
        // Ensure the loader is stopped
        onStopLoading();

        // Release the resources associated with the loaded voters.
        if (mVoters != null) {
            releaseResources(mVoters);
            // Resets to an empty list rather than null, since onStartLoading calls isEmpty on it
            // without a null check.
            mVoters = new ArrayList<>();
        }
    }

    @Override
    public void onCanceled(ArrayList<Voter> data) {
        super.onCanceled(data);
        // The load has been canceled, so we should release the resources
        // associated with 'data'.
        releaseResources(data);
    }

    private void releaseResources(ArrayList<Voter> data) {
        // For a simple List there is nothing to do.  For something
        // like a Cursor, we would close it here.
    }

}
