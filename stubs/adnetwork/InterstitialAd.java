package adnetwork;

import android.util.Log;

/**
 * Stand-in for the ad network's SDK, a service that isn't rebuilt here: started with the app's
 * id, an interstitial loads for its unit, shows nothing and reports itself closed at once. Each
 * call is logged under the tag "adnetwork".
 */
public class InterstitialAd {

    private static final String TAG = "adnetwork";
    private static String appId;

    private final String unitId;
    private boolean loaded;

    public static void start(String id) {
        appId = id;
        Log.i(TAG, "start " + id);
    }

    public InterstitialAd(String unitId) {
        this.unitId = unitId;
    }

    public void load() {
        loaded = appId != null;
        Log.i(TAG, "load " + unitId);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Runnable onClosed) {
        loaded = false;
        Log.i(TAG, "show " + unitId);
        onClosed.run();
    }

    public void pause() {
        Log.i(TAG, "pause " + unitId);
    }

    public void resume() {
        Log.i(TAG, "resume " + unitId);
    }

    public void destroy() {
        loaded = false;
        Log.i(TAG, "destroy " + unitId);
    }
}
