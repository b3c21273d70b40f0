/*
 * Shows the second Honor intro page, whose next button asks the host activity to navigate to
 * HonorIntroSlide3. The view is inflated in onCreateView and wired in onViewCreated.
 * findCachedView keeps looked-up views in viewCache, which onDestroyView empties so that a
 * re-created view is searched afresh. onAttach captures the host as an IntroNavigator only if it
 * implements that interface.
 */
package welvorix.com.github.mimaps.ui.intro.honor;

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

public final class HonorIntroSlide2 extends Fragment {
    /**
     * Shared factory. Each newInstance call returns a new fragment with no arguments set.
     */
    public static final Factory factory = new Factory();


    public static final class Factory {
        private Factory() {
        }



        public final HonorIntroSlide2 newInstance() {
            return new HonorIntroSlide2();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, cached views would point into the old hierarchy after the view is
        // re-created.
        clearViewCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.intro_slide_2_honor,
                container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement IntroNavigator leaves navigator null, and clicks then do
        // nothing.
        if (context instanceof IntroNavigator)
            navigator = (IntroNavigator) context;
    }


    private IntroNavigator navigator;

    public HonorIntroSlide2() {
        // Required empty public constructor
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView, so getView() is non-null and the lookup can succeed.
        Button button = (Button) findCachedView(R.id.btn_next);
        if (button != null)
            button.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    IntroNavigator navigator = HonorIntroSlide2.this.getNavigator();
                    if (navigator != null)
                        navigator.navigateTo(HonorIntroSlide3.factory.newInstance());

                }
            }));
    }

    private HashMap viewCache;

    /**
     * Memoizes findViewById per id. It returns null without caching while there is no root view. A
     * cached null is treated as a miss and looked up again.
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
