package ads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import adnetwork.InterstitialAd;

/**
 * One screen's interstitial: shown before the screen starts another, and following the screen's
 * pause, resume and destroy.
 */
public class AdManager {

    public static String appId;
    public static String homeUnitId;
    public static String detailUnitId;

    Activity activity;
    InterstitialAd interstitial;

    public AdManager(Activity activity, String unitId) {
        this.activity = activity;
        InterstitialAd.start(appId);
        interstitial = new InterstitialAd(unitId);
        interstitial.load();
    }

    /** Shows the ad, then starts the intent. */
    public void showAdAndLaunch(Intent intent, ProgressBar progressBar) {
        showAd(intent, progressBar, false);
    }

    /** Shows the ad, then starts the intent in place of this screen. */
    public void showAdAndReload(Intent intent, ProgressBar progressBar) {
        showAd(intent, progressBar, true);
    }

    void showAd(final Intent intent, ProgressBar progressBar, final boolean reload) {
        progressBar.setVisibility(View.VISIBLE);
        Runnable launch = new Runnable() {
            @Override
            public void run() {
                if (reload)
                    activity.finish();
                activity.startActivity(intent);
            }
        };
        if (interstitial.isLoaded())
            interstitial.show(launch);
        else
            launch.run();
    }

    public void pause() {
        interstitial.pause();
    }

    public void resume() {
        interstitial.resume();
    }

    public void destroy() {
        interstitial.destroy();
    }
}
