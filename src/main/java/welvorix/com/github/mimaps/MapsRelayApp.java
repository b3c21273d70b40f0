/*
 * Builds the Hawk store with its default options in the application's onCreate, right after the
 * superclass call.
 */
package welvorix.com.github.mimaps;

import android.app.Application;

import com.orhanobut.hawk.Hawk;

/**
 * The app's start: the settings store is opened once, before any screen or the service reads it.
 */
public final class MapsRelayApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Hawk.init(this).build();
    }
}
