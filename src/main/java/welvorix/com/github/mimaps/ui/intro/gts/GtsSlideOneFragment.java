/*
 * Shows the first slide of the gts intro by inflating intro_slide_1_gts and wiring its next button
 * to hand a new GtsSlideTwoFragment to the host's IntroNavigator. The navigator is captured in
 * onAttach and read back through getCallback at click time. View lookups go through a per-instance
 * map from id to view that is filled on demand and emptied in onDestroyView, so lookups return
 * views only while a view hierarchy exists.
 */
package welvorix.com.github.mimaps.ui.intro.gts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.github.welvorix.mimaps.huawgt.R;

import java.util.HashMap;

import welvorix.com.github.mimaps.ui.intro.IntroNavigator;

public final class GtsSlideOneFragment extends Fragment {
    /**
     * Set only when the attaching context implements IntroNavigator; otherwise it stays null and
     * the next button does nothing.
     */
    private IntroNavigator callback;
    /**
     * Raw map keyed by boxed view id, created lazily by the first lookup.
     */
    private HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here means a view recreated for the same fragment instance is
        // searched afresh instead of handing back views from the destroyed hierarchy.
        this.clearViewCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.intro_slide_1_gts, container, false);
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
        // By the time onViewCreated runs, getView returns the inflated slide, so this lookup walks
        // the real layout; if btn_next is absent the result is null and no listener is set.
        Button nextButton = (Button)this.findCachedViewById(R.id.btn_next);
        if(nextButton != null) {
            nextButton.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View it) {
                    IntroNavigator navigator = GtsSlideOneFragment.this.getCallback();
                    if(navigator != null) {
                        // Each click builds a fresh slide-two fragment through its static factory.
                        navigator.navigateTo(GtsSlideTwoFragment.factory.newInstance());
                    }

                }
            });
        }

    }

    // Looks up views by id, caching them until the cache is cleared in onDestroyView.
    public View findCachedViewById(int viewId) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A stored null reads the same as a miss, so an id with no matching view is searched for
        // again on every call.
        View cached = (View)this.viewCache.get(Integer.valueOf(viewId));
        if(cached == null) {
            View root = this.getView();
            if(root != null) {
                cached = root.findViewById(viewId);
                this.viewCache.put(Integer.valueOf(viewId), cached);
            } else {
                // Before onCreateView or after the view is destroyed there is nothing to search,
                // and nothing is stored.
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
        public final GtsSlideOneFragment newInstance() {
            return new GtsSlideOneFragment();
        }

        private Companion() {
        }
    }

    /**
     * Single shared factory instance; the private constructor means this is the only one.
     */
    public static final Companion factory = new Companion();
}
