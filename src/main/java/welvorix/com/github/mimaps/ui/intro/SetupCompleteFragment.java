/*
 * Setup slide that inflates intro_slide_5, logs setup_step_5 on every view creation, and wires its
 * next button to IntroNavigator.onNextClicked, handing the end of setup to the host. The host
 * becomes the listener in onAttach only when it implements IntroNavigator, and views come from a
 * cache that onDestroyView empties.
 */
package welvorix.com.github.mimaps.ui.intro;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.github.welvorix.mimaps.huawgt.R;

import java.util.HashMap;

import app.notifications.AnalyticsLogger;

public final class SetupCompleteFragment extends Fragment {
    private IntroNavigator listener;
    private HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing drops views of the destroyed hierarchy so a rebuilt view is searched afresh.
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
        return inflater.inflate(R.layout.intro_slide_5, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the layout has no btn_next the lookup yields null and no listener is set.
        Button button = (Button) findCachedView(R.id.btn_next);
        if (button != null) button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                IntroNavigator listener = SetupCompleteFragment.this.getListener();
                // This slide calls onNextClicked rather than navigateTo, so the host decides
                // between preloading and opening main, and no further slide is pushed.
                if (listener != null)  listener.onNextClicked();
            }
        });
        AnalyticsLogger.Companion logger = AnalyticsLogger.Companion;
        Context context = getContext();
        // onViewCreated runs while the fragment is attached, so a context is expected here; a null
        // would throw.
        if (context == null) throw new NullPointerException();

        Context applicationContext = context.getApplicationContext();
        logger.logEvent(applicationContext, "setup_step_5");
    }

    /**
     * Cache hit first, else findViewById on getView() with the result stored; null while no view
     * exists.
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
     * Static Factory class which returns a [SetupCompleteFragment]
     */
    public static final class Factory {
        private Factory() {
        }

        public final SetupCompleteFragment newInstance() {
            return new SetupCompleteFragment();
        }
    }

    public static final Factory factory = new Factory();

}
