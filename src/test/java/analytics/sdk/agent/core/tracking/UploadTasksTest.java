/*
 * Drives the analytics upload code through its handler messages and tasks, then checks what
 * reaches AnalyticsServer.batches, where each batch is a string listing pending pages and
 * throwables. Shared static state is reset before every test: the opt-out flag, pending pages,
 * pending throwables and recorded batches. Work posted to the task queue is awaited with a
 * trailing marker task, so the assertions see its results.
 */
package analytics.sdk.agent.core.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Message;

import analytics.sdk.agent.core.CrashStore;
import analytics.sdk.agent.core.SdkConfig;
import analytics.sdk.agent.core.model.PageRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UploadTasksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final UploadManager manager = new UploadManager();
    private final UploadHandler handler = new UploadHandler(manager, Looper.getMainLooper());

    @Before
    public void setUp() {
        ContextHolder.setContext(app);
        SdkConfig.setOptedOut(false);
        PageTracker.getPendingPages().clear();
        CrashStore.clearPending();
        // Sending once flushes anything an earlier test left pending, and only then are the
        // batches cleared, so each test starts with nothing pending and nothing recorded.
        new UploadRequest().send();
        AnalyticsServer.batches.clear();
    }

    /**
     * Posts a marker task and blocks until it runs, failing after ten seconds; callers rely on it
     * running after the work the message queued.
     */
    private static void awaitQueue() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        TaskQueue.getInstance().post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private void send(int what) throws InterruptedException {
        // handleMessage is called directly rather than through the looper, so the message is
        // handled on the test thread before the wait.
        handler.handleMessage(Message.obtain(handler, what));
        awaitQueue();
    }

    @Test
    public void messagesUploadWhenDueOrForcedByPolicy3() throws Exception {
        EventReporter.report(new PageRecord("home", 1000));
        send(1);
        send(2);
        send(5);
        // Under the starting policy, none of messages 1, 2 or 5 uploads the reported page.
        assertTrue(AnalyticsServer.batches.isEmpty());
        UploadManager.setPolicy(manager, 3);
        send(2);
        assertEquals("pages [home start=1000 duration=null] throwables []", AnalyticsServer.batches.get(0));
        EventReporter.report(new PageRecord("map", 2000));
        // An interval of 1 ms plus the 5 ms sleep makes the next upload due, so message 1 now
        // sends a second batch.
        UploadManager.setInterval(manager, 1);
        Thread.sleep(5);
        send(1);
        assertEquals(2, AnalyticsServer.batches.size());
    }

    @Test
    public void policyAndIntervalComeFromThePreferences() throws Exception {
        new UploadPolicyTask(manager).execute();
        // With no stored preferences the task leaves policy 4.
        assertEquals(4, UploadManager.getPolicy(manager));
        app.getSharedPreferences(PreferenceStore.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt("upload_policy", 4).putLong("upload_interval", 1).commit();
        new UploadPolicyTask(manager).execute();
        Thread.sleep(5);
        // Policy 4 with a 1 ms interval, checked after 5 ms, counts as due; switching to policy 2
        // makes shouldUpload false.
        assertTrue(manager.shouldUpload());
        app.getSharedPreferences(PreferenceStore.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt("upload_policy", 2).commit();
        new UploadPolicyTask(manager).execute();
        assertEquals(2, UploadManager.getPolicy(manager));
        assertFalse(manager.shouldUpload());
    }

    @Test
    public void deactivateClosesTheLatestMatchingPage() throws Exception {
        long now = System.currentTimeMillis();
        PageTracker.getPendingPages().add(new PageRecord("home", now - 3000));
        PageTracker.getPendingPages().add(new PageRecord("map", now - 1000));
        PageTracker.getPendingPages().add(new PageRecord("late", now + 60000));
        new DeactivateTask(new PageTracker(), "home", app).execute();
        // Only the home entry is closed and removed; map and the entry starting a minute in the
        // future remain.
        assertEquals(2, PageTracker.getPendingPages().size());
        assertTrue(PreferenceStore.getLong(app, "last_deactivate", 0) >= now);
        new DeactivateTask(new PageTracker(), "", app).execute();
        assertEquals(2, PageTracker.getPendingPages().size());
        new DeactivateTask(new PageTracker(), "map", app).execute();
        assertEquals("late", PageTracker.getPendingPages().get(0).getName());
        new UploadRequest().send();
        // Home started 3000 ms earlier, so its duration prints as four digits beginning with 3.
        assertTrue(AnalyticsServer.batches.get(0).matches("pages \\[home start=\\d+ duration=3\\d{3}, map .*"));
    }

    @Test
    public void exceptionsAreReportedUnlessOptedOut() {
        CrashStore.getPendingThrowables().add(new IllegalStateException("first"));
        SdkConfig.setOptedOut(true);
        new ExceptionReportTask(manager).execute();
        // While the SDK is opted out, the pending throwable stays pending instead of being sent.
        assertEquals(1, CrashStore.getPendingThrowables().size());
        SdkConfig.setOptedOut(false);
        new ExceptionReportTask(manager).execute();
        assertTrue(CrashStore.getPendingThrowables().isEmpty());
        new UploadRequest().send();
        assertEquals("pages [] throwables [java.lang.IllegalStateException: first]", AnalyticsServer.batches.get(0));
    }
}
