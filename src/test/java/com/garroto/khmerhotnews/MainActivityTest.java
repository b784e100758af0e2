/*
 * Robolectric tests of the main screen: the drawer toggle and its category list, the offline
 * fallback, choosing a category, tabs and pager moving together, the double back press to exit,
 * and release of app state on destroy. AppTestSupport starts a news API once for the class, and
 * each test launches its own MainActivity. navigationButton and categoryList find the views the
 * tests click or read. categoryList also polls, because the categories are downloaded
 * asynchronously.
 */
package com.garroto.khmerhotnews;

import static com.garroto.khmerhotnews.AppTestSupport.launchMain;
import static com.garroto.khmerhotnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.garroto.khmerhotnews.Activity.MainActivity;
import com.garroto.khmerhotnews.AdaptorGeneral.AppController;
import com.garroto.khmerhotnews.data.category.Category;
import com.garroto.khmerhotnews.data.category.CategoryDatabase;
import com.garroto.khmerhotnews.news.hotnews.HotNewsItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Runs once before the first test, so every launch in this class talks to the news API that
     * AppTestSupport starts.
     */
    @BeforeClass
    public static void startApi() throws Exception {
        AppTestSupport.startNewsApi();
    }

    /**
     * Toolbar exposes no direct handle on its navigation button, so this walks the children and
     * picks the ImageButton whose drawable is the very navigation icon object. The reference
     * comparison tells it apart from other image buttons.
     */
    static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                return child;
            }
        }
        throw new AssertionError("no navigation button");
    }

    static ListView categoryList(MainActivity main) throws InterruptedException {
        ListView list = main.findViewById(R.id.listCategory);
        // Five rows is the count the download yields here, and the first test checks that the
        // database also holds five. Polling for a set adapter and that exact count waits out the
        // download instead of reading a half-filled list.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        return list;
    }

    @Test
    public void toggleOpensDrawerWithDownloadedCategories() throws Exception {
        MainActivity main = launchMain();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertTrue(toolbar.getNavigationIcon() instanceof android.support.v7.graphics.drawable.DrawerArrowDrawable);
        navigationButton(toolbar).performClick();
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));

        ListView list = categoryList(main);
        assertTrue(((Category) list.getAdapter().getItem(0)).getTitle().endsWith("(ALL News)"));
        assertEquals("Sports (12)", ((Category) list.getAdapter().getItem(1)).getTitle());
        assertEquals(5, new CategoryDatabase(main).getAllCategories().size());
        // getView with a null convertView inflates a fresh row, so the title and thumbnail come
        // from a row built for position 3 even if the list never laid it out.
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("Technology", ((TextView) row.findViewById(R.id.txTitle)).getText().toString());
        assertTrue(((ImageView) row.findViewById(R.id.imgthumbnail)).getDrawable() != null);
    }

    @Test
    public void offlineDrawerShowsStoredCategoriesAndToast() throws Exception {
        // The category is seeded through the application context because no activity exists yet,
        // and it is the only row the offline drawer can show.
        new CategoryDatabase(org.robolectric.RuntimeEnvironment.getApplication()).insertCategory(new Category(7, "Stored", "x", 1));
        AppTestSupport.goOffline();
        MainActivity main = launchMain();
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
        ListView list = main.findViewById(R.id.listCategory);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Stored", ((Category) list.getAdapter().getItem(0)).getTitle());
        assertEquals(View.GONE, main.findViewById(R.id.layoutSplashScreen).getVisibility());
    }

    @Test
    public void choosingCategorySetsTitleClosesDrawerAndReloadsHome() throws Exception {
        MainActivity main = launchMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        navigationButton((Toolbar) main.findViewById(R.id.toolbar)).performClick();
        ListView list = categoryList(main);
        // The click goes to the row's linearCategory view rather than through the ListView item
        // click, so the handler under test is the one on that inner layout.
        list.getAdapter().getView(1, null, list).findViewById(R.id.linearCategory).performClick();

        assertEquals("Sports ", main.getActionBar().getTitle().toString());
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Sports page 1 after its header item 25: 24, 22, 20...
        waitUntil(() -> {
            ListView home = main.findViewById(R.id.lvHome);
            // The count check keeps getItem(2) in range while the list is still filling.
            return home.getAdapter() != null && home.getAdapter().getCount() > 3
                    && ((HotNewsItem) home.getAdapter().getItem(2)).getId() == 22;
        });
    }

    @Test
    public void tabsAndPagerStayInStep() throws Exception {
        MainActivity main = launchMain();
        ViewGroup tabs = main.findViewById(R.id.tab_layout);
        ViewPager pager = main.findViewById(R.id.pager);
        // Clicking tab 1 must bring pager page 1 into view and hide page 0, so the tab strip
        // drives the pager.
        tabs.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, pager.getChildAt(1).getVisibility());
        assertEquals(View.GONE, pager.getChildAt(0).getVisibility());

        long now = SystemClock.uptimeMillis();
        // One gesture with a single down time drags from x 300 to x 20 within 100 ms. This 280 px
        // swipe to the left must move the pager from page 1 to page 2. The tab strip must then
        // bold tab 2, so the pager also drives the tabs.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 150, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 20, 100, 0));
        assertEquals(View.VISIBLE, pager.getChildAt(2).getVisibility());
        assertEquals(Typeface.BOLD, ((TextView) tabs.getChildAt(2)).getTypeface().getStyle());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        MainActivity main = launchMain();
        main.onBackPressed();
        assertEquals("Please click back again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Advancing 2100 ms puts the next press past the two-second window, so it counts as a
        // first press again. The press after it falls inside the window and finishes the activity.
        AppTestSupport.advance(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void closedMainScreenAndItsPagesStopObservingState() throws Exception {
        ActivityController<MainActivity> controller = AppTestSupport.launchMainController();
        // MainActivity.instance holds the live screen. After destroy it must be null and no
        // observer may remain on the app state, or the destroyed screen and its pages would keep
        // receiving state changes.
        assertSame(controller.get(), MainActivity.instance);
        controller.pause().stop().destroy();
        assertEquals(0, AppController.getInstance().getAppState().countObservers());
        assertNull(MainActivity.instance);
    }
}
