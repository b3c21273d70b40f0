/*
 * Shows the last slide of the gts intro: it inflates intro_slide_3_gts, sends the next button to
 * MapsSettingsFragment through the host's IntroNavigator, and turns the notification-setting text
 * into a link that opens the system notification listener settings. The navigator comes from
 * onAttach and is read at click time through getCallback. Views are found through a per-instance
 * id-to-view map that is filled lazily and emptied in onDestroyView, so it only holds views of the
 * current hierarchy.
 */
package welvorix.com.github.mimaps.ui.intro.gts;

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

import app.notifications.TextViewKt;
import welvorix.com.github.mimaps.ui.intro.IntroNavigator;
import welvorix.com.github.mimaps.ui.intro.MapsSettingsFragment;

public final class GtsSlideThreeFragment extends Fragment {
    /**
     * Remains null when the host context is not an IntroNavigator, in which case the next button
     * has no effect.
     */
    private IntroNavigator callback;
    /**
     * Raw map from boxed view id to view; created on first lookup.
     */
    private HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is torn down keeps a recreated view from being served old view
        // references.
        this.clearViewCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.intro_slide_3_gts, container, false);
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
        // Called after inflation, so getView is non-null and the lookup searches this slide's
        // layout.
        Button nextButton = (Button)this.findCachedViewById(R.id.btn_next);
        if(nextButton != null) {
            nextButton.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View it) {
                    IntroNavigator navigator = GtsSlideThreeFragment.this.getCallback();
                    if(navigator != null) {
                        // Leaves the gts sequence for the shared maps settings slide, creating a
                        // new instance per click.
                        navigator.navigateTo(MapsSettingsFragment.factory.newInstance());
                    }

                }
            });
        }

        // The same id is looked up twice; the second call is served from the cache filled by this
        // one without another tree search.
        TextView linkView = (TextView)this.findCachedViewById(R.id.tv_notification_setting);
        TextViewKt.styleAsLink(linkView);
        ((TextView)this.findCachedViewById(R.id.tv_notification_setting)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Launches the platform settings screen for notification listener access with the
                // standard action string; this does not go through the navigator.
                GtsSlideThreeFragment.this.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            }
        });
    }

    // Looks up views by id, caching them until the cache is cleared in onDestroyView.
    public View findCachedViewById(int viewId) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // On a miss the result of findViewById is stored even if null, but a null entry is looked
        // up again next time.
        View cached = (View)this.viewCache.get(Integer.valueOf(viewId));
        if(cached == null) {
            View root = this.getView();
            if(root != null) {
                cached = root.findViewById(viewId);
                this.viewCache.put(Integer.valueOf(viewId), cached);
            } else {
                // No view exists yet or anymore, so the method returns null without touching the
                // cache.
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
        public final GtsSlideThreeFragment newInstance() {
            return new GtsSlideThreeFragment();
        }

        private Companion() {
        }
    }

    /**
     * Static factory used by GtsSlideTwoFragment to create this slide.
     */
    public static final Companion factory = new Companion();
}
