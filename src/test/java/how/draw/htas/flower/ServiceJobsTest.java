/*
 * Robolectric tests of the splash screen's version check and of the promoted-app grids, run
 * against a local HTTP server on the port of the app's service_url. The request path picks the
 * canned reply from replies, and the request body is recorded in posted. Tests therefore set
 * replies before launching, then assert on what was sent and what was shown. await and
 * awaitReplies pump the main looper while the server's own threads answer, because Volley delivers
 * the parsed replies there.
 */
package how.draw.htas.flower;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import how.draw.htas.flower.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import how.draw.htas.flower.activity.SplashActivity;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import xyz.PrefsManager;

/** The service jobs, against a small server of the test's own at the app's service_url. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    /**
     * Created in the first test and kept for the whole class, so the port is bound only once. It
     * is stopped after the last test.
     */
    static HttpServer server;
    /**
     * Maps a path without its leading slash, such as ads_apps, to the body served for it.
     */
    static final Map<String, String> replies = new ConcurrentHashMap<>();
    /**
     * Holds the last posted body for each path. Its size tells how many distinct paths have been
     * answered.
     */
    static final Map<String, String> posted = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        // Resets the defaults before each test, so one test's replies never leak into the next: no
        // update, and three empty ad lists.
        replies.put("check_version_code", "{\"flag\":false}");
        replies.put("ads_apps", ads("", "", ""));
        posted.clear();
        // SplashActivity keeps its update dialog in a static field, so it is cleared here. A null
        // afterwards then means that no dialog was shown.
        SplashActivity.updateDialog = null;
        if (server == null) {
            // The port is read from service_url, so the app reaches this server with its own
            // settings unchanged.
            int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.service_url)).getPort();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", exchange -> {
                // Drops the leading slash, so /ads_apps becomes ads_apps.
                String path = exchange.getRequestURI().getPath().substring(1);
                posted.put(path, new String(exchange.getRequestBody().readAllBytes(), UTF_8));
                byte[] body = replies.get(path).getBytes(UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    static String ads(String splash, String exit, String trending) {
        // ads("", "", "") gives three empty arrays. Each argument is a comma-separated run of
        // app() objects.
        return String.format("{\"splash\":[%s],\"exit\":[%s],\"trending\":[%s]}", splash, exit, trending);
    }

    static String app(String pkg) {
        // The package doubles as the name, and the icon is left empty.
        return "{\"package\":\"" + pkg + "\",\"name\":\"" + pkg + "\",\"icon\":\"\"}";
    }

    static String market(String pkg) {
        // Matches the link that the grids' tap handlers build.
        return "market://details?id=" + pkg + "&&referrer=how.draw.htas.flower";
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Pumps the main looper up to 100 times, 50 ms apart, about 5 s in all. A timeout does not
        // fail here; the assertions that follow report a missed wait.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Waits until the requests were answered, then lets their replies reach the main looper. */
    static void awaitReplies(int count) throws InterruptedException {
        // First waits until count distinct paths have been posted to.
        await(() -> posted.size() == count);
        int[] rounds = {0};
        // Then runs exactly 20 more pump rounds: the counter passes 20 only on the 21st check.
        // That gives Volley about 1 s to deliver the replies.
        await(() -> ++rounds[0] > 20);
    }

    static SplashActivity launchAndAwaitReplies() throws InterruptedException {
        SplashActivity activity = SplashActivityTest.launch();
        // Two requests are awaited: the splash screen posts both check_version_code and ads_apps.
        awaitReplies(2);
        return activity;
    }

    static void remindMeLaterChosenDaysAgo(long days) {
        PrefsManager.getInstance().putBoolean("is_remind_me_later", true);
        // days is a long, so the product stays in long arithmetic. For example, 8 days sets the
        // first launch 691,200,000 ms before now.
        PrefsManager.getInstance().putLong("date_first_launch", System.currentTimeMillis() - days * 24 * 3600 * 1000);
    }

    @Test
    public void flagTrueShowsUpdateDialogAfterSevenDaysAndUpdateClearsRemind() throws Exception {
        replies.put("check_version_code", "{\"flag\":true}");
        remindMeLaterChosenDaysAgo(8);
        // Sets the installed versionCode that the app sends with its check.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("how.draw.htas.flower").versionCode = 2;
        SplashActivity activity = launchAndAwaitReplies();
        // Volley form-encodes each parameter followed by '&', which is why the body ends in '&'.
        assertEquals("package_name=how.draw.htas.flower&version_code=2&", posted.get("check_version_code"));
        assertTrue(SplashActivity.updateDialog.isShowing());
        SplashActivity.updateDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Dialog button listeners run through a posted message, so the looper is idled before
        // their effects are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PrefsManager.getInstance().getBoolean("is_remind_me_later"));
        assertEquals(SplashActivityTest.STORE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void remindMeLaterStoresTimeAndFlagAndHidesDialogForSevenDays() throws Exception {
        replies.put("check_version_code", "{\"flag\":true}");
        launchAndAwaitReplies();
        SplashActivity.updateDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefsManager.getInstance().getBoolean("is_remind_me_later"));
        assertTrue(PrefsManager.getInstance().getLong("date_first_launch", 0) > 0);

        // Clears the earlier dialog and posts so that the second launch is judged on its own. A
        // remind choice made one day ago must keep the dialog hidden.
        SplashActivity.updateDialog = null;
        remindMeLaterChosenDaysAgo(1);
        posted.clear();
        launchAndAwaitReplies();
        assertNull(SplashActivity.updateDialog);
    }

    @Test
    public void flagFalseOrMissingOrReplyAfterExitAndEmptyAdsShowNothing() throws Exception {
        SplashActivity activity = launchAndAwaitReplies();
        assertNotNull(activity.isRemindMeLater);
        assertEquals(View.GONE, activity.adsGridView.getVisibility());
        assertEquals(View.GONE, activity.adsTextLayout.getVisibility());
        // A reply without the flag key must show no dialog.
        replies.put("check_version_code", "{\"update\":true}");
        posted.clear();
        activity.checkVersion();
        awaitReplies(1);
        assertNull(SplashActivity.updateDialog);

        // Once the user has confirmed the exit, a later reply with flag true must not open a
        // dialog on the finishing activity.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_backadsdialog).performClick();
        replies.put("check_version_code", "{\"flag\":true}");
        posted.clear();
        activity.checkVersion();
        awaitReplies(1);
        assertTrue(activity.isFinishing());
        assertNull(SplashActivity.updateDialog);
    }

    @Test
    public void adsReplyFillsGridsAndTapOpensMarket() throws Exception {
        // One splash app and one exit app, with the trending list left empty.
        replies.put("ads_apps", ads(app("com.example.paint"), app("com.example.sketch"), ""));
        SplashActivity activity = launchAndAwaitReplies();
        assertEquals("package_name=how.draw.htas.flower&", posted.get("ads_apps"));
        assertEquals(View.VISIBLE, activity.adsTextLayout.getVisibility());
        // The splash grid holds only the splash list's single entry.
        assertEquals(1, activity.adsGridView.getAdapter().getCount());
        activity.adsGridView.performItemClick(null, 0, 0);
        assertEquals(market("com.example.paint"), shadowOf(activity).getNextStartedActivity().getDataString());

        // The exit dialog's grid shows the exit list, so its first cell is the second app.
        activity.onBackPressed();
        GridView exitGrid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.ads_gridview);
        assertEquals(View.VISIBLE, exitGrid.getVisibility());
        exitGrid.performItemClick(null, 0, 0);
        assertEquals(market("com.example.sketch"), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void trendingScreenShowsTrendingListAndTapOpensMarket() throws Exception {
        // Only the trending list is filled, with two apps.
        replies.put("ads_apps", ads("", "", app("com.example.paint") + "," + app("com.example.sketch")));
        TrendingAppActivity activity = Robolectric.buildActivity(TrendingAppActivity.class).setup().get();
        // Only ads_apps is requested here, so the test waits for the adapter to be set rather than
        // for a reply count.
        await(() -> activity.adsGridView.getAdapter() != null);
        assertEquals(2, activity.adsGridView.getAdapter().getCount());
        // Position 1 selects the second app.
        activity.adsGridView.performItemClick(null, 1, 1);
        assertEquals(market("com.example.sketch"), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
