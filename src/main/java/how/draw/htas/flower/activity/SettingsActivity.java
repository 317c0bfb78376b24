/*
 * Wires the rate and privacy rows to this activity's single click handler, which chooses the
 * action by view id.
 */
package how.draw.htas.flower.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import how.draw.htas.flower.R;

import xyz.AppLinkUtils;

/**
 * Settings: the app's own links, its store page and the privacy policy.
 */
public class SettingsActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.setting_rate).setOnClickListener(this);
        findViewById(R.id.setting_privacy).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids other than the two rows match no case, so the switch does nothing for them.
        switch (view.getId()) {
            case R.id.setting_rate:
                // Passes this app's own package, so the page opened is this app's listing.
                // openStorePage uses the web address when no store app handles market links.
                AppLinkUtils.openStorePage(this, getPackageName());
                break;
            case R.id.setting_privacy:
                AppLinkUtils.openPrivacyPolicy(this);
                break;
        }
    }
}
