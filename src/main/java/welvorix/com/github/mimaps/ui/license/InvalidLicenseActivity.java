/*
 * Shows the activity_invalid_license layout and nothing else; the screen has no behaviour beyond
 * inflating that view in onCreate.
 */
package welvorix.com.github.mimaps.ui.license;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.github.welvorix.mimaps.huawgt.R;

public final class InvalidLicenseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_invalid_license);
    }
}
