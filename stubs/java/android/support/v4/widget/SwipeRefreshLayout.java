// Stand-in for the support library's SwipeRefreshLayout, under the names this app calls: a frame
// around the list with a spinner; pulling the list down from its top refreshes.
package android.support.v4.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    public static final int DEFAULT = 1;
    private final ProgressBar spinner;
    private final int touchSlop;
    private OnRefreshListener listener;
    private int distance;
    private float downY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        distance = (int) (64 * getResources().getDisplayMetrics().density);
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
    }

    // The spinner goes over the list, at the top centre.
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    // Shows or hides the spinner.
    public void setRefreshing(boolean refreshing) {
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public boolean isRefreshing() {
        return spinner.getVisibility() == VISIBLE;
    }

    // The spinner takes the first colour.
    public void setColorSchemeColors(int... colors) {
        spinner.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
    }

    // How far, in pixels, the list must be pulled down to refresh.
    public void setDistanceToTriggerSync(int distance) {
        this.distance = distance;
    }

    // The spinner has one size, the DEFAULT one.
    public void setSize(int size) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pull(event);
        return true;
    }

    // Follows a touch; true once it moved down beyond the touch slop while the list (the first
    // child) is at its top and no refresh runs. Released beyond the distance, it shows the spinner
    // and calls onRefresh.
    private boolean pull(MotionEvent event) {
        float dy = event.getY() - downY;
        boolean pulling = dy > touchSlop && !isRefreshing() && !getChildAt(0).canScrollVertically(-1);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return pulling;
            case MotionEvent.ACTION_UP:
                if (pulling && dy > distance) {
                    setRefreshing(true);
                    listener.onRefresh();
                }
                return pulling;
            default:
                return false;
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
