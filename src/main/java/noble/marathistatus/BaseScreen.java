/*
 * An activity with no behavior beyond Activity's own creation, plus a static helper that returns
 * its input with a fixed suffix appended.
 */
package noble.marathistatus;

import android.app.Activity;
import android.os.Bundle;

public class BaseScreen extends Activity {

    public static String appendPath(String input) {

        return input.concat("ath");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
