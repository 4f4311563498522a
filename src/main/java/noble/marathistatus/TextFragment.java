/*
 * Displays the text of one status, passed in its arguments, at the size held in Globals.textSize,
 * and turns horizontal swipes into presses of the host activity's previous and next buttons.
 * DescScreen creates a new instance for each item and calls updateView after zooming and shareText
 * for the share button; both need the view built in onCreateView.
 */
package noble.marathistatus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import util.Globals;
import util.Prefs;
import util.SwipeTouchListener;
import util.Utils;

public class TextFragment extends Fragment {

    ScrollView scrollView;
    TextView textView;
    LinearLayout contentLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frgment_status, null);
        assert view != null;
        textView = (TextView) view.findViewById(R.id.desc_txt_text);
        scrollView = (ScrollView) view.findViewById(R.id.desc_scroll);
        contentLayout = (LinearLayout) view.findViewById(R.id.desc_ll_main);
        assert getArguments() != null;
        // The "text" key matches the one DescScreen puts into the bundle it passes to setArguments.
        String text = getArguments().getString("text");
        textView.setText(text);

        // Swipes become clicks on DescScreen's prev and next buttons, so they pass through the
        // same bounds checks, ad counting and slide animations as the buttons.
        contentLayout.setOnTouchListener(new SwipeTouchListener(getActivity()) {
            @Override
            public void onSwipeRight() {
                TextFragment.this.getActivity().findViewById(R.id.prev).callOnClick();
            }

            @Override
            public void onSwipeLeft() {
                TextFragment.this.getActivity().findViewById(R.id.next).callOnClick();
            }
        });

        scrollView.setOnTouchListener(new SwipeTouchListener(getActivity()) {
            @Override
            public void onSwipeRight() {
                TextFragment.this.getActivity().findViewById(R.id.prev).callOnClick();
            }

            @Override
            public void onSwipeLeft() {
                TextFragment.this.getActivity().findViewById(R.id.next).callOnClick();
            }
        });

        // The saved size is read each time a view is created, with 21 as default, so a new
        // fragment shows the size last saved by the zoom buttons.
        Globals.textSize = Prefs.getInt(getActivity(), Globals.textSizeKey, 21);
        updateView();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * setTextSize with one argument takes sp units; textView is set only in onCreateView, so this
     * must not run before the view exists.
     */
    void updateView() {
        textView.setTextSize(Globals.textSize);
    }

    void shareText() {
        Utils.shareText(getActivity(), textView.getText().toString());
    }
}
