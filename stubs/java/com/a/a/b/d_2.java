// Stand-in for the image loader, under the names this app calls; hands on to
// universal-image-loader's ImageLoader.
package com.a.a.b;

import android.widget.ImageView;

import com.a.a.b.f.b;
import com.a.a.b.f.c;
import com.nostra13.universalimageloader.core.ImageLoader;

public class d_2 {
    private static final d_2 instance = new d_2();

    public static d_2 a() {
        return instance;
    }

    /** UIL keeps the first configuration and ignores later ones. */
    public void a(e_2 config) {
        ImageLoader.getInstance().init(config.configuration);
    }

    public void a(String uri, ImageView imageView, c_2 options, c listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options.options, listener);
    }

    public void a(String uri, ImageView imageView, c_2 options, c listener, b progressListener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options.options, listener,
                (imageUri, view, current, total) -> progressListener.a(imageUri, view, current, total));
    }
}
