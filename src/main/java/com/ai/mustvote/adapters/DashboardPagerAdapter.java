/*
 * Builds one DashboardFragment page per campaign, titled with the campaign's city. Titles are
 * computed once in the constructor, so the page count and titles reflect the list at construction
 * time. getItem pairs the title and campaign id at the same index.
 */
package com.ai.mustvote.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ai.mustvote.fragments.DashboardFragment;
import com.ai.mustvote.model.Campaign;

import java.util.ArrayList;
import java.util.List;

public class DashboardPagerAdapter extends FragmentPagerAdapter {

    private String[] mTitles;
    private List<Campaign> campaigns = new ArrayList<>();
    private String titleName;

    public DashboardPagerAdapter(FragmentManager fm, List<Campaign> campaigns) {
        super(fm);
        // The array is sized to the campaign list, so an empty list gives zero pages.
        this.mTitles = new String[campaigns.size()];
        int i = 0;
        for(Campaign campaign : campaigns){
            mTitles[i] = campaign.getCity();
            i++;
        }
        this.campaigns = campaigns;

    }

    @Override
    public Fragment getItem(int position) {
        // The page index reads both the title array and the campaign list, which were built in the
        // same order.
        return DashboardFragment.getInstance(mTitles[position],campaigns.get(position).getId());
    }

    public String[] getTitles() {
        return this.mTitles;
    }

    @Override
    public int getCount() {
        return this.mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.mTitles[position];
    }
}
