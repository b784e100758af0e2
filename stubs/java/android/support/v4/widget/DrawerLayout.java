// Stand-in for the support library's DrawerLayout, under the names this app calls: the child with
// layout_gravity start is the drawer, hidden until opened; it opens and closes at once.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    private DrawerListener listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findDrawer(Gravity.START).setVisibility(GONE);
    }

    // Whether the drawer at that edge (start or end) is open.
    public boolean isDrawerOpen(int gravity) {
        return findDrawer(gravity).getVisibility() == VISIBLE;
    }

    // Closes the drawer at that edge.
    public void closeDrawer(int gravity) {
        show(gravity, false);
    }

    public void openDrawer(int gravity) {
        show(gravity, true);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    // Opens or closes the drawer; on a change the listener hears the slide and the open or close.
    private void show(int gravity, boolean open) {
        if (isDrawerOpen(gravity) == open) {
            return;
        }
        View drawer = findDrawer(gravity);
        drawer.setVisibility(open ? VISIBLE : GONE);
        if (listener != null) {
            listener.onDrawerSlide(drawer, open ? 1 : 0);
            if (open) {
                listener.onDrawerOpened(drawer);
            } else {
                listener.onDrawerClosed(drawer);
            }
        }
    }

    // The child whose layout_gravity puts it at that edge (start or end).
    private View findDrawer(int gravity) {
        int edge = gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((((LayoutParams) child.getLayoutParams()).gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == edge) {
                return child;
            }
        }
        return null;
    }

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }
}
