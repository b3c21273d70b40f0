/*
 * Shows the second watch intro page. Its next button asks the host to navigate to
 * WatchIntroSlide3. The layout is inflated in onCreateView and the button is wired in
 * onViewCreated. Views come from findCachedView, whose cache onDestroyView resets. The host is
 * used as navigator only when it implements IntroNavigator.
 */
package welvorix.com.github.mimaps.ui.intro.watch;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.github.welvorix.mimaps.huawgt.R;

import java.util.HashMap;

import welvorix.com.github.mimaps.ui.intro.IntroNavigator;

/**
 * A simple [Fragment] subclass.
 */
public final class WatchIntroSlide2 extends Fragment {
    /**
     * Shared factory. newInstance creates a new fragment on each call, with no arguments.
     */
    public static final Factory factory = new Factory();


    public static final class Factory {
        private Factory() {
        }


        public final WatchIntroSlide2 newInstance() {
            return new WatchIntroSlide2();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting the cache keeps views from a destroyed hierarchy from being returned after the
        // view is rebuilt.
        clearViewCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.intro_slide_2_watch,
                container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host context is not an IntroNavigator, navigator stays null.
        if (context instanceof IntroNavigator)
            navigator = (IntroNavigator) context;
    }

    private IntroNavigator navigator;

    public WatchIntroSlide2() {
        // Required empty public constructor
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView, so the root view exists and the lookup can find the
        // button.
        Button button = (Button) findCachedView(R.id.btn_next);
        if (button != null)
            button.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                public final void onClick(View it) {
                    IntroNavigator navigator = WatchIntroSlide2.this.getNavigator();
                    if (navigator != null)
                        navigator.navigateTo(WatchIntroSlide3.factory.newInstance());
                }
            }));
    }

    private HashMap viewCache;

    /**
     * Caches findViewById results by id. It returns null while getView() is null, and caches
     * nothing then. A cached null counts as a miss, so that id is searched again next time.
     */
    public View findCachedView(int id) {
        if (viewCache == null)
            viewCache = new HashMap();
        View v = (View) viewCache.get(id);
        if (v == null) {
            View rootView = getView();
            if (rootView == null)
                return null;
            v = rootView.findViewById(id);
            viewCache.put(id, v);
        }

        return v;
    }

    public void clearViewCache() {
        if (viewCache != null)
            viewCache.clear();
    }

    public final IntroNavigator getNavigator() {
        return navigator;
    }
}
