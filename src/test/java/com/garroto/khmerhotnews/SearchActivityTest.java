/*
 * Robolectric tests of the search screen, opened from the main screen's search menu item. A
 * keyboard search sends a request, shows a progress dialog while it runs, and then fills the
 * result list or shows the empty text. An empty query or an offline device sends no request.
 * search types a query and fires the keyboard action, and awaitAnswer waits for that request's
 * progress dialog to close.
 */
package com.garroto.khmerhotnews;

import static com.garroto.khmerhotnews.AppTestSupport.launchMain;
import static com.garroto.khmerhotnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garroto.khmerhotnews.Activity.MainActivity;
import com.garroto.khmerhotnews.Activity.SearchActivity;
import com.garroto.khmerhotnews.news.hotnews.HotNewsItem;
import com.google.android.gms.ads.AdView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @BeforeClass
    public static void startApi() throws Exception {
        AppTestSupport.startNewsApi();
    }

    private static SearchActivity openSearch() {
        MainActivity main = launchMain();
        // clickMenuItem returns whether the item was handled, so the test fails if the search item
        // does nothing.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_search));
        return AppTestSupport.startNext(main, SearchActivity.class);
    }

    private static void search(SearchActivity search, String query) {
        EditText field = search.findViewById(R.id.edSearch);
        field.setText(query);
        // Firing IME_ACTION_SEARCH on the field is what the keyboard's search key does, so no
        // button is pressed.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    // Waits until the progress dialog of the search is gone.
    private static void awaitAnswer() throws InterruptedException {
        Dialog progress = ShadowDialog.getLatestDialog();
        // A ProgressDialog as the latest dialog shows that a request went out; the wait ends once
        // it is dismissed.
        assertTrue(progress instanceof ProgressDialog);
        waitUntil(() -> !progress.isShowing());
    }

    private static int idAt(ListView list, int position) {
        return ((HotNewsItem) list.getAdapter().getItem(position)).getId();
    }

    @Test
    public void keyboardSearchListsResultsOrEmptyText() throws Exception {
        SearchActivity search = openSearch();
        AdView ad = search.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals("Ad", ad.getText().toString());
        ListView list = search.findViewById(R.id.lvSearch);
        View empty = search.findViewById(R.id.txEmpty);

        search(search, "football");
        awaitAnswer();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(25, idAt(list, 0));
        assertEquals(1, idAt(list, 2));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());

        search(search, "កីឡា");
        // the shown results stay as the list counted them until the new ones arrive
        assertEquals(list.getCount(), list.getAdapter().getCount());
        awaitAnswer();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(16, idAt(list, 0));
        assertEquals(7, idAt(list, 1));

        search(search, "zzzz");
        awaitAnswer();
        // A query with no hits hides the list rather than showing it empty.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void emptyQueryOrOfflineSendsNoRequest() throws Exception {
        SearchActivity search = openSearch();
        search(search, "");
        assertEquals(View.GONE, search.findViewById(R.id.lvSearch).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.txEmpty).getVisibility());
        // With an empty query no ProgressDialog may appear, so no request was sent.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        AppTestSupport.goOffline();
        search(search, "football");
        // This offline toast text is lower case, unlike the main screen's, and must match exactly.
        assertEquals("no internet connection!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void clearButtonEmptiesFieldAndBackButtonLeaves() throws Exception {
        SearchActivity search = openSearch();
        TextView field = search.findViewById(R.id.edSearch);
        field.setText("world cup");
        // The clear icon empties the field but must not close the screen; only the back icon does.
        search.findViewById(R.id.imgClear).performClick();
        assertEquals("", field.getText().toString());
        assertFalse(search.isFinishing());
        search.findViewById(R.id.imgBackPress).performClick();
        assertTrue(search.isFinishing());
    }
}
