package com.garroto.khmerhotnews.AdaptorGeneral;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.garroto.khmerhotnews.R;

/**
 * Singleton with helpers for string preferences and image display.
 */
public class AppHelper {
    private String greeting = "Hello";
    private static AppHelper instance = null;

    private AppHelper() {
    }

    public static AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    /**
     * Gives "0" when the column is missing.
     */
    public String getPreference(Context context, String name, String column) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        String result = prefs.getString(column, "0");
        return result;
    }

    /**
     * The loading drawable fills the first two builder slots and ic_no_image the third. RGB_565
     * uses 2 bytes per pixel instead of 4 for ARGB_8888, so a 100x100 bitmap takes 20,000 bytes
     * instead of 40,000.
     */
    public void displayImage(Context context, String url, ImageView imageView) {
        c_2 options = new c_2.a()
                .a(R.drawable.loading)
                .b(R.drawable.loading)
                .c(R.drawable.ic_no_image)
                .a(true).b(true).c(true)
                .a(Bitmap.Config.RGB_565)
                .a();

        // The loader is configured with these options on every call, before display.
        e_2 config = new e_2.a(context).a(options).a();
        d_2.a().a(config);

        d_2.a().a(url, imageView, options, new com.a.a.b.f.c());

    }

    /**
     * Same as displayImage, but also drives progressBar. The bar is shown in the two-argument
     * callback and hidden in the callbacks receiving a Bitmap or a failure reason, so it is
     * cleared on both outcomes.
     */
    public void displayImageWithProgress(Context context, String url, ImageView imageView, final ProgressBar progressBar) {
        c_2 options = new c_2.a()
                .a(R.drawable.loading)
                .b(R.drawable.loading)
                .c(R.drawable.ic_no_image)
                .a(true).b(true).c(true)
                .a(new com.a.a.b.c.b(10))
                .a(Bitmap.Config.RGB_565)
                .a();

        e_2 config = new e_2.a(context).a(options).a();

        d_2.a().a(config);

        d_2.a().a(url, imageView, options, new com.a.a.b.f.c() {
            @Override
            public void a(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void a(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void a(String imageUri, View view, com.a.a.b.a.b failReason) {
                progressBar.setVisibility(View.GONE);
            }
        }, new com.a.a.b.f.b() {
            // Progress callback left empty, so the bar shows no percentage.
            @Override
            public void a(String imageUri, View view, int current, int total) {
            }
        });

    }

    /**
     * commit() writes synchronously and returns only after the write, unlike apply().
     */
    public void savePreference(Context context, String pref_name, String column, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences
                (pref_name, Context.MODE_PRIVATE).edit();
        editor.putString(column, value);
        editor.commit();
    }
}
