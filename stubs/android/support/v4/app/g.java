package android.support.v4.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

/**
 * Stand-in for the support library's fragment: a framework Fragment whose lifecycle calls the
 * hooks below, and whose new view plays the enter animation that its transaction set.
 */
public class g extends Fragment {

    int enterAnimation;

    /** On attach. */
    public void a(Context context) {
    }

    /** On create. */
    public void a(Bundle savedInstanceState) {
    }

    /** Creates the view. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** On detach. */
    public void e() {
    }

    /** Sets the arguments. */
    public void g(Bundle arguments) {
        setArguments(arguments);
    }

    /** The arguments. */
    public Bundle i() {
        return getArguments();
    }

    /** The activity. */
    public Activity m() {
        return getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        a(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = a(inflater, container, savedInstanceState);
        if (view != null && enterAnimation != 0)
            view.startAnimation(AnimationUtils.loadAnimation(getActivity(), enterAnimation));
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        e();
    }
}
