/*
 * Shows the last Honor intro page. Its next button hands the host activity a new
 * MapsSettingsFragment through IntroNavigator, and a link-styled text opens the system screen for
 * notification listener access. Views are found through findCachedView, whose viewCache lasts
 * until onDestroyView clears it. The navigator is captured in onAttach only when the host
 * implements IntroNavigator.
 */
package welvorix.com.github.mimaps.ui.intro.honor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.welvorix.mimaps.huawgt.R;

import java.util.HashMap;

import app.notifications.TextViewKt;
import welvorix.com.github.mimaps.ui.intro.IntroNavigator;
import welvorix.com.github.mimaps.ui.intro.MapsSettingsFragment;

/**
 * A simple [Fragment] subclass.
 */
public final class HonorIntroSlide3 extends Fragment {
    public static final Factory factory = new Factory();


    public static final class Factory {
        private Factory() {
        }


        public final HonorIntroSlide3 newInstance() {
            return new HonorIntroSlide3();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here makes the next view creation look its views up again instead of reusing
        // ones from the destroyed hierarchy.
        clearViewCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.intro_slide_3_honor,
                container, false);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement IntroNavigator, navigator stays null and the next button
        // is inert.
        if (context instanceof IntroNavigator)
            navigator = (IntroNavigator) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button button = (Button) findCachedView(R.id.btn_next);
        if (button != null)
            button.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                public final void onClick(View it) {
                    IntroNavigator navigator = HonorIntroSlide3.this.getNavigator();
                    // Leaves the intro slides for the maps settings page. The host decides how the
                    // fragment is shown.
                    if (navigator != null)
                        navigator.navigateTo(MapsSettingsFragment.factory.newInstance());
                }
            }));
        // The same id is looked up again below. The second call is served from viewCache, so both
        // calls return the same TextView.
        TextView textView = (TextView) findCachedView(R.id.tv_notification_setting);
        TextViewKt.styleAsLink(textView);
        ((TextView) findCachedView(R.id.tv_notification_setting)).setOnClickListener(new View.OnClickListener() {

            public final void onClick(View it) {
                // Starts the system notification listener settings screen by its action string.
                // The user grants access there, outside the app.
                HonorIntroSlide3.this.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            }
        });
    }

    private IntroNavigator navigator;

    public HonorIntroSlide3() {
        // Required empty public constructor
    }



    private HashMap viewCache;

    /**
     * Returns the cached view for id when there is one. Otherwise it calls findViewById on
     * getView() and stores the result. If there is no root view yet, or it is gone, it returns
     * null and leaves the cache untouched. Null results are stored but behave as misses on later
     * calls.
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
