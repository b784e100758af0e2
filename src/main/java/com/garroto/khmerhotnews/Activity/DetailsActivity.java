/*
 * Displays one news article chosen by the intent's id, lets the user mark it as a favorite, and
 * hides the action bar while the page scrolls up. onCreate reads id, title, date and image from
 * the intent, starts the banner, and calls loadDetails, which either shows an offline dialog or
 * runs LoadDetailsTask. That task fetches the article JSON off the main thread into description
 * and url. Its onPostExecute then shows the bundled offline page or calls loadContent. loadContent
 * configures the WebView and loads either the url or the description wrapped by buildHtml. The
 * favorite menu item adds or removes a FavoritedItem in FavoritedDatabase, with addFavorite
 * recording which action the next tap performs.
 */
package com.garroto.khmerhotnews.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garroto.khmerhotnews.AdaptorGeneral.NewsApiClient;
import com.garroto.khmerhotnews.AdaptorGeneral.AdManager;
import com.garroto.khmerhotnews.AdaptorGeneral.AppHelper;
import com.garroto.khmerhotnews.AdaptorGeneral.ConnectionChecker;
import com.garroto.khmerhotnews.AdaptorGeneral.NewsHolder;
import com.garroto.khmerhotnews.R;
import com.garroto.khmerhotnews.news.favorited.FavoritedDatabase;
import com.garroto.khmerhotnews.news.favorited.FavoritedItem;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ObservableWebView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.gms.ads.AdView;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsActivity extends AppCompatActivity implements ObservableScrollViewCallbacks {
    public static final String TAG = DetailsActivity.class.getSimpleName();
    private AdView adView;
    /**
     * True means the next tap on the favorite item adds the article; onPrepareOptionsMenu sets it
     * false when the article is already stored.
     */
    private boolean addFavorite = true;
    private Boolean connected = false;
    private ConnectionChecker connectionChecker = new ConnectionChecker(this);
    private String date = "";
    private String description;
    private FavoritedDatabase database;
    private NewsHolder holder;
    private String image = "";
    /**
     * Stays 0 when the intent carries no "id" extra, and that 0 is then used in the request URL
     * and database calls.
     */
    private int newsId = 0;
    private ProgressBar progressBar;
    private SharedPreferences preferences;
    private String title = "";
    private Toolbar toolbar;
    private String url = "";
    private ObservableWebView webView;
    private WebView adsWebView;

    /**
     * Writes into the activity's holder, description and url fields from the background thread;
     * onPostExecute reads them back on the main thread.
     */
    private class LoadDetailsTask extends AsyncTask<Void, Void, Void> {
        Boolean fetchFail;

        private LoadDetailsTask() {
            // Starts as failed and is cleared only once an "id" is parsed, so any JSON or runtime
            // exception leaves it true and leads to the offline page.
            this.fetchFail = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // For newsId 42 the request goes to ".../news/42?type=html".
                JSONObject jsonObject = new NewsApiClient().fetchJson("https://api.example/api/v0.1/news/" + DetailsActivity.this.newsId + "?type=html");
                    DetailsActivity.this.holder.setValue(jsonObject.getInt("id"));
                    DetailsActivity.this.description = jsonObject.getString("description");
                    if (!jsonObject.isNull("id")) {
                        this.fetchFail = false;
                    }
                    // url is optional; when absent it keeps its "" default, which loadContent
                    // takes as the signal to render description inline.
                    if (!jsonObject.isNull("url")) {
                        DetailsActivity.this.url = jsonObject.getString("url");
                    }
            } catch (JSONException e) {
                Log.e(DetailsActivity.TAG, "Error load data from json servers");
            } catch (RuntimeException e) {
                Log.e(DetailsActivity.TAG, e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // The progress bar is hidden here because no page will load to trigger
                // PageWebViewClient.onPageFinished.
                if (this.fetchFail) {
                    DetailsActivity.this.webView.loadUrl("file:///android_asset/no_internet.html");
                    DetailsActivity.this.progressBar.setVisibility(View.GONE);
                    return;
                }
                DetailsActivity.this.loadContent();
            } catch (RuntimeException e) {
                Log.e("DatailActivity", "Error on PostExecute");
            }
        }
    }

    /**
     * Only removes the progress bar when a page finishes and keeps link clicks inside the same
     * WebView.
     */
    private class PageWebViewClient extends WebViewClient {
        private PageWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            DetailsActivity.this.progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    public String buildHtml(String html, String font) {
        String css = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/" + font + "\")}body {font-family: MyFont;}body {font-family: MyFont;font-style: normal;}\n" + "iframe {max-width: 100%;height: 45%;" + "</style></head><body>";
        return css + html + "</body></html>";
    }

    /**
     * Called only after a successful fetch, so description or url is already filled in.
     */
    void loadContent() {
        this.webView.setScrollViewCallbacks(this);
        this.webView.setWebViewClient(new PageWebViewClient());
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.setScrollbarFadingEnabled(false);
        // The font preference defaults to "Hanuman"; ".ttf" is appended later to build the asset
        // file name.
        String font = this.preferences.getString("pref_FontType", "Hanuman");
        String fontSize = this.preferences.getString("pref_FontSize", "null");
        // Missing or "Standard" gives 18, "Small" 15, "Medium" 22, and any other stored value 25.
        if (fontSize.equals("null")) {
            webSettings.setDefaultFontSize(18);
        } else if (fontSize.equals("Standard")) {
            webSettings.setDefaultFontSize(18);
        } else if (fontSize.equals("Small")) {
            webSettings.setDefaultFontSize(15);
        } else if (fontSize.equals("Medium")) {
            webSettings.setDefaultFontSize(22);
        } else {
            webSettings.setDefaultFontSize(25);
        }
        // With no url the fetched description is rendered locally through buildHtml; otherwise the
        // article's own url is loaded.
        if (this.url.equals("")) {
            this.webView.loadDataWithBaseURL("", buildHtml(this.description, font + ".ttf"), "text/html", "UTF-8", null);
        } else {
            this.webView.loadUrl(this.url);
        }
    }

    public void loadDetails() {
        // Offline, no request is made and a non-cancelable dialog is shown whose only button
        // closes the screen.
        this.connected = this.connectionChecker.isConnected();
        if (this.connected) {
            new LoadDetailsTask().execute();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.no_internet));
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DetailsActivity.this.finish();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailsActivity.this.finish();
            }
        });
        this.holder = new NewsHolder();
        this.database = new FavoritedDatabase(getApplicationContext());
        Intent intent = getIntent();
        this.newsId = intent.getIntExtra("id", 0);
        this.title = intent.getStringExtra("title");
        this.date = intent.getStringExtra("date");
        this.image = intent.getStringExtra("image");
        this.adView = (AdView) findViewById(R.id.adView);
        this.adsWebView = (WebView) findViewById(R.id.webViewAds);
        AdManager.getInstance().loadBanner(this.adView, this.adsWebView, getApplicationContext());
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The task's results reach webView and progressBar only in onPostExecute, which runs on
        // the main thread after onCreate returns, so these lookups below still happen before those
        // fields are used.
        loadDetails();
        this.webView = (ObservableWebView) findViewById(R.id.web);
        this.progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public void onScrollChanged(int scrollY, boolean initialScroll, boolean dragging) {
    }

    /**
     * Only UP and DOWN are handled, each guarded by the opposite result of ab.isShowing(). A null
     * getSupportActionBar() skips everything.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            if (scrollState == ScrollState.UP) {
                if (ab.isShowing()) {
                    ab.hide();
                }
            } else if (scrollState == ScrollState.DOWN && !ab.isShowing()) {
                ab.show();
            }
        }
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_favorited) {
            // Any exception from the database calls is caught and logged, leaving the icon and
            // addFavorite as they were at that point.
            int sort;
            try {
                if (this.addFavorite) {
                    // The count taken before inserting is passed as the item's sort value. With 3
                    // saved favorites it is 3.
                    sort = this.database.countFavorites();
                    Toast.makeText(getApplication(), "Add News to favorite!", Toast.LENGTH_LONG).show();
                    item.setIcon(R.drawable.ic_favorited);
                    this.database.addFavorite(new FavoritedItem(this.newsId, this.title, this.date, this.image, sort));
                    this.addFavorite = false;
                } else {
                    // A removal happens only if the article is really stored, but addFavorite
                    // returns to true either way so the next tap adds it again.
                    if (this.database.isFavorited(this.newsId)) {
                        this.database.removeFavorite(new FavoritedItem(this.newsId, this.title, this.date, this.image));
                        item.setIcon(R.drawable.ic_favorite);
                        this.database.isFavorited(this.newsId);
                    }
                    this.addFavorite = true;
                }
            } catch (Exception e) {
                Log.e("OptionsItemSelect", "Error");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs before the menu is shown, so the icon reflects the database state; it sets
        // addFavorite false when the article is stored but leaves it unchanged otherwise.
        MenuItem menuItem = menu.findItem(R.id.action_favorited);
        try {
            this.database.isFavorited(this.newsId);
            if (this.database.isFavorited(this.newsId)) {
                this.addFavorite = false;
                menuItem.setIcon(getResources().getDrawable(R.drawable.ic_favorited));
            } else {
                menuItem.setIcon(getResources().getDrawable(R.drawable.ic_favorite));
            }
        } catch (Exception e) {
            Log.e("PrepareOptionMenu", e.toString());
        }
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Writes the same "noCheck" value under "ReloadData"/"Col1" that the about screen writes
        // when it is closed.
        AppHelper.getInstance().savePreference(getApplicationContext(), "ReloadData", "Col1", "noCheck");
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy() so its resources are released while
        // the activity is still being torn down.
        this.webView.destroy();
        super.onDestroy();
        finish();
    }
}
