package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

/**
 * Stand-in for the support library's drawer toggle: the action bar's home button shows a drawer
 * icon and says whether a tap opens or closes the drawer at gravity start.
 */
public class b_2 implements DrawerLayout.Listener {

    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final int openText;
    private final int closeText;

    public b_2(Activity activity, DrawerLayout drawerLayout, int openText, int closeText) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.openText = openText;
        this.closeText = closeText;
    }

    /** Syncs the home button with the drawer. */
    public void a() {
        activity.getActionBar().setHomeAsUpIndicator(android.R.drawable.ic_menu_sort_by_size);
        activity.getActionBar().setHomeActionContentDescription(drawerLayout.g(Gravity.START) ? closeText : openText);
    }

    @Override
    public void onDrawerChanged() {
        a();
    }
}
