/*
 * Shows the first watch intro page and, when next is pressed, asks the host activity to show
 * WatchIntroSlide2. onCreateView inflates the layout. onViewCreated finds btn_next through
 * findCachedView, whose viewCache onDestroyView clears. The host is kept as navigator only if it
 * implements IntroNavigator, so clicks are ignored under any other host.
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
public final class WatchIntroSlide1 extends Fragment {
    /**
     * Single shared factory. Callers build slides through newInstance rather than the constructor.
     */
    public static final Factory factory = new Factory();


    public static final class Factory {
        private Factory() {
        }


        public final WatchIntroSlide1 newInstance() {
            return new WatchIntroSlide1();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views so that a later onCreateView does not get views from the old
        // hierarchy.
        clearViewCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.intro_slide_1_watch,
                container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IntroNavigator)
            navigator = (IntroNavigator) context;
    }

    private IntroNavigator navigator;

    /**
     * Fragments are re-created by the framework through this no-argument constructor, so it must
     * stay public and parameterless.
     */
    public WatchIntroSlide1() {
        // Required empty public constructor
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button button = (Button) findCachedView(R.id.btn_next);
        if (button != null)
            button.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                public final void onClick(View it) {
                    IntroNavigator navigator = WatchIntroSlide1.this.getNavigator();
                    // Null when the host is not an IntroNavigator, in which case the click has no
                    // effect.
                    if (navigator != null)
                        navigator.navigateTo(WatchIntroSlide2.factory.newInstance());
                }
            }));
    }

    private HashMap viewCache;

    /**
     * Serves id from viewCache when present, and otherwise searches getView() and caches the
     * result. It returns null without caching while the fragment has no view. A stored null is
     * looked up again on each call because get cannot tell it apart from a miss.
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
