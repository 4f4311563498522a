package android.support.v4.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Stand-in for the support library's fragment transaction, handing on to the framework's. Its
 * animations are view animations, which framework transactions don't take, so they are played
 * here: the enter one on the incoming fragment's view, the exit one on the view that leaves.
 */
public class q {

    private final FragmentManager manager;
    private final FragmentTransaction transaction;
    private int enter;
    private int exit;
    private int containerId;
    private g incoming;

    q(FragmentManager manager) {
        this.manager = manager;
        transaction = manager.beginTransaction();
    }

    /** Sets the enter and exit animations. */
    public q a(int enter, int exit) {
        this.enter = enter;
        this.exit = exit;
        return this;
    }

    /** Replaces the fragment in the container. */
    public q a(int containerId, g fragment) {
        this.containerId = containerId;
        incoming = fragment;
        transaction.replace(containerId, fragment);
        return this;
    }

    /** Commits. */
    public int b() {
        incoming.enterAnimation = enter;
        Fragment outgoing = manager.findFragmentById(containerId);
        if (exit != 0 && outgoing != null && outgoing.getView() != null) {
            final View view = outgoing.getView();
            final ViewGroup parent = (ViewGroup) view.getParent();
            // Keeps the leaving view drawn until its animation ends.
            parent.startViewTransition(view);
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), exit);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    parent.endViewTransition(view);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(animation);
        }
        return transaction.commit();
    }
}
