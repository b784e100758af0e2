// Stand-in for the image loader's loading listener, under the names this app uses; receives
// universal-image-loader's ImageLoadingListener callbacks. All callbacks do nothing by default.
package com.a.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class c implements ImageLoadingListener {
    /** Started. */
    public void a(String imageUri, View view) {
    }

    /** Complete. */
    public void a(String imageUri, View view, Bitmap loadedImage) {
    }

    /** Failed. */
    public void a(String imageUri, View view, com.a.a.b.a.b failReason) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        a(imageUri, view);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        a(imageUri, view, loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        a(imageUri, view, new com.a.a.b.a.b(failReason));
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
