// Stand-in for the support library's DrawableCompat, under the name this app calls.
package android.support.v4.c.a;

import android.graphics.drawable.Drawable;

public class a {
    // The drawable's layout direction.
    public static int g(Drawable drawable) {
        return drawable.getLayoutDirection();
    }
}
