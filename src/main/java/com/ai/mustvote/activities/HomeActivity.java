package com.ai.mustvote.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.ai.mustvote.R;
import com.ai.mustvote.adapters.HomeScreenTabsPagerAdapter;
import com.ai.mustvote.core.Constants;
import com.ai.mustvote.core.MustVoteApp;
import com.ai.mustvote.core.VersionCheckTask;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.ai.mustvote.utils.UiUtils;
import com.ai.mustvote.utils.Utils;

/**
 * Main screen: a toolbar with the app menu and the home tabs (my voters, election day when the
 * user has ACLs, messages). On creation it checks the store for a newer version and says so once
 * per installed version.
 */
public class HomeActivity extends AppCompatActivity implements VersionCheckTask.CompleteVersionCheckListener {

    /**
     * True from onCreate to onDestroy, so other screens know whether Back returns to this screen.
     */
    public static boolean sIsActive = false;

    private static final String PREF_UPDATE_NOTIFIED_VERSION = "updateNotifiedVersion";

    private SharedPreferencesHelper sph;
    private boolean isGujarati;
    private String mVersionName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sIsActive = true;
        setContentView(R.layout.activity_home);
        sph = new SharedPreferencesHelper(this);
        isGujarati = sph.getSelectedLanguage().equals("gj");

        setupActionbar();
        setup();

        try {
            mVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            new VersionCheckTask(this).execute(mVersionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void setup() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        HomeScreenTabsPagerAdapter mPagerAdapter = new HomeScreenTabsPagerAdapter(getSupportFragmentManager(), isGujarati);
        viewPager.setAdapter(mPagerAdapter);
        viewPager.setOffscreenPageLimit(2);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        for (String title : mPagerAdapter.getTitles()) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.setupWithViewPager(viewPager);

        if (isGujarati) {
            Utils.overrideFontsToGu(this, tabLayout);
        }
    }

    private void setupActionbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.app_name));
        }
        if (isGujarati) {
            Utils.overrideFontsToGu(this, mToolbar);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.action_add_voter:
                startActivity(new Intent(this, AddVoterActivity.class));
                return true;
            case R.id.action_search_voter:
                intent = new Intent(this, SearchActivity.class);
                intent.putExtra("isOpenedFromSearchVoterMenu", true);
                startActivity(intent);
                return true;
            case R.id.action_find_voter_card:
                intent = new Intent(this, SearchActivity.class);
                intent.putExtra("regUserId", sph.getCurrentRegisteredUserId());
                startActivity(intent);
                return true;
            case R.id.action_new_message:
                startActivity(new Intent(this, MessageComposerActivity.class));
                return true;
            case R.id.action_dashboard:
                startActivity(new Intent(this, DashboardActivity.class));
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, Settings.class));
                return true;
            case R.id.action_log_out:
                MustVoteApp.logOut(this);
                intent = new Intent(this, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCompleteVersionCheck(boolean isUpdateAvailable) {
        // The notice is remembered per installed version, so it is shown once until the app is
        // updated.
        if (!isUpdateAvailable || isFinishing()
                || mVersionName.equals(sph.getPreferences().getString(PREF_UPDATE_NOTIFIED_VERSION, null))) {
            return;
        }
        sph.getPreferences().edit().putString(PREF_UPDATE_NOTIFIED_VERSION, mVersionName).apply();
        UiUtils.showPromptDialog(getString(R.string.text_update_available), this, isGujarati,
                getString(R.string.text_update), getString(R.string.text_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.STORE_PAGE_URL)));
                    }
                }, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sIsActive = false;
    }
}
