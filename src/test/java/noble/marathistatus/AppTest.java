/*
 * Robolectric tests that drive the home grid and the detail screen through taps, swipes, typed
 * numbers and the back key. They then check counters, texts, toasts, icons, stored preferences,
 * started intents and the log lines the interstitial writes under the adnetwork tag. Each test
 * starts from a home screen whose grid has loaded. Helpers idle the main looper after each action,
 * so that posted work and started activities are visible to the assertions that follow.
 */
package noble.marathistatus;

import static noble.marathistatus.StartHome.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.startapp.truenet.a.j;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import util.Globals;
import util.Prefs;

/** The app's jobs, run as a phone runs them: storage mounted, online. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    HomeScreen home;

    /**
     * Resets the shared mode and text size, which are static and which other tests change, then
     * waits until the grid is visible.
     */
    @Before
    public void setUp() {
        Globals.mode = "status";
        Globals.textSize = 21;
        home = StartHome.launch();
    }

    // Helpers

    static void idle() {
        // Runs the tasks already due on the main looper without advancing its clock, so delayed
        // work stays pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String string(int id) {
        return home.getString(id);
    }

    /** Taps a category of the grid and starts the detail screen it asked for. */
    DescScreen open(int position) {
        // Clicks with no view and an id of 0. The item listener uses only the position, and the
        // detail screen it starts is recorded rather than launched.
        home.gridView.performItemClick(null, position, 0);
        return start(shadowOf(home).getNextStartedActivity());
    }

    static DescScreen start(Intent intent) {
        // Fails at once if the tap started anything other than the detail screen.
        assertEquals(DescScreen.class.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start, resume and visible, so its views are in
        // place before any assertion.
        DescScreen desc = Robolectric.buildActivity(DescScreen.class, intent).setup().get();
        idle();
        return desc;
    }

    static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Waits for the grid's new items. */
    void loaded() {
        // Polls, because the grid is filled by a background load that posts its result back later.
        idleUntil(() -> home.adapter.getCount() > 0);
    }

    static void tapItem(HomeScreen home, int id) {
        // Triggers the drawer menu item's action directly, as a tap would, without opening the
        // drawer first.
        home.navigationView.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Taps a drawer item that reloads the grid, and waits for the grid's new items. */
    void reload(int id) {
        tapItem(home, id);
        loaded();
    }

    static String text(DescScreen desc) {
        return desc.textFragment.textView.getText().toString();
    }

    static String counter(DescScreen desc) {
        return desc.numberView.getText().toString();
    }

    static int icon(ImageView view) {
        // Compares icons by the resource id each drawable was created from, because drawables
        // cannot be compared by value.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static void goTo(DescScreen desc, String number) {
        desc.gotoInput.setText(number);
        // Sends the keyboard's done action, which is what makes the detail screen jump to the
        // typed number.
        desc.gotoInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    static void swipe(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        // Down, move and up events at a fixed y, 20 ms apart: a dx of 300 over 40 ms is about 7500
        // pixels per second with no vertical travel, which is enough for a horizontal fling.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400 + dx / 2, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 400 + dx, 300, 0));
        idle();
    }

    static void offline(Context context) {
        // With the active network cleared, getActiveNetworkInfo returns null, and Utils.isOnline
        // reads that as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static List<String> adLog() {
        List<String> log = new ArrayList<>();
        // Keeps only the message text of entries logged under the ad tag, in the order they were
        // logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("adnetwork"))
            log.add(item.msg);
        return log;
    }

    float sp(int size) {
        // Converts sp to pixels with this display's metrics, because getTextSize reports pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, home.getResources().getDisplayMetrics());
    }

    // Home

    @Test
    public void homeShowsCategoriesAfterItsDelay() {
        long start = SystemClock.uptimeMillis();
        HomeScreen fresh = StartHome.create();
        // Advances the clock to just short of 790 ms after the start, so the checks below run
        // before the delayed grid appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 790 - SystemClock.uptimeMillis()));
        assertNull(fresh.adapter);
        assertEquals(View.GONE, fresh.gridView.getVisibility());
        assertEquals(View.VISIBLE, fresh.progressBar.getVisibility());

        // The home screen loaded in setUp already shows the app title and all four categories.
        assertEquals(string(R.string.title_text), home.titleView.getText().toString());
        assertEquals(4, home.adapter.getCount());
        View cell = home.adapter.getView(1, null, home.gridView);
        assertEquals("मैत्री", ((TextView) cell.findViewById(R.id.grid_title)).getText().toString());
        // The second cell's image resolves by name to drawable a2.
        assertEquals(R.drawable.a2, icon((ImageView) cell.findViewById(R.id.grid_img)));
    }

    // Open a category

    @Test
    public void tappingCategoryOpensItsFirstStatus() {
        DescScreen desc = open(0);
        // Opening position 0 sets the shared category id to 1.
        assertEquals(1, Globals.categoryId);
        assertEquals("प्रेरणा", desc.titleView.getText().toString());
        assertEquals(R.drawable.a1, icon(desc.titleImage));
        // The counter reads current over total: 1 / 12 for this category's twelve statuses.
        assertEquals("1 / 12", counter(desc));
        assertEquals("स्वप्न पाहा, मेहनत करा आणि यश तुमचेच आहे.", text(desc));
    }

    // Browse

    @Test
    public void buttonsAndSwipesMoveThroughStatuses() {
        DescScreen desc = open(0);
        click(desc, R.id.next);
        assertEquals("2 / 12", counter(desc));
        assertEquals("प्रत्येक नवी सकाळ नवी संधी घेऊन येते.", text(desc));
        // A 300-pixel swipe to the left on the text's scroll view moves forward like next; a swipe
        // to the right moves back like prev.
        swipe(desc.textFragment.scrollView, -300);
        assertEquals("3 / 12", counter(desc));
        swipe(desc.textFragment.scrollView, 300);
        assertEquals("2 / 12", counter(desc));
        click(desc, R.id.prev);
        assertEquals("1 / 12", counter(desc));
        assertEquals("स्वप्न पाहा, मेहनत करा आणि यश तुमचेच आहे.", text(desc));
    }

    @Test
    public void browsingStopsAtEitherEnd() {
        DescScreen desc = open(0);
        click(desc, R.id.prev);
        // At the first status, prev only shows a toast and greys its icon; the counter does not
        // change.
        assertEquals(string(R.string.pahla_status), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.prev0, icon(desc.prevButton));
        assertEquals("1 / 12", counter(desc));

        // Jumping to the last number first lets next reach the upper end.
        goTo(desc, "12");
        click(desc, R.id.next);
        assertEquals(string(R.string.akhari_status), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.next0, icon(desc.nextButton));
        assertEquals("12 / 12", counter(desc));
    }

    // Go to

    @Test
    public void goToJumpsToTheTypedNumber() {
        DescScreen desc = open(0);
        goTo(desc, "5");
        assertEquals("5 / 12", counter(desc));
        assertEquals("आज केलेली मेहनत उद्याचे सुख बनते.", text(desc));
    }

    @Test
    public void goToRejectsEmptyAndOutOfRangeNumbers() {
        DescScreen desc = open(0);
        // Empty text, zero, one past the total, and a number too large for an int are each refused
        // with the same toast and no move.
        for (String number : new String[] {"", "0", "13", "99999999999"}) {
            // Clears earlier toasts so that each case must produce its own.
            ShadowToast.reset();
            goTo(desc, number);
            assertEquals(string(R.string.sahi_kramank_chune), ShadowToast.getTextOfLatestToast());
            assertEquals("1 / 12", counter(desc));
        }
    }

    // Zoom

    @Test
    public void zoomChangesTextSizeAndKeepsItForNextTime() {
        DescScreen desc = open(0);
        click(desc, R.id.zoomin);
        // One zoom-in step adds 2 sp to the starting 21, and the next detail screen opened starts
        // at 23 as well.
        assertEquals(sp(23), desc.textFragment.textView.getTextSize(), 0.01);
        assertEquals(sp(23), open(1).textFragment.textView.getTextSize(), 0.01);
    }

    @Test
    public void zoomStaysWithinItsBounds() {
        DescScreen desc = open(0);
        // From 21, five steps of 2 reach 31 and the sixth step is held there. Going down, six
        // steps reach 19 and the seventh is held, and 19 is also the value saved.
        for (int i = 0; i < 6; i++)
            click(desc, R.id.zoomin);
        assertEquals(31, Globals.textSize);
        assertEquals(R.drawable.zoomin0, icon(desc.zoomInButton));
        for (int i = 0; i < 7; i++)
            click(desc, R.id.zoomout);
        assertEquals(19, Globals.textSize);
        assertEquals(R.drawable.zoomout0, icon(desc.zoomOutButton));
        assertEquals(19, Prefs.getInt(desc, Globals.textSizeKey, 0));
    }

    // Share

    @Test
    public void shareSendsTheShownStatus() {
        DescScreen desc = open(1);
        click(desc, R.id.share);
        // The share intent is captured rather than run; its text must match the status on screen.
        Intent sent = shadowOf(desc).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(text(desc), sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    // Favourite

    @Test
    public void favButtonMarksAndUnmarksTheStatus() {
        DescScreen desc = open(0);
        click(desc, R.id.fav);
        assertEquals(string(R.string.set_fav), ShadowToast.getTextOfLatestToast());
        // A marked status shows fav0, and an unmarked one shows fav1.
        assertEquals(R.drawable.fav0, icon(desc.favButton));
        assertTrue(desc.dbHelper.hasFavoriteStatus(1));

        click(desc, R.id.fav);
        assertEquals(string(R.string.remove_fav), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fav1, icon(desc.favButton));
        assertFalse(desc.dbHelper.hasFavoriteStatus(1));
    }

    @Test
    public void backFromDetailSetsCategoryFlagAndReturnsHome() {
        DescScreen desc = open(2);
        click(desc, R.id.fav);
        // Stores a position of 3 so the test can check that back resets it to 0.
        Prefs.save(desc, "position", 3);
        desc.onBackPressed();
        assertEquals(0, Prefs.getInt(desc, "position", -1));
        // A marked status makes its category, the third one, a favourite category once the user
        // goes back.
        assertEquals("प्रेम", desc.dbHelper.getFavoriteCategories().get(0).getTitle());
        assertEquals(HomeScreen.class.getName(), shadowOf(desc).getNextStartedActivity().getComponent().getClassName());
        assertTrue(desc.isFinishing());

        desc = open(2);
        // Unmarking the only favourite status and going back clears the category again.
        click(desc, R.id.fav);
        desc.onBackPressed();
        assertFalse(desc.dbHelper.hasFavoriteCategory());
    }

    // Favourites mode

    void markFavourite(int category, int step) {
        // Opens the category at the given grid position, moves step statuses forward, marks that
        // status, and goes back so the category flag is updated.
        DescScreen desc = open(category);
        for (int i = 0; i < step; i++)
            click(desc, R.id.next);
        click(desc, R.id.fav);
        desc.onBackPressed();
    }

    @Test
    public void favouritesModeShowsOnlyFavourites() {
        // Tapped while the first load still waits for its thread.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        HomeScreen fresh = StartHome.create();
        // Runs the looper past the home screen's delay while the dropped load never fills the
        // grid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        tapItem(fresh, R.id.nav_favorite);
        assertEquals(string(R.string.no_fav), ShadowToast.getTextOfLatestToast());
        // Restores the normal executor so the later loads in this test can run.
        ShadowPausedAsyncTask.reset();

        // With no favourites, only a toast appears and the mode stays status.
        tapItem(home, R.id.nav_favorite);
        assertEquals(string(R.string.no_fav), ShadowToast.getTextOfLatestToast());
        assertEquals("status", Globals.mode);

        // Marks the third status of the second category, which then becomes the only entry in the
        // favourites view.
        markFavourite(1, 2);
        reload(R.id.nav_favorite);
        assertEquals("fav", Globals.mode);
        assertEquals(string(R.string.title_fav), home.titleView.getText().toString());
        assertEquals(1, home.adapter.getCount());
        DescScreen desc = open(0);
        // Opened from favourites, the detail screen counts only the favourite statuses.
        assertEquals("1 / 1", counter(desc));
        assertEquals("चहा आणि मित्र, दोन्ही कधीच जुने होत नाहीत.", text(desc));
    }

    @Test
    public void favouritesModeIsLeftByItsWayOut() {
        markFavourite(0, 0);
        reload(R.id.nav_favorite);
        // The status item leaves favourites mode.
        reload(R.id.nav_status);
        assertEquals("status", Globals.mode);
        reload(R.id.nav_favorite);
        // A second tap on favourites while already in favourites mode switches it off.
        reload(R.id.nav_favorite);
        assertEquals("status", Globals.mode);
        reload(R.id.nav_favorite);
        // Back in favourites mode returns to all categories and keeps the app open instead of
        // exiting.
        home.onBackPressed();
        loaded();
        assertEquals("status", Globals.mode);
        assertFalse(home.isFinishing());

        // Back from a category whose last favourite was unmarked leaves the mode too.
        reload(R.id.nav_favorite);
        DescScreen desc = open(0);
        click(desc, R.id.fav);
        desc.onBackPressed();
        assertEquals("status", Globals.mode);
    }

    // Drawer

    static void tapHomeButton(HomeScreen home) {
        // The toolbar's navigation button has no id here, so it is found as the toolbar's
        // image-button child.
        for (int i = 0; i < home.toolbar.getChildCount(); i++)
            if (home.toolbar.getChildAt(i) instanceof ImageButton)
                home.toolbar.getChildAt(i).performClick();
        settle(home);
    }

    /** Plays the drawer's slide, which a screen drawing its frames would play. */
    static void settle(HomeScreen home) {
        // Sixty 16 ms frames, about one second, with computeScroll moving the drawer's slide along
        // on each frame.
        for (int i = 0; i < 60; i++) {
            home.drawerLayout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void drawerOpensSharesClosesAndBackLeavesTheApp() {
        tapHomeButton(home);
        assertTrue(home.drawerLayout.isDrawerOpen(Gravity.START));
        // Sharing from the drawer also closes it; the shared text is share_link formatted with the
        // package name.
        tapItem(home, R.id.nav_share);
        settle(home);
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(home.getString(R.string.share_link, "noble.marathistatus"), sent.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(home.drawerLayout.isDrawerOpen(Gravity.START));

        tapHomeButton(home);
        // The first back only closes the open drawer. The second back, with the drawer shut,
        // finishes home and sets the exit flag.
        home.onBackPressed();
        settle(home);
        assertFalse(home.drawerLayout.isDrawerOpen(Gravity.START));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(Globals.exitRequested);
    }

    @Test
    public void drawerLinksOpenOnlineAndToastOffline() {
        tapItem(home, R.id.nav_moreapp);
        assertEquals(string(R.string.moreapp_link), shadowOf(home).getNextStartedActivity().getDataString());
        tapItem(home, R.id.nav_rate);
        // Rate opens the store's page for this package.
        assertEquals("market://details?id=noble.marathistatus", shadowOf(home).getNextStartedActivity().getDataString());

        offline(home);
        // Offline, both items only show a toast and start nothing.
        tapItem(home, R.id.nav_moreapp);
        tapItem(home, R.id.nav_rate);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(string(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    // Ads

    @Test
    public void adAfterTenthStepReopensDetailWhereItWas() {
        DescScreen desc = open(0);
        // Opening a category passes through the home interstitial, so the log begins with start,
        // load, resume and show for the home unit.
        assertEquals(List.of("start marathi-status", "load home-interstitial", "resume home-interstitial",
                "show home-interstitial"), adLog().subList(0, 4));
        List<Fragment> shown = new ArrayList<>();
        // Records each fragment attached from here on, one for each status shown.
        desc.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(FragmentManager manager, Fragment fragment, Context context) {
                shown.add(fragment);
            }
        }, false);
        for (int i = 0; i < 10; i++)
            click(desc, R.id.next);
        // One status for each of the nine counted steps, and none under the ad.
        assertEquals(9, shown.size());
        // The tenth tap shows the detail ad, finishes this screen, and saves the zero-based
        // position 10 for the reopened screen.
        assertTrue(adLog().contains("show detail-interstitial"));
        assertTrue(desc.isFinishing());
        assertEquals(10, Prefs.getInt(desc, "position", 0));

        // The intent started when the ad closed opens a new detail screen at the saved position,
        // 10, shown as 11 / 12.
        DescScreen reopened = start(shadowOf(desc).getNextStartedActivity());
        assertEquals("11 / 12", counter(reopened));
        assertEquals("प्रयत्न करत राहा, नशीबही साथ देईल.", text(reopened));

        // Left without back, the saved position outlasts its category.
        assertEquals("1 / 4", counter(open(2)));
    }

    @Test
    public void noAdOfflineOrBeforeTheTenthStep() {
        DescScreen desc = open(0);
        for (int i = 0; i < 9; i++)
            click(desc, R.id.next);
        // After nine steps online, the tenth is made offline, so no ad appears and the move to 11
        // happens as usual.
        offline(desc);
        click(desc, R.id.next);
        assertFalse(adLog().contains("show detail-interstitial"));
        assertFalse(desc.isFinishing());
        assertEquals("11 / 12", counter(desc));
    }

    @Test
    public void adFollowsTheScreensLifecycle() {
        home.gridView.performItemClick(null, 0, 0);
        ActivityController<DescScreen> controller = Robolectric.buildActivity(
                DescScreen.class, shadowOf(home).getNextStartedActivity()).setup();
        // The detail ad must follow the controller's pause, resume, pause and destroy in that
        // order, after the resume that setup already sent.
        controller.pause().resume().pause().destroy();
        List<String> log = adLog();
        // Only the last five entries are compared, because earlier entries come from the home
        // screen's ad.
        assertEquals(List.of("resume detail-interstitial", "pause detail-interstitial", "resume detail-interstitial",
                "pause detail-interstitial", "destroy detail-interstitial"), log.subList(log.size() - 5, log.size()));
    }

    // The user agent

    @Test
    public void userAgentIsReadOnTheMainLooperOnceThenCached() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A single worker thread makes the call off the main thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<String> first = executor.submit(() -> j.a.a(context));
        // The 100 ms wait shows that the call has not finished while the main looper is left
        // unrun.
        Thread.sleep(100);
        assertFalse(first.isDone());
        // Running the main looper lets the waiting call complete.
        idleUntil(first::isDone);
        assertEquals(WebSettings.getDefaultUserAgent(context), first.get());
        // The main looper isn't run now, so only the cache can answer.
        assertEquals(first.get(), executor.submit(() -> j.a.a(context)).get(5, TimeUnit.SECONDS));
    }

    // Static helpers

    @Test
    public void staticHelpersWorkAsWritten() {
        // Each static helper is checked against one fixed input and its expected output.
        assertEquals("path", BaseScreen.appendPath("p"));
        assertEquals("file.", DescScreen.appendLe("fi"));
        assertEquals("nob", StatusItem.getPlaceholder());
        assertEquals("noble.marathistatus", HomeScreen.getAppPackage());
    }
}
