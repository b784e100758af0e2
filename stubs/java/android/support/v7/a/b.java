// Stand-in for the support library's ActionBarDrawerToggle, under the names this app calls.
package android.support.v7.a;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

public class b implements DrawerLayout.DrawerListener {
    private final DrawerLayout drawerLayout;
    private final android.support.v7.e.a.b arrow;

    // Puts the bars/arrow drawable on the toolbar; tapping it opens the drawer, or closes it if
    // open. The descriptions are not used.
    public b(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDesc, int closeDesc) {
        this.drawerLayout = drawerLayout;
        arrow = new android.support.v7.e.a.b(activity);
        toolbar.setNavigationIcon(arrow);
        toolbar.setNavigationOnClickListener(v -> {
            if (drawerLayout.g(Gravity.START)) {
                drawerLayout.f(Gravity.START);
            } else {
                drawerLayout.openDrawer(Gravity.START);
            }
        });
    }

    // Syncs the drawable with the drawer: bars when closed, arrow when open.
    public void a() {
        arrow.c(drawerLayout.g(Gravity.START) ? 1 : 0);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        arrow.c(slideOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        arrow.c(1);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        arrow.c(0);
    }
}
