/*
 * Shows the second slide of the standard intro: it inflates intro_slide_2, binds the next button
 * to hand a new NotificationSetupSlideFragment to the host's IntroNavigator, and makes three text
 * views into links that each open ImageDialog with its own setup drawable. Each time the view is
 * created it also logs the setup_step_2 event through AnalyticsLogger with the application
 * context. The navigator is captured in onAttach and read at click time through getCallback. Views
 * are found through a per-instance id-to-view cache filled lazily and cleared in onDestroyView,
 * and the link handlers fetch their context and drawable only when clicked.
 */
package welvorix.com.github.mimaps.ui.intro.standard;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import app.notifications.ImageDialog;
import app.notifications.TextViewKt;
import welvorix.com.github.mimaps.ui.intro.IntroNavigator;

public final class ImageSetupSlideFragment extends Fragment {
    /**
     * Only assigned when the host context implements IntroNavigator; a null value makes the next
     * button inert.
     */
    private IntroNavigator callback;
    /**
     * Raw map from boxed view id to view, created on the first lookup.
     */
    private HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here keeps a later view of the same fragment from reusing views of the
        // hierarchy that was just destroyed.
        this.clearViewCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.intro_slide_2, container, false);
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
        // onViewCreated runs after inflation, so getView returns the slide root and this lookup
        // can find the button.
        Button nextButton = (Button)this.findCachedViewById(R.id.btn_next);
        if(nextButton != null) {
            nextButton.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View it) {
                    IntroNavigator navigator = ImageSetupSlideFragment.this.getCallback();
                    if(navigator != null) {
                        // Each click creates a new notification-setup slide through its factory.
                        navigator.navigateTo(NotificationSetupSlideFragment.factory.newInstance());
                    }

                }
            });
        }

        TextView linkView = (TextView)this.findCachedViewById(R.id.tv_view_img_setup_1);
        TextViewKt.styleAsLink(linkView);
        // The second lookup of the same id hits the entry stored by the line above, so it returns
        // the same view without searching the tree again.
        TextView clickView = (TextView)this.findCachedViewById(R.id.tv_view_img_setup_1);
        if(clickView != null) {
            clickView.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Drawable drawable = null;
                    // The drawable is loaded at click time; if the fragment is no longer in an
                    // activity it stays null.
                    Activity activity = ImageSetupSlideFragment.this.getActivity();
                    if(activity != null) {
                        drawable = activity.getDrawable(R.drawable.setup_1);
                    }

                    ImageDialog.Companion imageDialog = ImageDialog.Companion;
                    Context context = ImageSetupSlideFragment.this.getContext();
                    // Context is checked before the drawable, so a detached fragment fails on the
                    // first check; neither case reaches ImageDialog.
                    if(context == null) {
                        throw new NullPointerException();
                    } else if(drawable == null) {
                        throw new NullPointerException();
                    } else {
                        imageDialog.showImage(context, drawable);
                    }
                }
            });
        }

        // The locals are reused for the second link; the steps match the first link with setup_3
        // in place of setup_1.
        linkView = (TextView)this.findCachedViewById(R.id.tv_view_img_setup_3);
        TextViewKt.styleAsLink(linkView);
        clickView = (TextView)this.findCachedViewById(R.id.tv_view_img_setup_3);
        if(clickView != null) {
            clickView.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Drawable drawable = null;
                    Activity activity = ImageSetupSlideFragment.this.getActivity();
                    if(activity != null) {
                        drawable = activity.getDrawable(R.drawable.setup_3);
                    }

                    ImageDialog.Companion imageDialog = ImageDialog.Companion;
                    Context context = ImageSetupSlideFragment.this.getContext();
                    if(context == null) {
                        throw new NullPointerException();
                    } else if(drawable == null) {
                        throw new NullPointerException();
                    } else {
                        imageDialog.showImage(context, drawable);
                    }
                }
            });
        }

        // Third link, same steps again with setup_5.
        linkView = (TextView)this.findCachedViewById(R.id.tv_view_img_setup_5);
        TextViewKt.styleAsLink(linkView);
        clickView = (TextView)this.findCachedViewById(R.id.tv_view_img_setup_5);
        if(clickView != null) {
            clickView.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Drawable drawable = null;
                    Activity activity = ImageSetupSlideFragment.this.getActivity();
                    if(activity != null) {
                        drawable = activity.getDrawable(R.drawable.setup_5);
                    }

                    ImageDialog.Companion imageDialog = ImageDialog.Companion;
                    Context context = ImageSetupSlideFragment.this.getContext();
                    if(context == null) {
                        throw new NullPointerException();
                    } else if(drawable == null) {
                        throw new NullPointerException();
                    } else {
                        imageDialog.showImage(context, drawable);
                    }
                }
            });
        }

        AnalyticsLogger.Companion logger = AnalyticsLogger.Companion;
        // getContext is non-null while the view is being created, so the event is normally logged;
        // a null context throws instead of skipping the log.
        Context context = getContext();
        if(context == null) {
            throw new NullPointerException();
        } else {
            Context applicationContext = context.getApplicationContext();
            // Logged on every view creation, so returning to this slide with a new view logs the
            // step again.
            logger.logEvent(applicationContext, "setup_step_2");
        }
    }

    // Looks up views by id, caching them until the cache is cleared in onDestroyView.
    public View findCachedViewById(int viewId) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Example: the first lookup of btn_next misses, searches the root and stores the button; a
        // repeat returns the stored entry. If the search had returned null, that null entry reads
        // as a miss and the tree is searched on the next call too.
        View cached = (View)this.viewCache.get(Integer.valueOf(viewId));
        if(cached == null) {
            View root = this.getView();
            if(root != null) {
                cached = root.findViewById(viewId);
                this.viewCache.put(Integer.valueOf(viewId), cached);
            } else {
                // Before the view exists or after it is destroyed, null is returned and nothing is
                // cached.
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

    /**
     * Factory holder.
     */
    public static final class Companion {
        public final ImageSetupSlideFragment newInstance() {
            return new ImageSetupSlideFragment();
        }

        private Companion() {
        }
    }

    /**
     * Static factory whose newInstance gives a fresh fragment with no arguments.
     */
    public static final Companion factory = new Companion();
}
