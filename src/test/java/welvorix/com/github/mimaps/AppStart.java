/*
 * Starts the launcher activity that the package manager resolves from the launch intent, and
 * prints the main screen's status text and button text.
 */
package welvorix.com.github.mimaps;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.github.welvorix.mimaps.huawgt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, as the launcher would, and prints what the main screen
 * shows. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class comes from the launch intent's component, so changing the launcher
        // activity needs no edit here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println(((TextView) main.findViewById(R.id.tvStatus)).getText()
                + " [" + ((TextView) main.findViewById(R.id.btn_enable)).getText() + "]");
        // Draining lets background work started during setup finish before the test ends.
        TestUtil.drain();
    }
}
