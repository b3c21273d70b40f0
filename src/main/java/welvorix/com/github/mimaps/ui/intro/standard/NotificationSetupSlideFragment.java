/*
 * Shows the third slide of the standard intro: it inflates intro_slide_3, sends the next button to
 * MapsSettingsFragment through the host's IntroNavigator, and turns the notification-setting text
 * into a link that logs an analytics event and then opens the system notification listener
 * settings. Every view creation also logs setup_step_3 through AnalyticsLogger with the
 * application context. The navigator is captured in onAttach, and views come from a per-instance
 * id-to-view cache filled lazily and cleared in onDestroyView.
 */
package welvorix.com.github.mimaps.ui.intro.standard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.welvorix.mimaps.huawgt.R;

import java.util.HashMap;

import app.notifications.AnalyticsLogger;
import app.notifications.TextViewKt;
import welvorix.com.github.mimaps.ui.intro.IntroNavigator;
import welvorix.com.github.mimaps.ui.intro.MapsSettingsFragment;

public final class NotificationSetupSlideFragment extends Fragment {
    /**
     * Left null when the attaching context is not an IntroNavigator, which makes the next button
     * inert.
     */
    private IntroNavigator callback;
    /**
     * Raw map keyed by boxed view id; created on first lookup.
     */
    private HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache must not outlive the view, or a recreated view would be given references to
        // the destroyed one.
        this.clearViewCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.intro_slide_3, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof IntroNavigator) {
            this.callback = (IntroNavigator)context;
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is inflated by now, so getView is non-null and the lookup searches this layout.
        Button nextButton = (Button)this.findCachedViewById(R.id.btn_next);
        if(nextButton != null) {
            nextButton.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View it) {
                    IntroNavigator navigator = NotificationSetupSlideFragment.this.getCallback();
                    if(navigator != null) {
                        // Ends the standard sequence at the shared maps settings slide, with a new
                        // instance on each click.
                        navigator.navigateTo(MapsSettingsFragment.factory.newInstance());
                    }

                }
            });
        }

        // This lookup fills the cache, so the next line gets the same view back without a second
        // tree search.
        TextView linkView = (TextView)this.findCachedViewById(R.id.tv_notification_setting);
        TextViewKt.styleAsLink(linkView);
        ((TextView)this.findCachedViewById(R.id.tv_notification_setting)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                AnalyticsLogger.Companion logger = AnalyticsLogger.Companion;
                // Resolved at click time; a detached fragment has no context and the handler
                // throws before logging or starting anything.
                Context context = NotificationSetupSlideFragment.this.getContext();
                if(context == null) {
                    throw new NullPointerException();
                } else {
                    Context applicationContext = context.getApplicationContext();
                    // The event is logged before the settings screen is launched, so it is
                    // recorded even if the launch fails.
                    logger.logEvent(applicationContext, "ss3_open_system_permission");
                    // Uses the standard platform action for the notification listener access
                    // settings screen; navigation here does not go through the IntroNavigator.
                    NotificationSetupSlideFragment.this.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                }
            }
        });
        AnalyticsLogger.Companion logger = AnalyticsLogger.Companion;
        // getContext is non-null while the view is being created; if it were null this throws
        // rather than skipping the log.
        Context context = getContext();
        if(context == null) {
            throw new NullPointerException();
        } else {
            Context applicationContext = context.getApplicationContext();
            // Logged on each view creation, so revisiting the slide with a new view logs the step
            // again.
            logger.logEvent(applicationContext, "setup_step_3");
        }
    }

    // Looks up views by id, caching them until the cache is cleared in onDestroyView.
    public View findCachedViewById(int viewId) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A stored null reads like a miss, so an id with no matching view is searched again on
        // every call.
        View cached = (View)this.viewCache.get(Integer.valueOf(viewId));
        if(cached == null) {
            View root = this.getView();
            if(root != null) {
                cached = root.findViewById(viewId);
                this.viewCache.put(Integer.valueOf(viewId), cached);
            } else {
                // Without a root view nothing is searched or cached and null is returned.
                cached = null;
            }
        }

        return cached;
    }

    public void clearViewCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public final IntroNavigator getCallback() {
        return this.callback;
    }

    public static final class Companion {
        public final NotificationSetupSlideFragment newInstance() {
            return new NotificationSetupSlideFragment();
        }

        private Companion() {
        }
    }

    /**
     * Static factory used by ImageSetupSlideFragment to create this slide.
     */
    public static final Companion factory = new Companion();
}
