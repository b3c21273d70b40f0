/*
 * Runs the first-run setup flow as a series of slide fragments. onCreate lets the layout draw
 * under a transparent status bar and shows the first slide. Slides then reach this activity
 * through IntroNavigator, calling navigateTo to advance and onNextClicked to finish. Every slide
 * replaces the fragment in R.id.container and joins the back stack, which is what onBackPressed
 * walks. Finishing stores DONE_FIRST_SETUP in Hawk and opens MainActivity, preloading icons behind
 * a loading dialog only when that flag was not yet stored.
 */
package welvorix.com.github.mimaps.ui.intro;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.github.welvorix.mimaps.huawgt.R;
import com.orhanobut.hawk.Hawk;

import io.reactivex.disposables.Disposable;

import app.notifications.Callback;
import app.notifications.TurnIcons;

import welvorix.com.github.mimaps.ui.NotificationBaseActivity;
import welvorix.com.github.mimaps.ui.intro.standard.DeviceSelectFragment;
import welvorix.com.github.mimaps.ui.intro.honor.HonorIntroSlide1;
import welvorix.com.github.mimaps.ui.intro.gts.GtsSlideOneFragment;
import welvorix.com.github.mimaps.ui.intro.watch.WatchIntroSlide1;
import welvorix.com.github.mimaps.ui.main.MainActivity;

public final class IntroActivity extends NotificationBaseActivity implements IntroNavigator {

    private Disposable disposable;
    /**
     * Created only on the preload path of onNextClicked and null otherwise, which is why onDestroy
     * checks it before dismissing.
     */
    private AlertDialog loadingDialog;

    /**
     * Every slide, the first included, passes through here, so the back-stack count equals the
     * number of slides currently stacked. The four animations give a fade both when a slide enters
     * and when it is popped.
     */
    private final void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(R.id.container, fragment, fragment.getTag());
        transaction.addToBackStack("h");
        transaction.commit();
    }

    /**
     * On API 21 and later the window draws the status bar background itself, fully transparent.
     * Together with the layout flags set in onCreate, content shows under the bar.
     */
    private final void makeStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Stores the done flag before leaving so a later onNextClicked skips the preload. NEW_TASK
     * with CLEAR_TOP starts MainActivity, and finish removes this activity, so back from main does
     * not return to the intro.
     */
    private final void goToMain() {
        Hawk.put("DONE_FIRST_SETUP", true);

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window.
        if (loadingDialog != null) loadingDialog.dismiss();
        super.onDestroy();
        Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
            throw null;
        }
    }

    /**
     * Because the first slide is itself on the back stack, a count of 1 means it is showing.
     * Popping would leave an empty container, so back finishes instead. Example: with three slides
     * stacked the count is 3, so back pops to the second.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        }else{
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            // These flags let the layout extend behind the status bar, which makeStatusBarTransparent makes
            // transparent.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_intro);
        makeStatusBarTransparent();

        // The first slide depends on the device type this build is made for.
        if ("huawgt".equals("band")) {
            showFragment(DeviceSelectFragment.factory.newInstance());
        }else if("huawgt".equals("watch")){
            showFragment(WatchIntroSlide1.factory.newInstance());
        }else if("huawgt".equals("gts")){
            showFragment(GtsSlideOneFragment.factory.newInstance());
        } else {
            showFragment(HonorIntroSlide1.factory.newInstance());
        }
    }

    /**
     * Each call adds one back-stack entry through showFragment.
     */
    @Override
    public void navigateTo(Fragment fragment) {
        showFragment(fragment);
    }

    /**
     * If DONE_FIRST_SETUP is already stored, opens main at once. Otherwise TurnIcons.preload runs
     * first and reports through the Callback, which shows the dialog on start and opens main on
     * done.
     */
    @Override
    public void onNextClicked() {

        if (Hawk.contains("DONE_FIRST_SETUP")) {
            goToMain();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Non-cancelable so back or an outside tap cannot close the dialog while the preload
            // runs.
            builder.setCancelable(false);
            builder.setView(R.layout.layout_loading_dialog);
            loadingDialog =  builder.create();

            TurnIcons.Companion.preload(this, new Callback() {
                @Override
                public void onStart()
                {
                    loadingDialog.show();
                }

                @Override
                public void onDone()
                  {
                    // Only a live activity dismisses the dialog and opens main; otherwise onDestroy
                    // dismisses it.
                    if (!isDestroyed() && !isFinishing()) {
                        if (loadingDialog != null) loadingDialog.dismiss();
                        goToMain();
                    }
                }
            });

        }
    }
}
