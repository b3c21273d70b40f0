/**
 * Stand-in for a class of the secondary analytics SDK (obfuscated as e.e.a.a.a), which no
 * registry here serves: it records each call in {@link #calls}.
 */
package e.e.a.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class a {

    /** One short description per call, oldest first. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private a() {
    }

    /** Called by Analytics.config right after c_2 is set up; recorded as "a()". */
    public static void a() {
        calls.add("a()");
    }
}
