// Stand-in for the support library's ActionBarDrawerToggle, under the names this app calls.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final DrawerLayout drawerLayout;
    private final DrawerArrowDrawable arrow;

    // Puts the bars/arrow drawable on the toolbar; tapping it opens the drawer, or closes it if
    // open. The descriptions are not used.
    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDesc, int closeDesc) {
        this.drawerLayout = drawerLayout;
        arrow = new DrawerArrowDrawable(activity);
        toolbar.setNavigationIcon(arrow);
        toolbar.setNavigationOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                drawerLayout.openDrawer(Gravity.START);
            }
        });
    }

    // Syncs the drawable with the drawer: bars when closed, arrow when open.
    public void syncState() {
        arrow.setProgress(drawerLayout.isDrawerOpen(Gravity.START) ? 1 : 0);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        arrow.setProgress(slideOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        arrow.setProgress(1);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        arrow.setProgress(0);
    }
}
