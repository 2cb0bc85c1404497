package com.ai.mustvote.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ai.mustvote.fragments.VotingDetailsFragment;

/**
 * {@link FragmentPagerAdapter} for the voting details of one ward and booth: all voters, those
 * who voted and those who did not. The tags are the ones VotingDetailsFragment switches on.
 */
public class VotingDetailsPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TAGS = {"All", "Voted", "Not Voted"};
    private static final String[] TITLES = {"All", "Voted", "Not voted"};
    private static final String[] TITLES_GJ = {"બધા", "મત આપ્યો", "મત નથી આપ્યો"};

    private boolean isGujarati;
    private String mWardNumber;
    private String mBoothNumber;

    public VotingDetailsPagerAdapter(FragmentManager fm, boolean isGujarati, String wardNumber, String boothNumber) {
        super(fm);
        this.isGujarati = isGujarati;
        this.mWardNumber = wardNumber;
        this.mBoothNumber = boothNumber;
    }

    public String[] getTitles() {
        return isGujarati ? TITLES_GJ : TITLES;
    }

    @Override
    public Fragment getItem(int position) {
        return VotingDetailsFragment.getInstance(TAGS[position], mWardNumber, mBoothNumber);
    }

    @Override
    public int getCount() {
        return TAGS.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitles()[position];
    }
}
