/*
 * Lets intro slides ask their host to show a slide or finish setup.
 */
package welvorix.com.github.mimaps.ui.intro;

import androidx.fragment.app.Fragment;

public interface IntroNavigator {

    void navigateTo(Fragment fragment);

    void onNextClicked();

}
