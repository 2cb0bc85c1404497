/*
 * Supplies the home screen pager with two or three tabs and their English or Gujarati titles. The
 * constructor fixes the tab count once from the ACL table's row count, and getItem reads that
 * count back to decide what the second tab shows.
 */
package com.ai.mustvote.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ai.mustvote.core.MustVoteApp;
import com.ai.mustvote.fragments.ElectionPreparationFragment;
import com.ai.mustvote.fragments.MessagesFragment;
import com.ai.mustvote.fragments.VotersFragment;

/**
 * {@link FragmentPagerAdapter} for the tabs of the home screen.
 */
public class HomeScreenTabsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Chosen once in the constructor and used by both getTitles and getPageTitle.
     */
    private boolean isGujarati;
    private String[] mTitles;
    private String[] mTitlesGj;

    public HomeScreenTabsPagerAdapter(FragmentManager fm, boolean gujarati) {
        super(fm);
        this.isGujarati = gujarati;
        // Any ACL row adds the election day tab in the middle; an empty table leaves only two
        // tabs, voters and messages.
        if (MustVoteApp.sDaoSession.getACLDao().count() > 0) {
            mTitles = new String[]{"My voters", "Election day", "Messages"};
            mTitlesGj = new String[]{"મારા મતદારો", "ચુંટણી", "સંદેશા"};
        } else {
            mTitles = new String[]{"My voters", "Messages"};
            mTitlesGj = new String[]{"મારા મતદારો", "સંદેશા"};
        }
    }

    public String[] getTitles() {
        return isGujarati ? mTitlesGj : mTitles;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return VotersFragment.newInstance("homeFragment", String.valueOf(position));

            case 1:
                // With three tabs, position 1 is election day; with two tabs, it is messages, the
                // last tab.
                return getCount() > 2 ? new ElectionPreparationFragment()
                        : new MessagesFragment();
            case 2:
                return new MessagesFragment();
            default:
                return VotersFragment.newInstance("homeFragment", String.valueOf(position));
        }
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Both title arrays always have the same length, so either array matches getCount().
        return isGujarati ? mTitlesGj[position] : mTitles[position];
    }
}
