/*
 * Shows the about screen: a toolbar whose back arrow closes it, a banner loaded through AdManager,
 * and a WebView that loads the about page from the API. LoadingWebViewClient keeps every link
 * inside that WebView, covers each page load with a progress dialog, and swaps in a bundled
 * offline page when a load fails.
 */
package com.garroto.khmerhotnews.Activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garroto.khmerhotnews.AdaptorGeneral.AdManager;
import com.garroto.khmerhotnews.AdaptorGeneral.AppHelper;
import com.garroto.khmerhotnews.R;
import com.google.android.gms.ads.AdView;

public class AboutActivity extends AppCompatActivity {
    private AdView adView;
    private WebView adsWebView;
    WebView aboutWebView;

    /**
     * Shows a non-cancelable progress dialog while a page loads. Only onPageFinished or
     * onReceivedError close it, and each page start closes the last dialog before opening a new one.
     */
    private class LoadingWebViewClient extends WebViewClient {
        /**
         * Null until the first onPageStarted; later callbacks assume a dialog already exists.
         */
        private ProgressDialog progressDialog;

        private LoadingWebViewClient() {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The offline asset page is itself a new load, so it triggers onPageStarted again and
            // gets its own dialog, which onPageFinished then closes.
            AboutActivity.this.aboutWebView.loadUrl("file:///android_asset/no_internet.html");
            this.progressDialog.dismiss();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            this.progressDialog.dismiss();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = new ProgressDialog(AboutActivity.this);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setMessage("Loading...");
            this.progressDialog.show();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true keeps navigation inside this WebView
            // instead of handing the URL to another app.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.this.finish();
                // Runs after finish() so the flag is written as the screen closes; it stores
                // "noCheck" under key "Col1" in the "ReloadData" preferences via AppHelper.
                AppHelper.getInstance().savePreference(AboutActivity.this.getApplicationContext(), "ReloadData", "Col1", "noCheck");
            }
        });
        this.adView = (AdView) findViewById(R.id.adView);
        this.adsWebView = (WebView) findViewById(R.id.webViewAds);
        // Both the AdView and a WebView are passed, so AdManager decides which of the two shows
        // the banner.
        AdManager.getInstance().loadBanner(this.adView, this.adsWebView, getApplicationContext());
        this.aboutWebView = (WebView) findViewById(R.id.wvAbout);
        // The client is set before loadUrl so the very first page load already gets a progress
        // dialog and link handling.
        this.aboutWebView.setWebViewClient(new LoadingWebViewClient());
        this.aboutWebView.loadUrl("https://api.example/api/v0.1/about");
    }
}
