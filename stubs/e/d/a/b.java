/**
 * Stand-in for the primary analytics SDK's tracker (obfuscated as e.d.a.b), which no registry
 * here serves: each call appends a short description of what it got to {@link #calls}.
 */
package e.d.a;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class b {

    /** One short description per call, oldest first, e.g. "event Click {k=v}". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private b() {
    }

    /** Debug mode. */
    public static void b(boolean debug) {
        calls.add("debug " + debug);
    }

    /** Crash reporting on or off. */
    public static void a(boolean crashReport) {
        calls.add("crashReport " + crashReport);
    }

    /** Page ended. */
    public static void a(String page) {
        calls.add("pageEnd " + page);
    }

    /** Page started. */
    public static void b(String page) {
        calls.add("pageStart " + page);
    }

    /** Session ended. */
    public static void a(Activity activity) {
        calls.add("sessionEnd " + activity);
    }

    /** Session started. */
    public static void b(Activity activity) {
        calls.add("sessionStart " + activity);
    }

    public static void a(Context context, String event) {
        calls.add("event " + event);
    }

    public static void a(Context context, String event, String label) {
        calls.add("event " + event + " " + label);
    }

    public static void a(Context context, String event, HashMap<String, String> properties) {
        calls.add("event " + event + " " + properties);
    }

    public static void a(Context context, String event, HashMap<String, String> properties, int value) {
        calls.add("event " + event + " " + properties + " " + value);
    }

    /** Timed event started. */
    public static void b(Context context, String event) {
        calls.add("eventStart " + event);
    }

    public static void b(Context context, String event, String label) {
        calls.add("eventStart " + event + " " + label);
    }

    /** Timed event ended. */
    public static void c(Context context, String event) {
        calls.add("eventEnd " + event);
    }

    public static void c(Context context, String event, String label) {
        calls.add("eventEnd " + event + " " + label);
    }

    /** Error reported by its cause. */
    public static void d(Context context, String cause) {
        calls.add("error " + cause);
    }

    public static void a(Context context, Throwable throwable) {
        calls.add("error " + throwable);
    }
}
