// Stand-in for the support library's ViewPager, under the names this app calls: one frame per
// page, only the current one shown; a horizontal swipe moves one page.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private FragmentPagerAdapter adapter;
    private Fragment[] fragments;
    private int current;
    private float downX;
    private float downY;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // Removes the previous adapter's pages and fragments, then gives every page a frame of its own
    // holding a new fragment from this adapter. The current page index is kept.
    public void setAdapter(FragmentPagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.removePages(fragments);
            removeAllViews();
        }
        View[] pages = new View[adapter.getCount()];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = new FrameLayout(getContext());
            pages[i].setId(View.generateViewId());
            pages[i].setVisibility(i == current ? VISIBLE : GONE);
            addView(pages[i]);
        }
        this.adapter = adapter;
        fragments = adapter.addPages(pages);
    }

    // Shows that page and tells the listeners, if it is another existing page.
    public void setCurrentItem(int item) {
        if (item == current || item < 0 || item >= getChildCount()) {
            return;
        }
        getChildAt(current).setVisibility(GONE);
        getChildAt(item).setVisibility(VISIBLE);
        current = item;
        for (OnPageChangeListener listener : listeners) {
            listener.onPageSelected(item);
        }
    }

    // Every page stays alive anyway.
    public void setOffscreenPageLimit(int limit) {
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swipe(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        swipe(event);
        return true;
    }

    // Follows a touch; true once it moved more across than down and beyond the touch slop. Released
    // so, it moves one page: finger going left shows the next page, right the previous one.
    private boolean swipe(MotionEvent event) {
        float dx = event.getX() - downX;
        boolean across = Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return across;
            case MotionEvent.ACTION_UP:
                if (across) {
                    setCurrentItem(dx < 0 ? current + 1 : current - 1);
                }
                return across;
            default:
                return false;
        }
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
