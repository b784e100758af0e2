// Stand-in for the image loader's progress listener, under the names this app uses.
package com.a.a.b.f;

import android.view.View;

public interface b {
    void a(String imageUri, View view, int current, int total);
}
