package com.garroto.khmerhotnews.AdaptorGeneral;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garroto.khmerhotnews.R;
import com.garroto.khmerhotnews.favorites.FavoriteFragment;
import com.garroto.khmerhotnews.favorites.HomeFragment;
import com.garroto.khmerhotnews.favorites.RecentFragment;

/**
 * Pager with three fixed pages.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    int tabCount;

    /**
     * @param numOfTabs the number of tabs that should be included
     */
    public MainPagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        // The page count comes from getCount(), not from this value.
        this.tabCount = numOfTabs;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on every call. Position 0 is home, 1 is recent, and any other
        // position gives favorites.
        Fragment newFragment = null;
        switch (position) {
            case 0:
                newFragment = HomeFragment.newInstance(R.layout.fragment_home);
                break;
            case 1:
                newFragment = RecentFragment.newInstance(R.layout.fragment_recent);
                break;
            default:
                newFragment = FavoriteFragment.newInstance(R.layout.fragment_favorited);
                break;
        }

        return newFragment;
    }

    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        // Fixed at 3 whatever numOfTabs was, matching the three branches in getItem().
        return 3;
    }
}
