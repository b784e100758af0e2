/*
 * Robolectric tests of the article screen. Each test builds DetailsActivity from an Intent with
 * id, title, date and image extras and waits until the WebView gets content. The tests check the
 * inline body HTML, the URL loaded for linked or unknown items, toolbar hiding on scroll, the
 * offline dialog, the font preferences, the favourite toggle and which banner is shown. The local
 * news API is started once before the class runs, and waitUntil drives the main looper so the
 * activity's background fetch can finish.
 */
package com.garroto.khmerhotnews;

import static com.garroto.khmerhotnews.AppTestSupport.launchMain;
import static com.garroto.khmerhotnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.garroto.khmerhotnews.Activity.DetailsActivity;
import com.garroto.khmerhotnews.Activity.MainActivity;
import com.garroto.khmerhotnews.news.favorited.FavoritedDatabase;
import com.garroto.khmerhotnews.news.favorited.FavoritedItem;
import com.garroto.khmerhotnews.news.hotnews.HotNewsItem;
import com.garroto.khmerhotnews.recents.RecentDatabase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {
    @BeforeClass
    public static void startApi() throws Exception {
        AppTestSupport.startNewsApi();
    }

    private static DetailsActivity open(int id) {
        // This goes straight to the article screen without the main list; the id picks what the
        // local API returns, such as an inline body for 24, a page link for 5 and a failure for
        // 99.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        intent.putExtra("id", id).putExtra("title", "Item " + id).putExtra("date", "2026-11-10").putExtra("image", "");
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    private static WebView loaded(DetailsActivity details) throws InterruptedException {
        WebView web = details.findViewById(R.id.web);
        // Content arrives either as inline HTML through loadDataWithBaseURL or as an address
        // through loadUrl, so waiting on either covers both kinds of item.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null || shadowOf(web).getLastLoadedUrl() != null);
        return web;
    }

    private static String body(DetailsActivity details) throws InterruptedException {
        // Only valid for items served as inline HTML; for a URL item the last loadDataWithBaseURL
        // record is null and reading data throws a NullPointerException.
        return shadowOf(loaded(details)).getLastLoadDataWithBaseURL().data;
    }

    private static MenuItem favoriteItem(DetailsActivity details) throws InterruptedException {
        Menu menu = ((Toolbar) details.findViewById(R.id.toolbar)).getMenu();
        // Waiting lets the favourite entry show up even if the menu is filled after setup returns.
        waitUntil(() -> menu.findItem(R.id.action_favorited) != null);
        return menu.findItem(R.id.action_favorited);
    }

    private static void tapFavorite(DetailsActivity details) {
        ((Toolbar) details.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_favorited, 0);
    }

    private static int iconRes(MenuItem item) {
        // The shadow records which resource the icon drawable was created from, so tests compare
        // resource ids rather than bitmaps.
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    private static void drag(WebView web, int toScrollY) {
        // The finger moves against the content: up to scroll further down the page.
        int endY = toScrollY > web.getScrollY() ? 200 : 400;
        // All three events share one down time, as one gesture must; only their event times step
        // by 50 ms.
        long now = SystemClock.uptimeMillis();
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // The scroll position is set between DOWN and MOVE, so the activity sees the new scrollY
        // along with a drag in the matching direction. Example: from 0 to 400, endY is 200 and the
        // finger moves up 100 px; from 400 back to 100, endY is 400 and it moves down 100 px.
        web.scrollTo(0, toScrollY);
        web.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, endY, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, endY, 0));
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tappedCardOpensDetailsWithBodyInline() throws Exception {
        MainActivity main = launchMain();
        ListView home = main.findViewById(R.id.lvHome);
        // Position 0 is the header, so position 1 is the first card; the wait lasts until that
        // card is item 24.
        waitUntil(() -> home.getAdapter() != null && home.getAdapter().getCount() > 3
                && ((HotNewsItem) home.getAdapter().getItem(1)).getId() == 24);
        home.getAdapter().getView(1, null, home).findViewById(R.id.card_view).performClick();
        // The tap records the item in recents before the details activity is even built.
        assertTrue(new RecentDatabase(main).isRecent(24));

        Intent intent = shadowOf(main).getNextStartedActivity();
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        String html = body(details);
        // The escaped ampersand shows the body is inserted as HTML, wrapped in a font-face rule
        // for the default font file.
        assertTrue(html.contains("<p>Story 24 &amp; more details.</p>"));
        assertTrue(html.contains("@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/Hanuman.ttf\")"));
    }

    @Test
    public void toolbarHidesOnScrollUpAndShowsOnScrollDown() throws Exception {
        DetailsActivity details = open(24);
        WebView web = loaded(details);
        assertTrue(details.getActionBar().isShowing());
        drag(web, 400);
        assertFalse(details.getActionBar().isShowing());
        drag(web, 100);
        assertTrue(details.getActionBar().isShowing());
    }

    @Test
    public void itemWithUrlLoadsItAndFailedFetchLoadsBundledPage() throws Exception {
        // Item 5 carries its own page address, so the WebView loads that address instead of inline
        // HTML.
        assertEquals("http://feed.example/pages/5.html", shadowOf(loaded(open(5))).getLastLoadedUrl());

        DetailsActivity unknown = open(99);
        // An id the API does not know makes the fetch fail, which loads the bundled asset page and
        // hides the progress bar.
        assertEquals("file:///android_asset/no_internet.html", shadowOf(loaded(unknown)).getLastLoadedUrl());
        assertEquals(View.GONE, unknown.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void offlineShowsDialogWhoseOkCloses() throws Exception {
        AppTestSupport.goOffline();
        DetailsActivity details = open(24);
        // The dialog is already up once setup returns. After OK the test waits, because waitUntil
        // idles the looper between checks and so also sees a finish that is posted.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(details.getString(R.string.no_internet), shadowOf(dialog).getMessage().toString());
        assertFalse(details.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(details::isFinishing);
    }

    @Test
    public void bodyFollowsFontSizeAndTypePreferences() throws Exception {
        // "Large" stands for any other value.
        String[][] cases = {{null, "18"}, {"Standard", "18"}, {"Small", "15"}, {"Medium", "22"}, {"Large", "25"}};
        // A fresh activity is opened after each write so the new value is read at setup. Example:
        // Small gives 15, and a missing value behaves like Standard at 18.
        for (String[] c : cases) {
            prefs().edit().putString("pref_FontSize", c[0]).commit();
            WebView web = loaded(open(24));
            // c[0] is also the failure message, naming the case that failed.
            assertEquals(c[0], Integer.parseInt(c[1]), web.getSettings().getDefaultFontSize());
        }
        prefs().edit().putString("pref_FontType", "Battambang").commit();
        // The font type preference replaces the font file named in the font-face url.
        assertTrue(body(open(24)).contains("file:///android_asset/fonts/Battambang.ttf"));
    }

    @Test
    public void favoriteToggleAddsThenRemovesItem() throws Exception {
        DetailsActivity details = open(24);
        FavoritedDatabase database = new FavoritedDatabase(details);
        MenuItem item = favoriteItem(details);
        // An item not yet stored shows the outline icon.
        assertEquals(R.drawable.ic_favorite, iconRes(item));

        tapFavorite(details);
        // Each tap flips both the stored row and the icon; the stored title comes from the
        // Intent's title extra.
        assertTrue(database.isFavorited(24));
        assertEquals("Item 24", database.getAllFavorites().get(0).getTitle());
        assertEquals(R.drawable.ic_favorited, iconRes(item));
        tapFavorite(details);
        assertTrue(database.getAllFavorites().isEmpty());
        assertEquals(R.drawable.ic_favorite, iconRes(item));
    }

    @Test
    public void storedFavoriteShowsFavoritedAndFirstTapRemovesIt() throws Exception {
        // The row is stored before the screen opens, so setup must find it: the icon starts filled
        // and the first tap removes rather than adds.
        new FavoritedDatabase(RuntimeEnvironment.getApplication()).addFavorite(new FavoritedItem(24, "Stored", "d", "i", 0));
        DetailsActivity details = open(24);
        MenuItem item = favoriteItem(details);
        assertEquals(R.drawable.ic_favorited, iconRes(item));
        tapFavorite(details);
        assertFalse(new FavoritedDatabase(details).isFavorited(24));
        assertEquals(R.drawable.ic_favorite, iconRes(item));
    }

    @Test
    public void bannerShowsAdViewOrCustomHtmlFromPreferences() {
        DetailsActivity details = open(24);
        TextView adView = details.findViewById(R.id.adView);
        // With no type preference, the plain ad view shows and the ads WebView stays hidden.
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals("Ad", adView.getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.webViewAds).getVisibility());

        // colour codes and percent signs are plain HTML, not URL escapes
        prefs().edit().putString("type", "Custom").putString("content", "<b style=\"color:#c00\">50% off</b>").commit();
        DetailsActivity custom = open(24);
        WebView ads = custom.findViewById(R.id.webViewAds);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals("<b style=\"color:#c00\">50% off</b>", shadowOf(ads).getLastLoadDataWithBaseURL().data);
        // Only one banner is ever visible: the custom HTML hides the plain ad view.
        assertEquals(View.GONE, custom.findViewById(R.id.adView).getVisibility());
    }
}
