// Stand-in for the support library's ActionBar, under the names this app calls.
package android.support.v7.a;

import android.app.ActionBar;

public class a {
    private final ActionBar bar;

    a(ActionBar bar) {
        this.bar = bar;
    }

    // Shows the up/home button.
    public void a(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    public void b() {
        bar.show();
    }

    public void c() {
        bar.hide();
    }

    // Whether the bar is showing.
    public boolean d() {
        return bar.isShowing();
    }
}
