/*
 * Shows the category grid that opens DescScreen, in either all-categories or favorite mode as held
 * in Globals.mode. Creation shows a progress bar, then after an 800 ms delay sets up the drawer
 * and grid clicks and starts LoadItemsTask, which opens the database on a background thread and
 * hands the list to the adapter. Ad unit ids from AdConfig are copied into AdManager's static
 * fields before the ad helper is built, and DescScreen reads its detail id from there. The drawer
 * switches modes or opens links, and back steps from an open drawer to favorite mode to finishing.
 */
package noble.marathistatus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import adapter.CategoryAdapter;
import ads.AdConfig;
import ads.AdManager;
import util.Globals;
import util.TextDecoder;
import util.Utils;

import java.util.ArrayList;

public class HomeScreen extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawerLayout;
    NavigationView navigationView;
    TextView titleView;
    AdConfig settings;
    ProgressBar progressBar;
    Toolbar toolbar;
    CategoryAdapter adapter;
    GridView gridView;
    AdManager adHelper;

    /**
     * The list last loaded by LoadItemsTask, also given to the adapter, so a grid position indexes
     * both.
     */
    ArrayList<StatusItem> items;
    /**
     * Null until the first LoadItemsTask run has opened the database.
     */
    StatusDbHelper dbHelper;

    /**
     * Set in onCreate, so getAppPackage returns null until a HomeScreen has been created in this
     * process.
     */
    private static String appPackage;

    int thumbnails[] = {
            R.drawable.a1, R.drawable.a2, R.drawable.a3, R.drawable.a4, R.drawable.a5, R.drawable.a6, R.drawable.a7,
            R.drawable.a8, R.drawable.a9, R.drawable.a10, R.drawable.a12, R.drawable.a16, R.drawable.a15,
            R.drawable.a14, R.drawable.a13, R.drawable.a19, R.drawable.a20, R.drawable.a24, R.drawable.a22,
            R.drawable.a21, R.drawable.a25, R.drawable.a26, R.drawable.a27, R.drawable.a32, R.drawable.a30,
            R.drawable.a29, R.drawable.a33, R.drawable.a34, R.drawable.a35, R.drawable.a36, R.drawable.a40,
            R.drawable.a38, R.drawable.a37, R.drawable.a41, R.drawable.a42, R.drawable.a43, R.drawable.a44,
            R.drawable.a45, R.drawable.a46, R.drawable.a47, R.drawable.a48, R.drawable.a49, R.drawable.arrow,
            R.drawable.back4, R.drawable.rounded_corner, R.drawable.fav0, R.drawable.fav1, R.drawable.next,
            R.drawable.next0, R.drawable.next1, R.drawable.prev, R.drawable.prev0, R.drawable.prev1, R.drawable.share,
            R.drawable.share0, R.drawable.share1, R.drawable.zoomin, R.drawable.zoomin0, R.drawable.zoomin1,
            R.drawable.zoomout, R.drawable.zoomout0, R.drawable.zoomout1};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen);

        appPackage = getPackageName();
        setupToolbar();
        findViews();
        // The grid stays hidden behind the progress bar until LoadItemsTask's result reaches the
        // adapter.
        showLoading();

        // Until this delayed runnable runs, the drawer has no item listener, the grid has no click
        // listener and dbHelper is still null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setupDrawer();
                reloadItems();
            }
        }, 800);

        // loadSettings must run before initAdHelper, whose AdManager reads AdManager.homeUnitId.
        settings = new AdConfig();
        loadSettings();

        initAdHelper();
    }

    void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is drawn by toolbar_title instead, and the home button opens the drawer in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    void findViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        gridView = (GridView) findViewById(R.id.home_gridview);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
    }

    void hideLoading() {
        progressBar.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
    }

    void setupDrawer() {
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                getHostActivity(), drawerLayout, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // Drawer item selections are routed to onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                // The grid's scroll state is kept in Globals before leaving this screen.
                Globals.gridState = gridView.onSaveInstanceState();
                Intent intent = new Intent(getHostActivity(), DescScreen.class);
                // DescScreen reads the category from this global rather than from the intent; only
                // the title and the image name travel as extras.
                Globals.categoryId = items.get(pos).getId();
                intent.putExtra("title", items.get(pos).getTitle());
                intent.putExtra("img", items.get(pos).getImg());
                launchDetail(intent);
            }
        });
    }

    /**
     * Copies the configured app id and the home and detail ad unit ids into AdManager's static
     * fields, which the ad helpers of both activities read.
     */
    void loadSettings() {
        AdManager.appId = settings.getAppId();
        AdManager.homeUnitId = settings.getHomeUnitId();
        AdManager.detailUnitId = settings.getDetailUnitId();
    }

    void initAdHelper() {
        adHelper = new AdManager(this, AdManager.homeUnitId);
    }
    
    public static String getAppPackage() {
        return appPackage;
    }

    /**
     * Sets the title for the current mode, starts a load and installs a fresh adapter. The task's
     * onPostExecute is posted to the main thread, which is still busy in this method, so the new
     * adapter is in place before setItems is called on it.
     */
    void reloadItems() {
        if (Globals.mode.equalsIgnoreCase("fav"))
            titleView.setText(getResources().getString(R.string.title_fav));
        else
            titleView.setText(getResources().getString(R.string.title_text));
        new HomeScreen.LoadItemsTask().execute();
        adapter = new CategoryAdapter(getHostActivity());
        gridView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button enabled in setupToolbar opens the drawer instead of navigating up.
        if (item.getItemId() == android.R.id.home)
            drawerLayout.openDrawer(Gravity.START);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The status item only reloads when leaving favorite mode; in status mode it just
            // closes the drawer.
            case R.id.nav_status: {
                if (Globals.mode.equalsIgnoreCase("fav")) {
                    Globals.mode = "status";
                    reloadItems();
                }
                break;
            }
            case R.id.nav_favorite: {
                if (Globals.mode.equalsIgnoreCase("fav")) {
                    Globals.mode = "status";
                    reloadItems();
                } else {
                    // Favorite mode is entered only when at least one favorite category exists,
                    // which is unknown until the first load has opened the database.
                    // DescScreen.onBackPressed applies the same rule when it leaves that mode.
                    if (dbHelper != null && dbHelper.hasFavoriteCategory()) {
                        Globals.mode = "fav";
                        reloadItems();
                    } else
                        Utils.showToast(getHostActivity(), getResources().getString(R.string.no_fav));
                }
                break;
            }
            // Links open only when Utils.isOnline reports a connection; otherwise a toast is
            // shown.
            case R.id.nav_moreapp: {
                if (Utils.isOnline(getHostActivity()))
                    Utils.openLink(getHostActivity(), getString(R.string.moreapp_link));
                else
                    Utils.showToast(getHostActivity(), getResources().getString(R.string.no_internet));
                break;
            }
            case R.id.nav_rate: {
                // The rate and share texts are format strings filled with this app's package name.
                if (Utils.isOnline(getHostActivity()))
                    Utils.openLink(getHostActivity(), String.format(getString(R.string.rate_link), getPackageName()));
                else
                    Utils.showToast(getHostActivity(), getResources().getString(R.string.no_internet));
                break;
            }
            case R.id.nav_share: {
                Utils.shareText(getHostActivity(), String.format(getString(R.string.share_link), getPackageName()));
                break;
            }
        }
        // Every item closes the drawer, and returning true shows it as the selected item.
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    void launchDetail(Intent intent) {
        adHelper.showAdAndLaunch(intent, progressBar);
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open drawer, then leaves favorite mode; only from the
        // all-categories grid does it set the two exit flags in Globals and finish.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            if (Globals.mode.equalsIgnoreCase("fav")) {
                Globals.mode = "status";
                reloadItems();
            } else {
                Globals.exitRequested = true;
                Globals.homeClosed = true;
                super.onBackPressed();
            }
        }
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
        // dbHelper is still null if the delayed load never ran, as when the activity is destroyed
        // within the first 800 ms.
        if (dbHelper != null && dbHelper.database != null) dbHelper.database.close();
        super.onDestroy();
    }

    Activity getHostActivity() {
        return this;
    }

    /**
     * Loads the categories for the current mode off the main thread and shows them when done; as
     * an inner class it reads and writes the activity's dbHelper and items directly.
     */
    @SuppressLint("StaticFieldLeak")
    class LoadItemsTask extends AsyncTask<Void, Void, ArrayList<StatusItem>> {

        @Override
        protected ArrayList<StatusItem> doInBackground(Void... params) {

            // This runs on every load, not only the first, and comes before the database is
            // opened.
            TextDecoder.decodedData = StatusDbHelper.decodeText(getResources().getString(R.string.data));
            // The first load creates dbHelper, on a background thread, and later reloads reuse it.
            // The favorite drawer item reads it, so it is assigned only once open.
            if (dbHelper == null) {
                StatusDbHelper helper = new StatusDbHelper(getHostActivity());
                helper.ensureDatabase();
                helper.openDatabase();
                dbHelper = helper;
            }

            items = new ArrayList<>();

            // Favorite mode loads only categories flagged as favorite, a flag that
            // DescScreen.onBackPressed keeps current.
            if (Globals.mode.equalsIgnoreCase("fav")) {
                items = dbHelper.getFavoriteCategories();
                Log.e("fav", "getFavTitles");
            } else {
                items = dbHelper.getCategories();
                Log.e("common", "getTitles");
            }
            // items is replaced on the background thread and the same list is passed to
            // onPostExecute on the main thread.
            return items;
        }

        @Override
        protected void onPostExecute(ArrayList<StatusItem> arrayList) {
            showItems(arrayList);
        }

        protected void showItems(ArrayList<StatusItem> arrayList) {
            super.onPostExecute(arrayList);

            // The adapter gets the same list object held in items, so click positions match what
            // is drawn.
            adapter.setItems(arrayList);
            hideLoading();
        }
    }
}
