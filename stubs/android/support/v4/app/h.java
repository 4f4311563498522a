package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's fragment activity: a framework Activity whose fragments go
 * through the framework's fragment manager.
 */
public class h extends Activity {

    /** The fragment manager. */
    public l f() {
        return new l(getFragmentManager());
    }
}
