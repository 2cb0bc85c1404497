/*
 * Shows voting details for one ward and booth as tabbed pages. onCreate reads the booth and ward
 * from the intent and the language preference before building the UI, because both setupActionbar
 * and setup depend on isGujarati. The pager adapter receives the ward, the booth and the language
 * flag, and its titles become the tabs.
 */
package com.ai.mustvote.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.ai.mustvote.R;
import com.ai.mustvote.adapters.VotingDetailsPagerAdapter;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.ai.mustvote.utils.Utils;

public class VotingDetailsActivity extends AppCompatActivity {

    private String mBoothNumber;
    private String mWardNumber;
    private boolean isGujarati;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voting_details);

        mBoothNumber = getIntent().getStringExtra("boothNumber");
        mWardNumber = getIntent().getStringExtra("wardNumber");

        isGujarati = new SharedPreferencesHelper(this).
                getSelectedLanguage().equals("gj");

        setupActionbar();
        setup();

    }

    private void setup() {

        ViewPager viewPager= (ViewPager) findViewById(R.id.viewPager);
        VotingDetailsPagerAdapter mPagerAdapter = new VotingDetailsPagerAdapter(getSupportFragmentManager(),
                isGujarati, mWardNumber, mBoothNumber);
        viewPager.setAdapter(mPagerAdapter);
        // Keeps two pages on each side alive, so switching tabs does not recreate those fragments.
        viewPager.setOffscreenPageLimit(2);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Tabs are added from the adapter's titles first; setupWithViewPager then ties tab
        // selection to page swipes.
        for (String title : mPagerAdapter.getTitles()) {
            tabLayout.addTab(tabLayout.newTab().setText(title));

        }
        tabLayout.setupWithViewPager(viewPager);

        // The Gujarati font override is applied after the tabs exist, so it reaches their text
        // views.
        if(isGujarati) {
            Utils.overrideFontsToGu(this, tabLayout);
        }
    }

    private void setupActionbar() {

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_activity_voting_details));
        }

        if(isGujarati) {
            Utils.overrideFontsToGu(this, mToolbar);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
