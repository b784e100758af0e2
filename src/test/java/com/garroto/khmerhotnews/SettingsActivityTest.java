/*
 * Robolectric tests of the settings screen opened from the main menu. The font type and size lists
 * show their value as summary and keep it across screens. The share, rate and about rows start the
 * expected intents. The about page shows a progress dialog while loading and a bundled offline
 * page on error. clickRow clicks a row of the preference list and returns the intent it started,
 * so the row tests inspect intents rather than launched screens.
 */
package com.garroto.khmerhotnews;

import static com.garroto.khmerhotnews.AppTestSupport.launchMain;
import static com.garroto.khmerhotnews.AppTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.garroto.khmerhotnews.Activity.AboutActivity;
import com.garroto.khmerhotnews.Activity.MainActivity;
import com.garroto.khmerhotnews.Activity.SettingsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @BeforeClass
    public static void startApi() throws Exception {
        AppTestSupport.startNewsApi();
    }

    private static SettingsActivity openSettings() {
        MainActivity main = launchMain();
        shadowOf(main).clickMenuItem(R.id.action_setting);
        return startNext(main, SettingsActivity.class);
    }

    private static Intent clickRow(SettingsActivity settings, int position) {
        ListView list = settings.findViewById(android.R.id.list);
        // android.R.id.list is the preference screen's list. The tests below use row 2 for share,
        // 3 for rate and 4 for about.
        list.performItemClick(null, position, 0);
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void fontListsKeepValueAndSummary() {
        SettingsActivity settings = openSettings();
        ListPreference type = (ListPreference) settings.findPreference("pref_FontType");
        assertEquals("Default", type.getSummary());
        assertEquals("Standard", ((ListPreference) settings.findPreference("pref_FontSize")).getSummary());

        // what the list's dialog does when an entry is chosen
        if (type.getOnPreferenceChangeListener().onPreferenceChange(type, "Hanuman")) {
            type.setValue("Hanuman");
        }
        assertEquals("Hanuman", PreferenceManager.getDefaultSharedPreferences(settings).getString("pref_FontType", null));
        assertEquals("Hanuman", type.getSummary());

        // A freshly built SettingsActivity must take its summary from the stored value, not the
        // default.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Hanuman", again.findPreference("pref_FontType").getSummary());
    }

    @Test
    public void shareAndRateOpenTheStoreLink() {
        SettingsActivity settings = openSettings();
        Intent chooser = clickRow(settings, 2);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share intent in EXTRA_INTENT, and its text is the same store
        // link the rate row opens.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.garroto.khmerhotnews", share.getStringExtra(Intent.EXTRA_TEXT));

        Intent rate = clickRow(settings, 3);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.garroto.khmerhotnews", rate.getDataString());
    }

    @Test
    public void aboutLoadsPageBehindProgressAndOfflinePageOnError() {
        SettingsActivity settings = openSettings();
        Intent intent = clickRow(settings, 4);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        WebView page = about.findViewById(R.id.wvAbout);
        assertEquals("https://api.example/api/v0.1/about", shadowOf(page).getLastLoadedUrl());

        // The test calls the page's WebViewClient callbacks directly to play the load events the
        // screen reacts to.
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://api.example/api/v0.1/about", null);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // An error for the about address must close the dialog and load the bundled asset page
        // instead.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "offline", "https://api.example/api/v0.1/about");
        assertFalse(progress.isShowing());
        assertEquals("file:///android_asset/no_internet.html", shadowOf(page).getLastLoadedUrl());

        // a redirect starts a second page before the first has finished
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://api.example/api/v0.1/about", null);
        ProgressDialog first = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Two starts and one finish: the single onPageFinished must leave neither the first dialog
        // nor the latest one showing, so a redirect cannot leave a progress dialog on screen.
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://api.example/about", null);
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://api.example/about");
        assertFalse(first.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
