/*
 * Robolectric tests of the Recent and Favorite tabs. Seeded database rows must appear newest
 * first, and a tap opens DetailsActivity with the item id. A long press leads through an option
 * dialog and a PopupMessage confirmation to deleting one row or all rows. The helpers chain in
 * that order: openTab shows a pager page, card lays out and returns a row, chooseOption
 * long-presses it and captures the PopupMessage intent, and answer runs that intent and presses a
 * dialog button. The delete tests cycle the activity with pause and resume before reading the
 * adapter again.
 */
package com.garroto.khmerhotnews;

import static com.garroto.khmerhotnews.AppTestSupport.launchMain;
import static com.garroto.khmerhotnews.AppTestSupport.launchMainController;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garroto.khmerhotnews.Activity.DetailsActivity;
import com.garroto.khmerhotnews.Activity.MainActivity;
import com.garroto.khmerhotnews.Activity.PopupMessage;
import com.garroto.khmerhotnews.news.favorited.FavoritedDatabase;
import com.garroto.khmerhotnews.news.favorited.FavoritedItem;
import com.garroto.khmerhotnews.recents.RecentDatabase;
import com.garroto.khmerhotnews.recents.RecentItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RecentFavoriteTest {
    /**
     * The application context lets the tests seed the databases before any activity exists.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startApi() throws Exception {
        AppTestSupport.startNewsApi();
    }

    /**
     * Stores ids 13, 6 and 20 with last argument 0, 1 and 2. The tab is expected to show 20, 6,
     * 13, the reverse of this insertion order and of that argument, not the order of the date
     * strings. Item 6 carries a null image URL.
     */
    private void storeRecents() {
        RecentDatabase db = new RecentDatabase(app);
        db.addRecent(new RecentItem(13, "Football: national team names squad", "18-11-2026", "http://feed.example/images/news13.png", 0));
        db.addRecent(new RecentItem(6, "Mobile banking grows in Cambodia", "11-11-2026", null, 1));
        db.addRecent(new RecentItem(20, "World Cup dreams for young players", "25-11-2026", "http://feed.example/images/news20.png", 2));
    }

    /**
     * Stores ids 3 and 25 with last argument 0 and 1; they are expected back as 25, then 3.
     */
    private void storeFavorites() {
        FavoritedDatabase db = new FavoritedDatabase(app);
        db.addFavorite(new FavoritedItem(3, "New smartphone factory opens", "08-11-2026", "http://feed.example/images/news3.png", 0));
        db.addFavorite(new FavoritedItem(25, "FOOTBALL derby draws record crowd", "30-11-2026", "http://feed.example/images/news25.png", 1));
    }

    private static View openTab(MainActivity main, int tab) {
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(tab).performClick();
        View page = ((ViewGroup) main.findViewById(R.id.pager)).getChildAt(tab);
        assertEquals(View.VISIBLE, page.getVisibility());
        return page;
    }

    // The row as the list laid it out.
    private static View card(ListView list, int position) {
        // Running pending main-looper work lets the list lay out its rows. The equal-count check
        // ensures every row has a child view, so a position is also a child index.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list.getAdapter().getCount(), list.getChildCount());
        return list.getChildAt(position).findViewById(R.id.card_view);
    }

    private static int idAt(ListView list, int position) {
        Object item = list.getAdapter().getItem(position);
        // Anything that is not a RecentItem is cast to FavoritedItem, so one helper serves both
        // tabs.
        return item instanceof RecentItem ? ((RecentItem) item).getId() : ((FavoritedItem) item).getId();
    }

    // Long press on the card, choose an option, return the PopupMessage intent the adapter sent.
    private static Intent chooseOption(MainActivity main, ListView list, int position, int option) {
        // performLongClick returns true only when a handler consumed the press, so a card without
        // a long-press listener fails here.
        assertTrue(card(list, position).performLongClick());
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        // getNextStartedActivity takes the intent off the recorded queue, so each call sees the
        // next start.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PopupMessage.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    // Starts PopupMessage with the intent, checks its dialog text and presses the button.
    private static void answer(Intent intent, String title, String message, int button) {
        // Each call builds a new PopupMessage from the intent, so one intent can be answered
        // twice, as the recent test does with cancel and then confirm.
        Activity popup = Robolectric.buildActivity(PopupMessage.class, intent).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        // Idling the main looper lets work queued by the click run before the popup's finish state
        // and the database are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void recentTabListsNewestFirstAndOpensItem() throws Exception {
        storeRecents();
        MainActivity main = launchMain();
        // With only recents stored, the Favorite page must show its empty text; this is checked
        // before switching to Recent.
        assertEquals(View.VISIBLE, openTab(main, 2).findViewById(R.id.txEmpty).getVisibility());
        View page = openTab(main, 1);
        ListView list = page.findViewById(R.id.lvRecent);
        assertEquals(View.GONE, page.findViewById(R.id.txEmpty).getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(20, idAt(list, 0));
        assertEquals(6, idAt(list, 1));
        assertEquals(13, idAt(list, 2));
        View row = card(list, 1);
        assertEquals("Mobile banking grows in Cambodia", ((TextView) row.findViewById(R.id.txTitle)).getText().toString());

        // Tapping the card must start DetailsActivity with that row's id in the "id" extra.
        row.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(6, details.getIntExtra("id", 0));
    }

    @Test
    public void favoriteTabListsNewestFirstAndOpensItem() throws Exception {
        storeFavorites();
        MainActivity main = launchMain();
        assertEquals(View.VISIBLE, openTab(main, 1).findViewById(R.id.txEmpty).getVisibility());
        View page = openTab(main, 2);
        ListView list = page.findViewById(R.id.lvFavorited);
        assertEquals(View.GONE, page.findViewById(R.id.txEmpty).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(25, idAt(list, 0));
        assertEquals(3, idAt(list, 1));

        card(list, 0).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(25, details.getIntExtra("id", 0));
    }

    @Test
    public void recentDeleteOneAndAllAfterConfirmation() throws Exception {
        storeRecents();
        ActivityController<MainActivity> controller = launchMainController();
        MainActivity main = controller.get();
        View page = openTab(main, 1);
        ListView list = page.findViewById(R.id.lvRecent);
        RecentDatabase db = new RecentDatabase(app);

        Intent one = chooseOption(main, list, 1, R.id.txDeleteOne);
        assertEquals("recent_delete_one", one.getStringExtra("check"));
        assertEquals(6, one.getIntExtra("id", 0));
        // Cancelling leaves all three rows. Only the positive button deletes, and after it item 6
        // is gone.
        answer(one, "Delete", "Recent item will be deleted.Delete?", AlertDialog.BUTTON_NEGATIVE);
        assertEquals(3, db.getCount());
        answer(one, "Delete", "Recent item will be deleted.Delete?", AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, db.getCount());
        assertFalse(db.isRecent(6));
        // After pause and resume the list must hold rows 20 and 13, so position 1 is 13.
        controller.pause().resume();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(13, idAt(list, 1));

        // Delete all is chosen from row 0 of the two remaining rows. After confirming, the
        // database is empty and the page falls back to its empty text.
        Intent all = chooseOption(main, list, 0, R.id.txDeleteAll);
        assertEquals("recent_delete_all", all.getStringExtra("check"));
        answer(all, "Delete All", "Are you sure to delete all items?", AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, db.getCount());
        controller.pause().resume();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.txEmpty).getVisibility());
    }

    @Test
    public void favoriteDeleteOneAndAllAfterConfirmation() throws Exception {
        storeFavorites();
        ActivityController<MainActivity> controller = launchMainController();
        MainActivity main = controller.get();
        View page = openTab(main, 2);
        ListView list = page.findViewById(R.id.lvFavorited);
        FavoritedDatabase db = new FavoritedDatabase(app);

        // Row 0 is item 25, the newest favorite, so deleting it must leave only item 3.
        Intent one = chooseOption(main, list, 0, R.id.txDeleteOne);
        assertEquals("favorited_delete_one", one.getStringExtra("check"));
        assertEquals(25, one.getIntExtra("id", 0));
        answer(one, "Delete", "Favorite item will be deleted.Delete?", AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, db.countFavorites());
        assertTrue(db.isFavorited(3));
        controller.pause().resume();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(3, idAt(list, 0));

        Intent all = chooseOption(main, list, 0, R.id.txDeleteAll);
        assertEquals("favorited_delete_all", all.getStringExtra("check"));
        answer(all, "Delete All", "Are you sure to delete all items?", AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, db.countFavorites());
        controller.pause().resume();
        assertEquals(View.VISIBLE, page.findViewById(R.id.txEmpty).getVisibility());
    }
}
