/*
 * Device-choice slide inflating intro_slide_1. Four icon handlers share one pattern:
 * clearIconBackgrounds resets all four icons, the tapped icon gets device_selected_bg, two values
 * go to Hawk, and the local selectedDevice is updated, so at most one icon looks selected. The
 * Hawk values persist beyond this view. selectedDevice restarts at MIBAND with each view creation
 * and only feeds the analytics parameter. The next button checks Hawk, not selectedDevice, before
 * asking the host for ImageSetupSlideFragment.
 */
package welvorix.com.github.mimaps.ui.intro.standard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.welvorix.mimaps.huawgt.R;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;

import app.notifications.AnalyticsLogger;
import app.notifications.ToastKt;

import welvorix.com.github.mimaps.ui.intro.IntroNavigator;

/**
 * Device choice slide. Each icon tap highlights that icon and passes DEVICE_USING and
 * NAVIGATION_GROUP values to Hawk.put. Next proceeds only when Hawk.contains("DEVICE_USING") is true.
 */
public final class DeviceSelectFragment extends Fragment {
    private IntroNavigator listener;
    /**
     * Maps layout id to view for the current root; filled lazily by findCachedView and emptied in
     * onDestroyView.
     */
    private HashMap viewCache;

    /**
     * Sets all four icon backgrounds to transparent, skipping any id the layout lacks, so only the
     * icon highlighted afterwards stands out. Needs an attached fragment: a null getContext throws
     * NullPointerException.
     */
    private final void clearIconBackgrounds() {
        ImageView imageView = (ImageView) findCachedView(R.id.iv_bip);
        if (imageView != null) {
            Context context = getContext();
            if (context == null) {
                throw new NullPointerException();
            }
            imageView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        }
        imageView = (ImageView) findCachedView(R.id.iv_cor);
        if (imageView != null) {
            Context context = getContext();
            if (context == null) {
                throw new NullPointerException();
            }
            imageView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        }
        imageView = (ImageView) findCachedView(R.id.iv_miband);
        if (imageView != null) {
            Context context = getContext();
            if (context == null) {
                throw new NullPointerException();
            }
            imageView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        }

        imageView = (ImageView) findCachedView(R.id.iv_miband_4);
        if (imageView != null) {
            Context context = getContext();
            if (context == null) {
                throw new NullPointerException();
            }
            imageView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops views of the destroyed hierarchy; a view rebuilt after back is searched afresh.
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
        return inflater.inflate(R.layout.intro_slide_1, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A one-element array lets the anonymous listeners change a value that Java requires to be
        // effectively final. It starts at MIBAND, the name logged if next passes without a tap in
        // this view.
        final String[] selectedDevice = {"MIBAND"};
        ImageView imageView = (ImageView) findCachedView(R.id.iv_miband);
        if (imageView != null) imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                DeviceSelectFragment.this.clearIconBackgrounds();

                // Fetched again inside the handler; the cache returns the instance found when the
                // listener was set.
                ImageView imageView = (ImageView) findCachedView(R.id.iv_miband);

                Context context = getContext();
                if (context == null) throw new NullPointerException();

                imageView.setBackground(ContextCompat.getDrawable(context, R.drawable.device_selected_bg));
                // Each device stores a name and a navigation group: MIBAND, COR and BIP use group
                // 0, and MIBAND4 uses 1. Writing both keys on every tap replaces any earlier
                // choice.
                Hawk.put("DEVICE_USING", "MIBAND");
                Hawk.put("NAVIGATION_GROUP", 0);
                selectedDevice[0] = "MIBAND";
            }
        });
        imageView = (ImageView) findCachedView(R.id.iv_miband_4);
        if (imageView != null) imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                DeviceSelectFragment.this.clearIconBackgrounds();

                ImageView imageView = (ImageView) findCachedView(R.id.iv_miband_4);
                Context context = getContext();
                if (context == null) throw new NullPointerException();
                imageView.setBackground(ContextCompat.getDrawable(context, R.drawable.device_selected_bg));
                Hawk.put("DEVICE_USING", "MIBAND4");
                Hawk.put("NAVIGATION_GROUP", 1);
                selectedDevice[0] = "MIBAND4";
            }
        });
        imageView = (ImageView) findCachedView(R.id.iv_cor);
        if (imageView != null) imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                DeviceSelectFragment.this.clearIconBackgrounds();
                ImageView imageView = (ImageView) findCachedView(R.id.iv_cor);
                Context context = getContext();
                if (context == null) throw new NullPointerException();
                imageView.setBackground(ContextCompat.getDrawable(context, R.drawable.device_selected_bg));
                Hawk.put("DEVICE_USING", "COR");
                Hawk.put("NAVIGATION_GROUP", 0);
                selectedDevice[0] = "COR";
            }
        });
        imageView = (ImageView) findCachedView(R.id.iv_bip);
        if (imageView != null) imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                DeviceSelectFragment.this.clearIconBackgrounds();
                ImageView imageView = (ImageView) findCachedView(R.id.iv_bip);
                Context context = getContext();
                if (context == null) throw new NullPointerException();
                imageView.setBackground(ContextCompat.getDrawable(context, R.drawable.device_selected_bg));
                Hawk.put("DEVICE_USING", "BIP");
                Hawk.put("NAVIGATION_GROUP", 0);
                selectedDevice[0] = "BIP";
            }
        });
        // Reads Hawk rather than the icons, so a device stored on an earlier visit or run lets
        // next pass without a tap here.
        Button button = (Button) findCachedView(R.id.btn_next);
        if (button != null) button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // With a device recorded, log the choice and move to ImageSetupSlideFragment. Otherwise
                // stay on this slide and show a toast.
                if (Hawk.contains("DEVICE_USING")) {
                    AnalyticsLogger.Companion logger = AnalyticsLogger.Companion;
                    Context context = getContext();
                    if (context == null) throw new NullPointerException();
                    Context applicationContext = context.getApplicationContext();
                    // Worked example: tapping iv_cor then next sends device=COR. With no tap since
                    // the view was created, it sends MIBAND whatever Hawk holds.
                    logger.logEventWithParam(applicationContext, "device_using", "device", selectedDevice[0]);
                    IntroNavigator listener = DeviceSelectFragment.this.getListener();
                    // The host adds ImageSetupSlideFragment to the back stack, so back returns here with
                    // the view rebuilt and the selection default reset.
                    if (listener != null) listener.navigateTo(ImageSetupSlideFragment.factory.newInstance());
                    // Returning here keeps the toast below from showing once the slide has
                    // advanced.
                    return;
                }
                // view is the final onViewCreated parameter captured by this listener; its context
                // serves the toast.
                Context context2 = view.getContext();
                String message = DeviceSelectFragment.this.getString(R.string.you_still_not_answer_2_question);
                ToastKt.showToast(context2, message);
            }
        });
        // Runs on each view creation, so back from the next slide logs setup_step_1 again.
        AnalyticsLogger.Companion logger = AnalyticsLogger.Companion;
        Context context = getContext();
        if (context == null) throw new NullPointerException();

        Context applicationContext = context.getApplicationContext();
        logger.logEvent(applicationContext, "setup_step_1");
    }

    /**
     * Returns the cached view for an id, else searches getView() and caches the result, returning
     * null while no view exists. Because a cached null counts as a miss, an id missing from the
     * layout is searched again on each call.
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
     * The private constructor leaves the static factory field as the only instance. newInstance
     * builds a fresh fragment on each call, so each navigateTo shows a new slide object.
     */
    public static final class Factory {
        private Factory() {
        }

        public final DeviceSelectFragment newInstance() {
            return new DeviceSelectFragment();
        }
    }

    public static final Factory factory = new Factory();

}
