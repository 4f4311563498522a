/*
 * Shows the statuses of one category one at a time, taking the category from Globals.categoryId
 * and the list of status ids from the database according to Globals.mode. The field index points
 * into positions, and showCurrentItem turns it into a database id, loads that row and swaps in a
 * new TextFragment that slides in the direction of travel. The previous and next buttons, the
 * swipes TextFragment forwards to them, and the go-to box all move index. After nine counted
 * forward presses, the next one may show an ad after saving the position instead of moving. Zoom,
 * share and favorite act on the current fragment and item, and back returns to HomeScreen.
 */
package noble.marathistatus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ads.AdManager;
import util.Globals;
import util.Prefs;
import util.Utils;

import java.util.ArrayList;

public class DescScreen extends FragmentActivity {

    TextView titleView;
    TextView numberView;
    ProgressBar progressBar;
    EditText gotoInput;
    ImageView titleImage;

    ImageView prevButton;
    ImageView nextButton;
    ImageView zoomInButton;
    ImageView zoomOutButton;
    ImageView shareButton;
    ImageView favButton;
    FrameLayout fragmentContainer;

    StatusDbHelper dbHelper;

    StatusItem currentItem;
    /**
     * Status ids of the category in display order; index is a 0-based position in this list and
     * currentId is the id at that position.
     */
    ArrayList<Integer> positions;

    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    TextFragment textFragment;

    Animation slideInLeft;
    Animation slideInRight;
    Animation slideOutRight;
    Animation slideOutLeft;

    /**
     * Direction of the last prev or next move, which picks the slide animation; it is false until
     * the first forward move.
     */
    boolean movingForward;
    AdManager adHelper;

    int index = 0;
    int currentId = 0;
    /**
     * Forward presses counted toward the ad; it only grows, and stops at 9.
     */
    int adCounter = 0;
    /**
     * List size last seen, used by advance to detect that reloading favorites dropped an entry.
     */
    int totalCount;

    /**
     * True when this instance started at a saved nonzero position; such a session never shows the
     * next-button ad.
     */
    boolean restored = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desc_screen);

        // The database opened here is closed in onDestroy.
        dbHelper = new StatusDbHelper(getHostActivity());
        dbHelper.ensureDatabase();
        dbHelper.openDatabase();

        positions = new ArrayList<>();
        currentItem = new StatusItem();
        fragmentManager = getSupportFragmentManager();

        // positions must be loaded before loadCurrentId, which reads positions.get(index) while
        // index is still 0.
        loadPositions();
        loadCurrentId();
        totalCount = positions.size();

        // A nonzero saved "position" within this category resumes at that index and marks the
        // session restored, which keeps it out of ad counting. onBackPressed resets the value to 0.
        index = Prefs.getInt(getHostActivity(), "position", index);
        // One key is shared by every category, so a value saved in a longer category can exceed
        // this list; a saved 15 with only 10 ids falls back to 0.
        if (index >= positions.size()) index = 0;
        if (index != 0) restored = true;

        findViews();
        titleView.setText(getIntent().getStringExtra("title"));
        // The img extra is a drawable resource name, resolved to an id at runtime.
        titleImage.setImageResource(getResources().getIdentifier(getIntent().getStringExtra("img"), "drawable", getPackageName()));
        setupListeners();
        // This first display slides in from the left, since movingForward starts false.
        showCurrentItem();
        // Created last, and onPause, onResume and onDestroy all call it.
        initAdHelper();
    }

    void initAdHelper() {
        // AdManager.detailUnitId is assigned in HomeScreen.loadSettings.
        adHelper = new AdManager(this, AdManager.detailUnitId);
    }

    void findViews() {
        titleView = (TextView) findViewById(R.id.txt_title);
        numberView = (TextView) findViewById(R.id.txt_no);
        gotoInput = (EditText) findViewById(R.id.desc_et_goto);

        prevButton = (ImageView) findViewById(R.id.prev);
        nextButton = (ImageView) findViewById(R.id.next);
        zoomInButton = (ImageView) findViewById(R.id.zoomin);
        zoomOutButton = (ImageView) findViewById(R.id.zoomout);
        shareButton = (ImageView) findViewById(R.id.share);
        favButton = (ImageView) findViewById(R.id.fav);

        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_view);
        titleImage = (ImageView) findViewById(R.id.img_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    /**
     * Each view gets its own listener instance, and the listener tells views apart by id, so one
     * switch serves all seven.
     */
    void setupListeners() {
        gotoInput.setOnEditorActionListener(createEditorListener());

        gotoInput.setOnClickListener(createClickListener());
        prevButton.setOnClickListener(createClickListener());
        nextButton.setOnClickListener(createClickListener());
        zoomInButton.setOnClickListener(createClickListener());
        zoomOutButton.setOnClickListener(createClickListener());
        shareButton.setOnClickListener(createClickListener());
        favButton.setOnClickListener(createClickListener());

        slideInLeft = AnimationUtils.loadAnimation(getHostActivity(), R.anim.from_left);
        slideInLeft.setDuration(800);

        slideInRight = AnimationUtils.loadAnimation(getHostActivity(), R.anim.from_right);
        slideInRight.setDuration(800);

        slideOutRight = AnimationUtils.loadAnimation(getHostActivity(), R.anim.to_right);
        slideOutRight.setDuration(800);

        slideOutLeft = AnimationUtils.loadAnimation(getHostActivity(), R.anim.to_left);
        slideOutLeft.setDuration(800);
    }

    /**
     * Rebuilds the display from index: it re-reads currentId, fetches that row, refreshes the
     * counter and replaces the fragment with a new TextFragment that gets the text in its
     * arguments. Both arrow icons are set to enabled here, and their disabled images appear only
     * after a press finds no further item.
     */
    @SuppressLint("SetTextI18n")
    void showCurrentItem() {
        loadCurrentId();

        currentItem = dbHelper.getStatusById(currentId);
        updateCounter();

        textFragment = new TextFragment();
        Bundle bundle = new Bundle();
        bundle.putString("text", currentItem.getText());
        textFragment.setArguments(bundle);
        setNextEnabled();
        setPrevEnabled();

        if (currentItem.getFav() == 1)
            setFavIcon();
        else
            setUnfavIcon();

        // On forward moves the new fragment enters from the right and the old one leaves to the
        // left; otherwise the pair is mirrored.
        if (movingForward) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.from_right, R.anim.to_left);
            fragmentTransaction.replace(R.id.fragment_view, textFragment);
            fragmentTransaction.commit();
        } else if (!movingForward) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.from_left, R.anim.to_right);
            fragmentTransaction.replace(R.id.fragment_view, textFragment);
            fragmentTransaction.commit();
        } else {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_view, textFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Clears the go-to box and shows the 1-based position; index 0 of 25 ids shows "1 / 25".
     */
    void updateCounter() {
        gotoInput.setText("");
        numberView.setText(index + 1 + " / " + positions.size());
    }

    TextView.OnEditorActionListener createEditorListener() {
        return new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, next and a press of the Enter key all submit the go-to number. Returning
                // true marks the action handled, even when only a toast is shown.
                if ((actionId == EditorInfo.IME_ACTION_DONE) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                    if (gotoInput.getText().toString().trim().length() > 0) {

                        // The typed number is 1-based, so "1" selects index 0 and the highest
                        // valid entry equals positions.size(). A number beyond int is out of range.
                        int pos;
                        try {
                            pos = Integer.parseInt(gotoInput.getText().toString().trim()) - 1;
                        } catch (NumberFormatException e) {
                            pos = -1;
                        }

                        if (pos >= 0 && pos < positions.size()) {
                            // movingForward is left unchanged, so the slide follows the direction
                            // of the last prev or next press.
                            index = pos;
                            showCurrentItem();
                            // After a valid jump the keyboard is hidden and the box loses focus;
                            // after an invalid one the typed text stays so it can be corrected.
                            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(gotoInput.getWindowToken(), 0);
                            gotoInput.clearFocus();
                        } else
                            Utils.showToast(getHostActivity(), getResources().getString(R.string.sahi_kramank_chune));
                    } else
                        Utils.showToast(getHostActivity(), getResources().getString(R.string.sahi_kramank_chune));
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Builds the click handler used by every button; the callOnClick calls from TextFragment's
     * swipes reach the prev and next cases too.
     */
    View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onClick(View v) {
                switch (v.getId()) {
                    // Tapping the go-to box clears any leftover number.
                    case R.id.desc_et_goto: {
                        gotoInput.setText("");
                        break;
                    }
                    case R.id.prev: {
                        // At index 0 there is no earlier item, so the button image turns disabled
                        // and a toast is shown instead of a move.
                        if (index > 0) {
                            index--;
                            loadCurrentId();
                            movingForward = false;
                            showCurrentItem();
                            setNextEnabled();

                            // In favorite mode the id list and its count are reloaded after the
                            // move, since entries can be unmarked while browsing.
                            if (Globals.mode.equalsIgnoreCase("fav")) {
                                loadPositions();
                                totalCount = positions.size();
                                updateCounter();
                            }
                        } else {
                            setPrevDisabled();
                            Utils.showToast(getHostActivity(), getResources().getString(R.string.pahla_status));
                        }
                        break;
                    }
                    case R.id.next: {
                        // A move is allowed while a next index exists; with 10 ids index 9 is the
                        // last, and a press there shows the end toast.
                        if (index + 1 < positions.size()) {
                            index++;
                            // A restored session skips ad counting and always advances.
                            if (restored) {
                                advance();
                                break;
                            }
                            // The first nine counted presses advance. On the tenth, index is
                            // already incremented; if online, the new index is saved to "position"
                            // before the ad so that a later onCreate resumes there, and if offline
                            // it simply advances.
                            if (adCounter < 9) {
                                adCounter++;
                                advance();
                            } else {
                                if (Utils.isOnline(getHostActivity())) {
                                    Prefs.save(getHostActivity(), "position", index);
                                    // The item at the new index is not displayed here; showAd
                                    // passes on this activity's own intent.
                                    showAd(getIntent());
                                } else
                                    advance();
                            }
                        } else {
                            setNextDisabled();
                            Utils.showToast(getHostActivity(), getResources().getString(R.string.akhari_status));
                        }
                        break;
                    }
                    case R.id.zoomin: {
                        // Sizes step by 2 between the limits 19 and 31: from the default 21, five
                        // presses reach 31, and a single zoom-out press reaches 19.
                        if (Globals.textSize < 31) {
                            Globals.textSize += 2;
                            textFragment.updateView();
                            // The size is saved so each new TextFragment, which reads it in
                            // onCreateView, keeps it after the next move.
                            Prefs.save(getHostActivity(), Globals.textSizeKey, Globals.textSize);
                            setZoomOutEnabled();
                        } else {
                            setZoomInDisabled();
                        }
                        break;
                    }
                    case R.id.zoomout: {
                        if (Globals.textSize > 19) {
                            Globals.textSize -= 2;
                            textFragment.updateView();
                            Prefs.save(getHostActivity(), Globals.textSizeKey, Globals.textSize);
                            setZoomInEnabled();
                        } else {
                            setZoomOutDisabled();
                        }
                        break;
                    }
                    case R.id.share: {
                        textFragment.shareText();
                        break;
                    }
                    // The in-memory flag changes along with the database row, so the icon and the
                    // next toggle agree without reloading the item.
                    case R.id.fav: {
                        if (currentItem.getFav() == 0) {
                            dbHelper.markFavorite(currentItem.getId(), Globals.statusTable);
                            Utils.showToast(getHostActivity(), getResources().getString(R.string.set_fav));
                            currentItem.setFav(1);
                            setFavIcon();
                        } else {
                            dbHelper.unmarkFavorite(currentItem.getId(), Globals.statusTable);
                            Utils.showToast(getHostActivity(), getResources().getString(R.string.remove_fav));
                            currentItem.setFav(0);
                            setUnfavIcon();
                        }
                        break;
                    }
                }
            }
        };
    }

    /**
     * Shows the item at the already incremented index and enables the previous arrow. In favorite
     * mode it then reloads the ids, and if the list shrank it steps index back so it points at the
     * same item in the new list. With ids A B C D E, C unmarked while shown, next moves to D at
     * index 3; the reload gives A B D E, so totalCount becomes 4, index becomes 2, and the counter
     * reads "3 / 4".
     */
    void advance() {
        loadCurrentId();
        movingForward = true;
        showCurrentItem();
        setPrevEnabled();

        if (Globals.mode.equalsIgnoreCase("fav")) {
            loadPositions();
            updateCounter();
        }

        if (totalCount > positions.size()) {
            totalCount = positions.size();
            index--;
            updateCounter();
        }
    }

    /**
     * Maps index to a database id; index must lie between 0 and positions.size() - 1.
     */
    void loadCurrentId() {
        currentId = positions.get(index);
    }

    /**
     * Replaces the list rather than updating it, so totalCount and the counter stay stale until
     * the caller refreshes them.
     */
    void loadPositions() {
        if (Globals.mode.equals("fav"))
            positions = dbHelper.getFavoriteStatusIdsByCategory(Globals.categoryId);
        else
            positions = dbHelper.getStatusIdsByCategory(Globals.categoryId);
    }

    /**
     * Its only caller saves the target index to "position" first.
     */
    void showAd(Intent intent) {
        adHelper.showAdAndReload(intent, progressBar);
    }

    /**
     * Returns its input with a fixed suffix appended and touches no activity state.
     */
    public static String appendLe(String input) {
            return input.concat("le.");
    }

    @Override
    public void onBackPressed() {
        // Resetting the shared position makes the next category opened start at its first item,
        // unrestored, and count ads again.
        Prefs.save(getHostActivity(), "position", 0);

        // The category's own favorite flag, written with the table name "category", is set to
        // match whether the category still holds any favorite status.
        if (dbHelper.hasFavoriteStatus(Globals.categoryId))
            dbHelper.markFavorite(Globals.categoryId, "category");
        else
            dbHelper.unmarkFavorite(Globals.categoryId, "category");

        // Dropping to status mode when no favorite category remains makes the HomeScreen started
        // next load all categories.
        if (Globals.mode.equalsIgnoreCase("fav"))
            if (!dbHelper.hasFavoriteCategory())
                Globals.mode = "status";

        startActivity(new Intent(getHostActivity(), HomeScreen.class));
        finish();
    }

    /**
     * The plain drawables show an arrow or zoom button as usable and the 0-suffixed ones as not;
     * these setters only change images, and the buttons stay clickable.
     */
    void setPrevEnabled() {
        prevButton.setImageDrawable(getResources().getDrawable(R.drawable.prev));
    }

    void setPrevDisabled() {
        prevButton.setImageDrawable(getResources().getDrawable(R.drawable.prev0));
    }

    void setNextEnabled() {
        nextButton.setImageDrawable(getResources().getDrawable(R.drawable.next));
    }

    void setNextDisabled() {
        nextButton.setImageDrawable(getResources().getDrawable(R.drawable.next0));
    }

    void setZoomInEnabled() {
        zoomInButton.setImageDrawable(getResources().getDrawable(R.drawable.zoomin));
    }

    void setZoomInDisabled() {
        zoomInButton.setImageDrawable(getResources().getDrawable(R.drawable.zoomin0));
    }

    void setZoomOutEnabled() {
        zoomOutButton.setImageDrawable(getResources().getDrawable(R.drawable.zoomout));
    }

    void setZoomOutDisabled() {
        zoomOutButton.setImageDrawable(getResources().getDrawable(R.drawable.zoomout0));
    }

    /**
     * setUnfavIcon shows fav1 and setFavIcon shows fav0; showCurrentItem and the fav case choose
     * between them by the item's fav value.
     */
    void setUnfavIcon() {
        favButton.setImageDrawable(getResources().getDrawable(R.drawable.fav1));
    }

    void setFavIcon() {
        favButton.setImageDrawable(getResources().getDrawable(R.drawable.fav0));
    }

    @Override
    protected void onPause() {
        adHelper.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        adHelper.resume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        adHelper.destroy();
        // Closes the database that onCreate opened.
        dbHelper.database.close();
        super.onDestroy();
    }

    /**
     * Returns this activity, used wherever a Context or Activity is needed.
     */
    Activity getHostActivity() {
        return this;
    }
}
