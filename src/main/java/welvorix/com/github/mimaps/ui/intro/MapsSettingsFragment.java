/*
 * Setup slide that inflates intro_slide_4 and logs setup_step_4. A link-styled text view logs its
 * own event and opens the system app-details page for the maps package. The next button asks the
 * host to show SetupCompleteFragment. The host is taken in onAttach only when it implements
 * IntroNavigator; otherwise listener stays null and next does nothing.
 */
package welvorix.com.github.mimaps.ui.intro;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.welvorix.mimaps.huawgt.R;

import java.util.HashMap;

import app.notifications.AnalyticsLogger;
import app.notifications.TextViewKt;

public final class MapsSettingsFragment extends Fragment {
    private IntroNavigator listener;
    /**
     * Maps layout id to view for the current root, created lazily by findCachedView and emptied in
     * onDestroyView.
     */
    private HashMap viewCache;

    /**
     * Only ActivityNotFoundException triggers the fallback to the general application list; any
     * other exception from startActivity propagates.
     */
    private final void openAppSettings() {
        try {
            Intent appIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            // Builds a package: URI for the package named here, the form the app-details settings
            // screen reads to pick the app.
            appIntent.setData(Uri.parse(new StringBuilder().append("package:").append("com.google.android.apps.maps").toString()));
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy. Without clearing, a view recreated after
        // returning from the back stack would get stale views from findCachedView.
        clearViewCache();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IntroNavigator) {
            this.listener = (IntroNavigator) context;
        }
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.intro_slide_4, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() is set by the time onViewCreated runs, so the lookup succeeds; the second
        // lookup of the same id below is served from the cache.
        TextView textView = (TextView) findCachedView(R.id.tv_open_gmap_setting);
        TextViewKt.styleAsLink(textView);
        TextView textView2 = (TextView) findCachedView(R.id.tv_open_gmap_setting);
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it)
            {

                AnalyticsLogger.Companion logger = AnalyticsLogger.Companion;
                Context context = getContext();
                // getContext is non-null while the fragment is attached, which holds when its own
                // view is clicked; a detached fragment would throw here.
                if (context == null) throw new NullPointerException();

                Context applicationContext = context.getApplicationContext();
                logger.logEvent(applicationContext, "setup_step_4_open_map_notif");
                openAppSettings();
            }
        });
        Button button = (Button) findCachedView(R.id.btn_next);
        if (button != null) button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                IntroNavigator listener = MapsSettingsFragment.this.getListener();
                if (listener != null) listener.navigateTo(SetupCompleteFragment.factory.newInstance());
            }
        });
        // Runs each time the view is created, so returning to this slide with back logs
        // setup_step_4 again.
        AnalyticsLogger.Companion logger = AnalyticsLogger.Companion;
        Context context = getContext();
        if (context == null) throw new NullPointerException();

        Context applicationContext = context.getApplicationContext();
        logger.logEvent(applicationContext, "setup_step_4");
    }

    /**
     * Returns the cached view for an id, else searches getView() and caches the result; returns
     * null before a view exists. A missing id is cached as null, and since null counts as a miss,
     * later calls search again.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view != null) return view;

        View root = getView();
        if (root == null) return null;

        view = root.findViewById(i);
        this.viewCache.put(i, view);
        return view;
    }

    public final IntroNavigator getListener() {
        return this.listener;
    }





    /**
     * Static Factory class which returns a [MapsSettingsFragment]
     */
    public static final class Factory {
        private Factory() {
        }

        public final MapsSettingsFragment newInstance() {
            return new MapsSettingsFragment();
        }
    }

    public static final Factory factory = new Factory();


}
