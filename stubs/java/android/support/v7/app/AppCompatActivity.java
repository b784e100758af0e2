// Stand-in for the support library's AppCompatActivity, under the names this app calls.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {
    // Makes the toolbar the action bar (the theme must supply no action bar of its own).
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    // The action bar, or null when there is none.
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
