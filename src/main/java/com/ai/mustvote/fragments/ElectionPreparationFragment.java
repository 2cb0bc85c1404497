/*
 * Shows the locally stored ACL records as cards in a grid and lets the user start a data sync from
 * the options menu. loadBooths reads the records from the DAO session on a background thread and
 * hands them to the adapter on the main thread. The same load runs when the view is created and
 * whenever a WardSyncCompleted event arrives. The fragment listens for that event only between
 * onResume and onPause, so a sync that finishes while it is paused does not reload the grid until
 * the view is created again.
 */
package com.ai.mustvote.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ai.mustvote.R;
import com.ai.mustvote.adapters.ACLAdapter;
import com.ai.mustvote.core.ACLSyncService;
import com.ai.mustvote.core.MarkVotedSyncService;
import com.ai.mustvote.core.MustVoteApp;
import com.ai.mustvote.core.WardSyncService;
import com.ai.mustvote.events.WardSyncCompleted;
import com.ai.mustvote.model.ACL;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.ai.mustvote.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ElectionPreparationFragment extends Fragment {

    private RecyclerView rvBooths;
    private ACLAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_election_preparation, container, false);
        TextView tvSelectBooth = (TextView) v.findViewById(R.id.tvSelectBooth);
        // For the language code gj the heading uses a Gujarati font bundled in the assets.
        if (new SharedPreferencesHelper(getActivity()).getSelectedLanguage().equals("gj")) {
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "NotoSansGujarati-Regular.ttf");
            tvSelectBooth.setTypeface(font);
        }

        // The adapter starts empty, and loadBooths replaces its contents once the database read
        // finishes.
        final ArrayList<ACL> aclArrayList = new ArrayList<>();

        adapter = new ACLAdapter(aclArrayList, R.layout.row_booth_ward, getActivity());

        rvBooths = (RecyclerView) v.findViewById(R.id.rvBooths);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rvBooths.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        } else {
            rvBooths.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }

        rvBooths.setAdapter(adapter);
        loadBooths();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered checks keep register and unregister balanced across repeated resume and
        // pause calls, because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Posted by WardSyncService; the grid is reloaded so the cards show the synced wards and bhags.
     */
    public void onEventMainThread(WardSyncCompleted event) {
        loadBooths();
    }

    private void loadBooths() {
        // The DAO read runs in doInBackground, off the main thread. Only onPostExecute, which runs
        // on the main thread, touches the adapter.
        new AsyncTask<Void, Void, ArrayList<ACL>>() {
            @Override
            protected ArrayList<ACL> doInBackground(Void... params) {
                List<ACL> allBooths = MustVoteApp.sDaoSession.getACLDao().loadAll();
                // Copy contents from allBooths to new ArrayList and return
                ArrayList<ACL> resultList = new ArrayList<>();
                // An empty table yields a fresh empty list, so the adapter is cleared instead of
                // keeping old rows. Otherwise the loaded rows are copied into a new ArrayList.
                if (!allBooths.isEmpty()) {
                    resultList = new ArrayList<>(allBooths);
                }
                return resultList;
            }

            @Override
            protected void onPostExecute(ArrayList<ACL> resultList) {
                adapter.setObjects(resultList);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.election_preparation, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Starts the ward, voter-list and mark-voted syncs together; the grid reloads when the
        // ward sync posts WardSyncCompleted.
        if (item.getItemId() == R.id.action_sync) {
            Intent wardServiceIntent = new Intent(getActivity(), WardSyncService.class);
            getActivity().startService(wardServiceIntent);

            Intent voterListServiceIntent = new Intent(getActivity(), ACLSyncService.class);
            getActivity().startService(voterListServiceIntent);

            Intent markVotedServiceIntent = new Intent(getActivity(), MarkVotedSyncService.class);
            getActivity().startService(markVotedServiceIntent);
            String message = "Refreshing data for election preparation";
            Utils.showToast(message, getActivity());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs when the activity handles the orientation change itself instead of being recreated.
        // The grid switches between two and three columns, matching onCreateView.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            rvBooths.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        } else {
            rvBooths.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }
    }
}
