// Stand-in for the design library's NavigationView, under the names this app calls: a frame in
// the drawer that holds the category list.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.FrameLayout;

public class NavigationView extends FrameLayout {
    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The frame shows no menu, so no item is ever selected and the listener is not kept.
    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
