package android.support.v7.app;

import android.app.ActionBar;

/**
 * Stand-in for the support library's action bar, handing on to the framework's.
 */
public class a {

    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** Shows or hides the home button. */
    public void a(boolean show) {
        actionBar.setDisplayHomeAsUpEnabled(show);
    }

    /** Shows or hides the title. */
    public void b(boolean show) {
        actionBar.setDisplayShowTitleEnabled(show);
    }
}
