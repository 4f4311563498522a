package android.support.v7.app;

import android.support.v4.app.h;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's app-compat activity: a framework Activity whose action bar
 * is a toolbar of its layout.
 */
public class e extends h {

    /** Makes the toolbar the action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar. */
    public a g() {
        return new a(getActionBar());
    }
}
