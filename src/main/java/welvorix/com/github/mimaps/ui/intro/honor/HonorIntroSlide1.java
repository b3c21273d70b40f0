/*
 * Shows the first Honor intro page and, when its next button is pressed, asks the host activity to
 * move on to HonorIntroSlide2. onCreateView inflates the layout, then onViewCreated finds views
 * through findCachedView, which keeps findViewById results in viewCache until onDestroyView clears
 * them. onAttach sets the navigator only when the host context implements IntroNavigator. If the
 * host does not, the button does nothing.
 */
package welvorix.com.github.mimaps.ui.intro.honor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.github.welvorix.mimaps.huawgt.R;

import java.util.HashMap;

import welvorix.com.github.mimaps.ui.intro.IntroNavigator;

/**
 * A simple [Fragment] subclass.
 */
public final class HonorIntroSlide1 extends Fragment {
    /**
     * Stays null unless onAttach finds a host that implements IntroNavigator. It is read when the
     * button is clicked, not when the view is created.
     */
    private IntroNavigator navigator;

    /**
     * The framework re-creates fragments through this no-argument constructor, so any setup must
     * not depend on constructor arguments.
     */
    public HonorIntroSlide1() {
        // Required empty public constructor
    }

    public static final Factory factory = new Factory();


    public static final class Factory {
        private Factory() {
        }


        public final HonorIntroSlide1 newInstance() {
            return new HonorIntroSlide1();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here stops findCachedView from returning views from the destroyed hierarchy
        // after onCreateView runs again.
        clearViewCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.intro_slide_1_honor,
                container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IntroNavigator)
            navigator = (IntroNavigator) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both operands are the same literal, so the ln_watch row is hidden every time the view is
        // created.
        if ("huawgt".equals("huawgt")) {
            LinearLayout linearLayout = (LinearLayout) findCachedView(R.id.ln_watch);
            linearLayout.setVisibility(View.GONE);
        }
        Button button = (Button) findCachedView(R.id.btn_next);
        // If the layout has no btn_next, no listener is attached and this page has no way forward.
        if (button != null)
            button.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                public final void onClick(View it) {
                    IntroNavigator navigator = HonorIntroSlide1.this.getNavigator();
                    if (navigator != null)
                        navigator.navigateTo(HonorIntroSlide2.factory.newInstance());
                }
            }));
    }

    private HashMap viewCache;

    /**
     * Checks viewCache first. On a miss, it searches the current root view and stores the result
     * under the boxed id. While getView() is null, which is before onCreateView returns or after
     * the view is destroyed, it returns null and caches nothing. A null lookup result is stored as
     * well, but get yields null again, so that id is searched anew on each call.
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
