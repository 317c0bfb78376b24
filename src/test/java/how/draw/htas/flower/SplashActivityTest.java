/*
 * Robolectric tests of the splash screen's buttons, exit dialog and rate prompt. launch starts
 * SplashActivity from the manifest's launch intent. click presses a view and returns the next
 * activity the application was asked to start, or null when none was. Tests that follow a started
 * screen build it from that returned intent.
 */
package how.draw.htas.flower;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import how.draw.htas.flower.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import how.draw.htas.flower.activity.Main2Activity;
import how.draw.htas.flower.activity.SettingsActivity;
import how.draw.htas.flower.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import xyz.AppConstants;

/**
 * Robolectric gives each test fresh preferences, and the rate-prompt count depends on that.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The market link for this app's own package, which ServiceJobsTest also uses.
     */
    static final String STORE_PAGE = "market://details?id=how.draw.htas.flower";

    /** Starts the activity that the manifest names as the launcher entry. */
    static SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher entry is not SplashActivity.
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    static Intent click(SplashActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Reads from the application's shadow, so it sees starts made through any context.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void launcherShowsSixButtons() {
        SplashActivity activity = launch();
        int[] buttons = {R.id.btn_start, R.id.btn_setting, R.id.btn_trendingApp, R.id.btn_shareapp,
                R.id.btn_privacy_policy, R.id.btn_exit};
        // Each of the six buttons must be shown on screen, not just present in the layout.
        for (int id : buttons) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void startSettingsAndTrendingOpenTheirScreens() {
        SplashActivity activity = launch();
        assertEquals(Main2Activity.class.getName(), click(activity, R.id.btn_start).getComponent().getClassName());
        assertEquals(TrendingAppActivity.class.getName(), click(activity, R.id.btn_trendingApp).getComponent().getClassName());
        Intent settings = click(activity, R.id.btn_setting);
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());

        // Builds the settings screen from the intent that the splash button produced.
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        screen.findViewById(R.id.setting_rate).performClick();
        assertEquals(STORE_PAGE, shadowOf(screen).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.setting_privacy).performClick();
        assertEquals(screen.getString(R.string.privacy_url), shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareSendsShareText() {
        Intent share = click(launch(), R.id.btn_shareapp);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Expects a plain-text send that carries AppConstants.shareText.
        assertEquals("text/plain", share.getType());
        assertEquals(AppConstants.shareText, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyPolicyOpensOnlineAndToastsOffline() {
        SplashActivity activity = launch();
        Intent policy = click(activity, R.id.btn_privacy_policy);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(activity.getString(R.string.privacy_url), policy.getDataString());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the online check fails. No activity starts, so click returns
        // null, and a toast is shown instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(click(activity, R.id.btn_privacy_policy));
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitDialogNoKeepsAndYesFinishes() {
        SplashActivity activity = launch();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's grid stays hidden while no promoted apps have arrived.
        assertEquals(View.GONE, dialog.findViewById(R.id.ads_gridview).getVisibility());
        dialog.findViewById(R.id.privacy).performClick();
        assertEquals(activity.getString(R.string.privacy_url), shadowOf(activity).getNextStartedActivity().getDataString());
        // No closes the dialog and keeps the activity open. The exit button then opens the same
        // dialog, where Yes finishes the activity.
        dialog.findViewById(R.id.btn_no_backadsdialog).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_exit).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_yes_backadsdialog).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratePromptShowsFromTheThirdStart() {
        // These two launches count starts 1 and 2, and no prompt shows. The third launch shows it,
        // which puts the splash screen's threshold at 3.
        launch();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        SplashActivity activity = launch();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertEquals("Rate App", shadowOf(rate).getTitle().toString());
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's handler runs through a posted message, so the looper is idled
        // before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STORE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
