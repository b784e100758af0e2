// Stand-in for the support library's FragmentPagerAdapter, under the names this app calls.
package android.support.v4.app;

import android.app.FragmentTransaction;
import android.view.View;

public abstract class FragmentPagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    // Puts a new fragment for each page into the page view of the same index; returns them.
    public Fragment[] addPages(View[] pages) {
        Fragment[] fragments = new Fragment[pages.length];
        FragmentTransaction transaction = fragmentManager.framework.beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            fragments[i] = getItem(i);
            transaction.add(pages[i].getId(), fragments[i]);
        }
        transaction.commitNow();
        return fragments;
    }

    public void removePages(Fragment[] fragments) {
        FragmentTransaction transaction = fragmentManager.framework.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        transaction.commitNow();
    }
}
