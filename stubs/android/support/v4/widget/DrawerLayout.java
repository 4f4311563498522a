package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Stand-in for the support library's drawer layout: a FrameLayout whose child with a layout
 * gravity is a drawer, hidden until it is opened at that gravity.
 */
public class DrawerLayout extends FrameLayout {

    /** Told when a drawer opens or closes. */
    public interface Listener {
        void onDrawerChanged();
    }

    private final ArrayList<Listener> listeners = new ArrayList<>();

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        drawer(Gravity.START).setVisibility(GONE);
    }

    /** Adds a listener. */
    public void a(Listener listener) {
        listeners.add(listener);
    }

    /** Opens the drawer. */
    public void e(int gravity) {
        show(gravity, VISIBLE);
    }

    /** Closes the drawer. */
    public void f(int gravity) {
        show(gravity, GONE);
    }

    /** Whether the drawer is open. */
    public boolean g(int gravity) {
        return drawer(gravity).getVisibility() == VISIBLE;
    }

    private void show(int gravity, int visibility) {
        drawer(gravity).setVisibility(visibility);
        for (Listener listener : listeners)
            listener.onDrawerChanged();
    }

    private View drawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++)
            if (((LayoutParams) getChildAt(i).getLayoutParams()).gravity == gravity)
                return getChildAt(i);
        return null;
    }
}
