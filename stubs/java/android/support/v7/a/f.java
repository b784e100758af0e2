// Stand-in for the support library's AppCompatActivity, under the names this app calls.
package android.support.v7.a;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class f extends Activity {
    // Makes the toolbar the action bar (the theme must supply no action bar of its own).
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    // The action bar, or null when there is none.
    public a f() {
        ActionBar bar = getActionBar();
        return bar == null ? null : new a(bar);
    }

    public FragmentManager e() {
        return new FragmentManager(getFragmentManager());
    }
}
