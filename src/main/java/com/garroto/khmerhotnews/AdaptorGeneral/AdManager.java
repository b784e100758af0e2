/*
 * Single shared helper that shows AdMob ads: a banner or custom HTML in a WebView, chosen by
 * preferences, plus one interstitial. initialize creates the interstitial only when
 * ConnectionChecker reports a connection, then calls loadInterstitial. loadInterstitial requests
 * the ad and starts a 2-second timer. When the timer ends, showAdOrRetry shows the ad if it is
 * loaded and otherwise calls loadInterstitial again. So it polls every 2 seconds until the ad is
 * ready, then shows it.
 */
package com.garroto.khmerhotnews.AdaptorGeneral;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
    private static AdManager instance = null;
    private InterstitialAd interstitialAd;
    private boolean waiting;
    private CountDownTimer timer;
    private long remainingMillis;
    private ConnectionChecker connectionChecker;
    private Boolean connected = false;
    private String tag = "Class Add Ads";

    private AdManager() {
    }

    /**
     * Lazily creates the one instance on the first call; later calls return the same object.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Cancels any running countdown first, so only one timer drives the retry loop. Ticks every 50
     * ms record the time left in remainingMillis.
     */
    private void createTimer(long milliseconds) {
        if (timer != null) {
            timer.cancel();
        }

        timer = new CountDownTimer(milliseconds, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                waiting = false;
                showAdOrRetry();
            }
        };
    }


    private void startTimer(long milliseconds) {
        waiting = true;
        remainingMillis = milliseconds;
        createTimer(remainingMillis);
        timer.start();
    }

    /**
     * Showing starts no new timer, which ends the polling loop; loading calls loadInterstitial,
     * which restarts the 2-second wait.
     */
    private void showAdOrRetry() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            loadInterstitial();
        }
    }

    public void initialize(Context context, String interstitialAdId) {
        connectionChecker = new ConnectionChecker(context);
        connected = connectionChecker.isConnected();
        if (connected) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(interstitialAdId);
            loadInterstitial();
        }
    }

    /**
     * Reads "type" and "content" from the default preferences. Only a type equal to "custom", in
     * any letter case, shows the WebView; a missing type ("") falls through to the AdMob banner.
     * Exactly one of the two views is made visible.
     */
    public void loadBanner(AdView adView, WebView webView, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String adType = prefs.getString("type", "");
        String bannerString = prefs.getString("content", "");
        if (adType.equalsIgnoreCase("custom")) {
            // Custom Ads
            webView.setVisibility(View.VISIBLE);
            adView.setVisibility(View.GONE);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            // Loaded as HTML with JavaScript enabled; '#' and '%' stay plain characters.
            webView.loadDataWithBaseURL(null, bannerString, "text/html", "UTF-8", null);
        } else {
            webView.setVisibility(View.GONE);
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    public void loadInterstitial() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
        startTimer(2000);
    }
}
