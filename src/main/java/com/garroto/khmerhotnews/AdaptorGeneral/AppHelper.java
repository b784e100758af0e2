/*
 * Single shared helper for two jobs: reading and writing string values in named private
 * SharedPreferences, and loading images into ImageViews through Universal Image Loader with memory
 * and disk caching. Both display methods build their own DisplayImageOptions, initialise the
 * global ImageLoader, then start an asynchronous load. The options passed with each display call
 * set that call's placeholders, rounding and bitmap format.
 */
package com.garroto.khmerhotnews.AdaptorGeneral;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garroto.khmerhotnews.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class AppHelper {
    private String greeting = "Hello";
    private static AppHelper instance = null;

    private AppHelper() {
    }

    /**
     * Lazily creates the one instance on the first call.
     */
    public static AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    /**
     * Returns "0" when the column is absent, so a caller cannot tell a missing value from a stored
     * "0".
     */
    public String getPreference(Context context, String name, String column) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return prefs.getString(column, "0");
    }

    /**
     * The loading drawable shows while loading and for an empty URI, ic_no_image on failure. RGB_565
     * uses 2 bytes per pixel instead of 4 for ARGB_8888, so a 100x100 bitmap takes 20,000 bytes
     * instead of 40,000.
     */
    public void displayImage(Context context, String url, ImageView imageView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.loading)
                .showImageOnFail(R.drawable.ic_no_image)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // init runs on every call, before display; the loader keeps the first configuration and
        // ignores later ones.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options).build();
        ImageLoader.getInstance().init(config);

        // The plain listener overrides no events, so this load runs without callbacks.
        ImageLoader.getInstance().displayImage(url, imageView, options, new SimpleImageLoadingListener());

    }

    /**
     * Same as displayImage, but also drives progressBar. The bar is shown when loading starts and
     * hidden when it completes or fails, so it is cleared on both outcomes.
     */
    public void displayImageWithProgress(Context context, String url, ImageView imageView, final ProgressBar progressBar) {
        // Same options as displayImage, plus a RoundedBitmapDisplayer with a 10-pixel corner
        // radius.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.loading)
                .showImageOnFail(R.drawable.ic_no_image)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options).build();

        // As in displayImage, only the first init configures the loader. The rounding still
        // applies because these options are passed directly with the display call below.
        ImageLoader.getInstance().init(config);

        ImageLoader.getInstance().displayImage(url, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressBar.setVisibility(View.GONE);
            }
        }, new ImageLoadingProgressListener() {
            // Progress amounts are ignored; the bar only switches between visible and gone.
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
            }
        });

    }

    /**
     * commit writes to disk synchronously on the calling thread, so the value is stored before
     * this method returns; its boolean result is not checked.
     */
    public void savePreference(Context context, String pref_name, String column, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences
                (pref_name, Context.MODE_PRIVATE).edit();
        editor.putString(column, value);
        editor.commit();
    }
}
