/*
 * Helpers that keep a test in step with the app's executors and the Robolectric main looper, where
 * work posted from background threads runs only when the looper is idled.
 */
package welvorix.com.github.mimaps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import app.concurrent.BackgroundExecutor;
import app.executor.SharedExecutor;
import org.robolectric.util.ReflectionHelpers;

/** Waits for the app's own threads, so that no work of one test runs into the next. */
public final class TestUtil {
    private TestUtil() {
    }

    /** Runs the main looper until the condition holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 60 s, idling the main looper each time so callbacks posted
        // from other threads can run; the final assertion fails the test on timeout.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits until the background pool and the shared executor are idle, then runs the main looper. */
    public static void drain() throws Exception {
        SharedExecutor.Companion.getExecutor().submit(() -> { }).get();
        // The pool is read from BackgroundExecutor's private static field named executor.
        ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(BackgroundExecutor.class, "executor");
        await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        // A second empty task catches work the pool handed on to the shared executor while it was
        // being drained.
        SharedExecutor.Companion.getExecutor().submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
