package com.ai.mustvote.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.ai.mustvote.R;
import com.ai.mustvote.adapters.DashboardPagerAdapter;
import com.ai.mustvote.core.MustVoteApp;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.ai.mustvote.utils.Utils;

/**
 * Campaign dashboard: one tab per campaign stored locally, each page a DashboardFragment.
 */
public class DashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        boolean isGujarati = new SharedPreferencesHelper(this).getSelectedLanguage().equals("gj");

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_activity_dashboard));
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new DashboardPagerAdapter(getSupportFragmentManager(),
                MustVoteApp.sDaoSession.getCampaignDao().loadAll()));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        if (isGujarati) {
            Utils.overrideFontsToGu(this, mToolbar);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
