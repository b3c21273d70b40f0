/*
 * Checks that preload hashes every turn icon in the background, stores the ordered list of hashes
 * plus a mapping from each hash to its drawable, and reports back through the callback.
 */
package app.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.github.welvorix.mimaps.huawgt.R;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import welvorix.com.github.mimaps.TestUtil;

@RunWith(RobolectricTestRunner.class)
public class TurnIconsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void preloadHashesEveryIconInTheBackground() throws Exception {
        List<String> calls = new ArrayList<>();
        TurnIcons.Companion.preload(app, new Callback() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onDone() {
                calls.add(Looper.myLooper() == Looper.getMainLooper() ? "done on main" : "done elsewhere");
            }
        });
        // onStart has already run synchronously when preload returns, while onDone is still
        // pending.
        assertEquals(List.of("start"), calls);
        TestUtil.await(() -> calls.size() == 2);
        // onDone is delivered on the main looper, which TestUtil.await idles while it polls.
        assertEquals("done on main", calls.get(1));
        assertTrue(Hawk.get("DONE_FIRST_SETUP"));
        List<String> hashes = ListPrefs.Companion.getStringList("RES_ARRAY");
        // RES_ARRAY holds 69 hashes in icon order, and Hawk maps each hash to its drawable id; the
        // first, the eleventh and the last are checked.
        assertEquals(69, hashes.size());
        assertEquals(R.drawable.da_turn_uturn_right_white, (int) Hawk.get(hashes.get(0)));
        assertEquals(R.drawable.da_turn_left_white, (int) Hawk.get(hashes.get(10)));
        assertEquals(R.drawable.da_turn_arrive_right_new, (int) Hawk.get(hashes.get(68)));
    }
}
