package noble.marathistatus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app as a phone does (storage mounted, online): the manifest's launcher activity,
 * left to load its grid, then prints the toolbar title and the categories shown. Run it with
 * mvn -q test -Dtest=StartHome (see README.md); its name keeps it out of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHome {

    @Test
    public void start() {
        HomeScreen home = launch();
        System.out.println(home.titleView.getText());
        for (int i = 0; i < home.adapter.getCount(); i++)
            System.out.println("  " + home.adapter.getItem(i).getTitle());
    }

    /** The launcher activity, started and shown with its grid loaded. */
    static HomeScreen launch() {
        HomeScreen home = create();
        idleUntil(() -> home.gridView.getVisibility() == View.VISIBLE);
        return home;
    }

    /** The launcher activity, started and shown. */
    static HomeScreen create() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("noble.marathistatus");
        return Robolectric.buildActivity(HomeScreen.class, intent).setup().get();
    }

    /** Runs the main looper, its clock included, until the condition holds. */
    static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!condition.getAsBoolean())
            throw new AssertionError("timed out");
    }
}
