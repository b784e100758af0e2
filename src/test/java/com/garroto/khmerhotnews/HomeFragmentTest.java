/*
 * Robolectric tests of the Home list on the main screen. Each test launches through the splash,
 * waits for the fetch from the local news API, and then checks the header and card rows, the
 * SQLite cache, paging through the footer, pull-to-refresh, opening details, the interstitial
 * dialog, thumbnails, the offline fallback to cache, an empty category, reload modes on resume and
 * the header fonts. Row 0 is the header item and the last row is the load-more footer. homeList is
 * the shared wait used before any row is read.
 */
package com.garroto.khmerhotnews;

import static com.garroto.khmerhotnews.AppTestSupport.launchMain;
import static com.garroto.khmerhotnews.AppTestSupport.goOffline;
import static com.garroto.khmerhotnews.AppTestSupport.launchMainController;
import static com.garroto.khmerhotnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garroto.khmerhotnews.Activity.DetailsActivity;
import com.garroto.khmerhotnews.Activity.MainActivity;
import com.garroto.khmerhotnews.AdaptorGeneral.AppController;
import com.garroto.khmerhotnews.AdaptorGeneral.AppHelper;
import com.garroto.khmerhotnews.news.hotnews.HotNewsDatabase;
import com.garroto.khmerhotnews.news.hotnews.HotNewsItem;
import com.garroto.khmerhotnews.recents.RecentDatabase;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @BeforeClass
    public static void startApi() throws Exception {
        AppTestSupport.startNewsApi();
    }

    // Waits until Home's fetch is done and the list holds rows.
    private static ListView homeList(Activity main) throws InterruptedException {
        ListView list = main.findViewById(R.id.lvHome);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefresh);
        // More than two rows means at least one card besides the header and footer, which an empty
        // list also has; the empty-category test sees exactly 2.
        waitUntil(() -> !swipe.isRefreshing() && list.getAdapter() != null && list.getAdapter().getCount() > 2);
        return list;
    }

    private static int id(ListView list, int position) {
        return ((HotNewsItem) list.getAdapter().getItem(position)).getId();
    }

    private static View footer(ListView list) {
        // getView with no view to reuse builds a fresh row, and the tests click on that copy.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private static void pullDown(View swipe) {
        long now = SystemClock.uptimeMillis();
        // A downward drag of 250 px from near the top, sent straight to the refresh layout, is
        // enough to start a refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    @Test
    public void homeShowsNewestAsHeaderAndRestAsCachedCards() throws Exception {
        MainActivity main = launchMain();
        ListView list = homeList(main);
        View header = list.getAdapter().getView(0, null, list);
        // Row 0 renders the header layout with the newest item; card rows begin at position 1 with
        // item 24.
        assertEquals(View.VISIBLE, header.findViewById(R.id.layout).getVisibility());
        assertEquals("FOOTBALL derby draws record crowd", ((TextView) header.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(24, id(list, 1));
        View row = list.getAdapter().getView(1, null, list);
        // The card shows the date as day-month-year.
        assertEquals("29-11-2026", ((TextView) row.findViewById(R.id.txDate)).getText().toString());
        // The new badge is hidden on item 24 and shown on the hot item 20 at position 5.
        assertEquals(View.GONE, row.findViewById(R.id.imgNew).getVisibility());
        // item 20 is hot
        assertEquals(View.VISIBLE, list.getAdapter().getView(5, null, list).findViewById(R.id.imgNew).getVisibility());

        // items 23 and 17 have no thumbnail and are not cached
        List<HotNewsItem> cached = new HotNewsDatabase(main).getHotNews(20);
        // The cards run from 24 down to 16, nine items; leaving out 23 and 17 gives seven cached
        // rows, with 24 first and 16 last.
        assertEquals(7, cached.size());
        assertEquals(24, cached.get(0).getId());
        assertEquals(16, cached.get(6).getId());
    }

    @Test
    public void loadMoreAppendsNextPageAndPullRefreshGoesBackToFirstPage() throws Exception {
        MainActivity main = launchMain();
        ListView list = homeList(main);
        TextView loadMore = (TextView) footer(list);
        assertEquals(main.getString(R.string.loadmore), loadMore.getText().toString());
        loadMore.performClick();
        // 21 rows are the header, 19 cards and the footer: the second page adds ten items, 15 down
        // to 6, at positions 10 to 19 after the first nine.
        waitUntil(() -> list.getAdapter().getCount() == 21);
        assertEquals(15, id(list, 10));
        assertEquals(6, id(list, 19));
        // The header row is still there after the append.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.layout).getVisibility());

        pullDown(main.findViewById(R.id.swipeRefresh));
        // isRefreshing is true right after the gesture, before the looper has run the fetch.
        assertTrue(((SwipeRefreshLayout) main.findViewById(R.id.swipeRefresh)).isRefreshing());
        // A refresh drops the second page: 11 rows again, starting from item 24.
        waitUntil(() -> list.getAdapter().getCount() == 11);
        assertEquals(24, id(list, 1));

        goOffline();
        footer(list).performClick();
        // Offline, the footer only shows a toast and leaves the row count at 11.
        assertEquals("Check your internet!", ShadowToast.getTextOfLatestToast());
        assertEquals(11, list.getAdapter().getCount());
    }

    @Test
    public void tappingCardOrHeaderRecordsItAndOpensDetails() throws Exception {
        MainActivity main = launchMain();
        ListView list = homeList(main);
        list.getAdapter().getView(1, null, list).findViewById(R.id.card_view).performClick();
        // The tap records item 24 in recents; the Intent then carries that card's id, title, date
        // and image address, which here points at an image the API fails to serve.
        assertEquals(24, new RecentDatabase(main).getAllRecents().get(0).getId());
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(24, details.getIntExtra("id", 0));
        assertEquals("Swimming records fall at SEA Games trials", details.getStringExtra("title"));
        assertEquals("29-11-2026", details.getStringExtra("date"));
        assertEquals("http://feed.example/broken/24.png", details.getStringExtra("image"));

        list.getAdapter().getView(0, null, list).findViewById(R.id.layout).performClick();
        // Tapping the header opens details for the header's own item, 25.
        assertEquals(25, shadowOf(main).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void interstitialShowsAfterFirstFetch() throws Exception {
        MainActivity main = launchMain();
        homeList(main);
        // No dialog exists right after the list loads; it shows only once 2.1 s of looper time
        // have passed.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AppTestSupport.advance(2100);
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ad.isShowing());
        assertEquals("Ad", shadowOf(ad).getMessage().toString());
    }

    @Test
    public void rowThumbnailLoadsOrShowsFailureImage() throws Exception {
        MainActivity main = launchMain();
        ListView list = homeList(main);
        // Row 3 (item 22) has a thumbnail the API serves and row 1 (item 24) one that fails; both
        // spinners hide once loading ends either way.
        View served = list.getAdapter().getView(3, null, list);
        View broken = list.getAdapter().getView(1, null, list);
        waitUntil(() -> served.findViewById(R.id.progress).getVisibility() == View.GONE
                && broken.findViewById(R.id.progress).getVisibility() == View.GONE);
        // the rounded displayer wraps only a loaded bitmap
        assertTrue(((ImageView) served.findViewById(R.id.imgthumbnail)).getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        BitmapDrawable failed = (BitmapDrawable) ((ImageView) broken.findViewById(R.id.imgthumbnail)).getDrawable();
        // A failed load shows ic_no_image, compared pixel for pixel with sameAs.
        assertTrue(failed.getBitmap().sameAs(((BitmapDrawable) main.getDrawable(R.drawable.ic_no_image)).getBitmap()));
    }

    @Test
    public void offlineListsCachedRowsOrEmptyText() throws Exception {
        HotNewsDatabase cache = new HotNewsDatabase(RuntimeEnvironment.getApplication());
        // Two items are put in the cache before launch; offline, the list can only be built from
        // it.
        cache.addHotNews(new HotNewsItem(3, "Three", "08-11-2026", true, "http://feed.example/images/news3.png"));
        cache.addHotNews(new HotNewsItem(9, "Nine", "14-11-2026", false, "http://feed.example/images/news9.png"));
        goOffline();
        MainActivity main = launchMain();
        ListView list = main.findViewById(R.id.lvHome);
        // Two cached items give four rows with item 3 at position 2, and the empty text stays
        // hidden because rows exist.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(3, id(list, 2));
        assertEquals(View.GONE, main.findViewById(R.id.txEmpty).getVisibility());

        // Deleting the cache and pulling to refresh while still offline leaves only the two fixed
        // rows and shows the empty text.
        main.deleteDatabase("HotNewsDB");
        pullDown(main.findViewById(R.id.swipeRefresh));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.txEmpty).getVisibility());
    }

    @Test
    public void emptyCategoryShowsEmptyText() throws Exception {
        // the state CategoryAdapter sets when "Health" (id 4) is chosen
        AppController.getInstance().getAppState().setCategoryId(4);
        MainActivity main = launchMain();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefresh);
        // Only the end of the refresh is awaited, since this list never gets past two rows.
        waitUntil(() -> !swipe.isRefreshing());
        TextView empty = main.findViewById(R.id.txEmpty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(main.getString(R.string.hotnews_empty), empty.getText().toString());
        assertEquals(2, ((ListView) main.findViewById(R.id.lvHome)).getAdapter().getCount());
    }

    @Test
    public void resumeFollowsReloadDataMode() throws Exception {
        ActivityController<MainActivity> controller = launchMainController();
        MainActivity main = controller.get();
        ListView list = homeList(main);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefresh);

        Object before = list.getAdapter();
        resumeWith(controller, "noCheck");
        // noCheck keeps the same adapter object, so resume did not reload.
        assertSame(before, list.getAdapter());

        resumeWith(controller, "refresh");
        // refresh puts in a new adapter that already has item 23 at position 2 by the time resume
        // returns, and leaves no spinner running.
        assertNotSame(before, list.getAdapter());
        assertFalse(swipe.isRefreshing());
        assertEquals(23, id(list, 2));

        // a fetch, not the cache (which lacks 23), gives the new rows
        Object refreshed = list.getAdapter();
        resumeWith(controller, "Check");
        // Check starts a fetch that ends in a third adapter, again with 23 at position 2.
        waitUntil(() -> !swipe.isRefreshing() && list.getAdapter() != refreshed && id(list, 2) == 23);
    }

    private static void resumeWith(ActivityController<MainActivity> controller, String mode) {
        controller.pause();
        // The mode is saved while paused, so the following resume reads it.
        AppHelper.getInstance().savePreference(controller.get(), "ReloadData", "Col1", mode);
        controller.resume();
    }

    @Test
    public void headerTitleFollowsFontSettings() throws Exception {
        ActivityController<MainActivity> controller = launchMainController();
        MainActivity main = controller.get();
        // A null parent still gives a header row whose title can be measured.
        TextView title = homeList(main).getAdapter().getView(0, null, null).findViewById(R.id.tvTitle);
        // The default is 14 sp in bold; converting through the display metrics keeps the
        // comparison right at any screen density.
        assertEquals(sp(main, 14), title.getTextSize(), 0.01);
        assertSame(Typeface.DEFAULT_BOLD, title.getTypeface());
        String[] sizes = {"Standard", "Small", "Medium", "Large"};
        // The header sizes for Standard, Small, Medium and Large; they differ from the article
        // body's 18, 15, 22 and 25.
        int[] expected = {14, 12, 16, 17};
        for (int i = 0; i < sizes.length; i++) {
            controller.pause();
            // The same title view is checked after each resume, so the new size must be applied to
            // rows that already exist.
            PreferenceManager.getDefaultSharedPreferences(main).edit().putString("pref_FontSize", sizes[i]).commit();
            controller.resume();
            assertEquals(sizes[i], sp(main, expected[i]), title.getTextSize(), 0.01);
        }
    }

    private static float sp(Activity activity, int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, activity.getResources().getDisplayMetrics());
    }
}
