// Stand-in for the ad SDK's InterstitialAd, under the names this app calls; a requested ad is
// loaded at once and shown as a plain dialog with the text "Ad".
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    /** Is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Is loading: never, as loadAd loads at once. */
    public boolean b() {
        return false;
    }

    /** Show; the shown ad is used up. */
    public void c() {
        loaded = false;
        new AlertDialog.Builder(context).setMessage("Ad").show();
    }
}
