/*
 * Runs the app's home screen: it shows a rating prompt, wires six image buttons, asks a remote
 * service whether a newer version exists, and preloads a full-screen ad that sits in front of the
 * main screen. The start button shows the ad when one is loaded, and the ad's close callback then
 * opens Main2Activity; otherwise the button opens that screen directly. The back key and the exit
 * button both open a confirm dialog that may list promoted apps from AdsDataHolder. The update
 * check posts the package name and installed version code, and the reply's flag plus two stored
 * preferences decide whether showUpdateDialog appears, with "Remind Me Later" holding it back for
 * REMIND_DAYS days.
 */
package how.draw.htas.flower.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import how.draw.htas.flower.R;
import how.draw.htas.flower.MitUtils.AdsGridServiceUtils.AppController;
import how.draw.htas.flower.MitUtils.AdsGridServiceUtils.ConnectivityReceiver;
import how.draw.htas.flower.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import how.draw.htas.flower.MitUtils.LoadMakSekure;
import how.draw.htas.flower.MitUtils.UnderlineTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.AdsDataHolder;
import xyz.AdsGridAdapter;
import xyz.AppConstants;
import xyz.AppLinkUtils;
import xyz.PrefsManager;
import xyz.RateDialog;

/**
 * Receives its own button clicks through View.OnClickListener and promoted-app data through
 * AdsDataHolder.AdsDataListener.
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener, AdsDataHolder.AdsDataListener{

    //Buttons: start, setting, trending app, share app, privacy policy, exit
    public ImageView btnStart, btnSetting, btnTrendingApp, btnShareApp, btnPrivacyPolicy, btnExit;
    //Layout Ads
    public LinearLayout adsTextLayout;
    public GridView adsGridView;
    /**
     * Holds the promoted app lists: splashAppList feeds this screen's grid and exitAppList feeds
     * the exit dialog's grid.
     */
    public AdsDataHolder adsData;
    public Activity activityContext;
    //ads
    public InterstitialAd interstitialAd;

    /**
     * checkVersion turns this into milliseconds as 7 × 24 × 60 × 60 × 1000 = 604,800,000.
     */
    public static final int REMIND_DAYS = 7;
    //time at which "Remind Me Later" was last chosen
    public static long firstLaunchTime = 0 ;

    public static long getFirstLaunchTime() {
        return firstLaunchTime;
    }

    /**
     * Stores the value in the static field and returns the same value, so the Remind Me Later
     * handler can set it and read it back for the preference.
     */
    public static long setFirstLaunchTime(long firstLaunchTime) {
        SplashActivity.firstLaunchTime = firstLaunchTime;
        return firstLaunchTime;
    }

    /**
     * Static so that the static showUpdateDialog can keep the dialog it most recently built; each
     * call replaces it.
     */
    public static AlertDialog updateDialog;

    public boolean updateAvailable;
    /**
     * Boxed; checkVersion fills it from preferences inside the response handler and unboxes it in
     * an if, so it only means something after a response has arrived.
     */
    public Boolean isRemindMeLater;

    public int pressCount = 0;

    public LoadMakSekure adsService;
    public String serviceUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar for the whole splash screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The rating prompt is built and shown before the layout is set; whether and when it
        // appears depends on RateDialog's handling of the threshold of 3.
        new RateDialog.RateDialogBuilder(this, getPackageName())
                .useDefaultStyle()
                .setThreshold(3)
                .setTitle("Rate App")
                .setListener(null)
                .setPositiveText("I want to rate")
                .show();

        setContentView(R.layout.activity_splash);
        MobileAds.initialize(this, getString(R.string.APP_ID));

        initViews();
        // activityContext must be set before AdsDataHolder, LoadMakSekure and checkVersion run,
        // since each of them uses it.
        activityContext = this;
        adsData = new AdsDataHolder(activityContext);

        adsService = new LoadMakSekure(activityContext);
        // checkVersion builds its URL from serviceUrl, so this has to run first; before it,
        // serviceUrl is empty and the request would go to the bare path check_version_code.
        serviceUrl = adsService.MitAdsService();

        //This method is to check App Version Code
        checkVersion();

        // The ad object is created even when ads are off, because onClick calls isLoaded on it;
        // with ads off no load is ever requested, so the start button takes the direct path.
        interstitialAd = new InterstitialAd(this);

        if (getResources().getBoolean(R.bool.isAdVisible)) {
            interstitialAd.setAdUnitId(getString(R.string.INTERSTIAL_ID));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() { Intent intent = new Intent(SplashActivity.this, Main2Activity.class);
                    startActivity(intent);
                    loadInterstitialAd();
                }

                @Override
                public void onAdLoaded() {

                }
            });
            loadInterstitialAd();

        }
    }

    private void initViews() {

        adsTextLayout = (LinearLayout) findViewById(R.id.layout_adstext);

        btnStart = (ImageView) findViewById(R.id.btn_start);
        btnSetting = (ImageView) findViewById(R.id.btn_setting);
        btnShareApp = (ImageView) findViewById(R.id.btn_shareapp);
        btnTrendingApp=(ImageView) findViewById(R.id.btn_trendingApp);
        btnPrivacyPolicy=(ImageView)findViewById(R.id.btn_privacy_policy);

        btnExit = (ImageView) findViewById(R.id.btn_exit);


        adsGridView=(GridView) findViewById(R.id.ads_gridview);




        btnStart.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        btnShareApp.setOnClickListener(this);
        btnTrendingApp.setOnClickListener(this);
        btnPrivacyPolicy.setOnClickListener(this);
        btnExit.setOnClickListener(this);


    }

    /**
     * Requests a new interstitial; the outcome goes to the listener set in onCreate and is checked
     * later through isLoaded.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        interstitialAd.loadAd(adRequest);
    }



    /**
     * Fills the splash grid with promoted apps; with an empty splashAppList nothing is made
     * visible and no adapter is set.
     */
    @Override
    public void onAdsDataReady() {

        if(adsData.splashAppList.size()!=0)
        {
            adsGridView.setVisibility(View.VISIBLE);
            adsTextLayout.setVisibility(View.VISIBLE);
            AdsGridAdapter adsGridAdapter=new AdsGridAdapter(activityContext,R.layout.ads_griditem,adsData.splashAppList);
            adsGridView.setAdapter(adsGridAdapter);

            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    String appName=adsData.splashAppList.get(position).getPackageName();

                    // Opens the Play Store details page for the tapped app's package through a
                    // market URI.
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName+ "&&referrer=how.draw.htas.flower"));
                    startActivity(intent2);
                }
            });
        }

    }

    /**
     * Back never closes this screen directly; the user has to confirm in the exit dialog.
     */
    @Override
    public void onBackPressed() {

        showExitDialog();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_start:
                // Navigation runs either through the ad's onAdClosed or straight from here, never
                // both, so Main2Activity opens once per tap.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(this, Main2Activity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_setting:
                Intent newIntent = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(newIntent);
                break;

            case R.id.btn_exit:
                showExitDialog();
                break;
            case R.id.btn_shareapp:
                // Hands AppConstants.shareText to any app that accepts plain-text shares.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                sendIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.shareText);

                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;

            case R.id.btn_trendingApp:
                startActivity(new Intent(getApplicationContext(), TrendingAppActivity.class));
                break;

            case R.id.btn_privacy_policy:
                // The policy page opens only when ConnectivityReceiver reports a connection;
                // otherwise a short toast is shown.
                if (ConnectivityReceiver.isConnected()) {
                    String url = getString(R.string.privacy_url);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.text_privacy:
                AppLinkUtils.openPrivacyPolicy(activityContext);
                break;
        }
    }


    /**
     * Builds and shows a new exit confirmation on every call; no dialog is cached or reused.
     */
    public void showExitDialog() {

        final Dialog dialog = new Dialog(activityContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater mLayoutInflater = LayoutInflater.from(activityContext);

        View dialogView = mLayoutInflater.inflate(R.layout.layout_onbackdialog, null);



        ImageView btnYes, btnNo;

        // Local views from the dialog's own layout; they shadow the fields, which keep pointing at
        // the splash screen's views.
        LinearLayout adsTextLayout;
        btnNo = (ImageView) dialogView.findViewById(R.id.btn_no_backadsdialog);
        btnYes = (ImageView) dialogView.findViewById(R.id.btn_yes_backadsdialog);
        adsTextLayout = (LinearLayout) dialogView.findViewById(R.id.layout_bdadstext);
        final   GridView  adsGridView = (GridView) dialogView.findViewById(R.id.ads_gridview);

        UnderlineTextView privacy = (UnderlineTextView) dialogView.findViewById(R.id.privacy);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLinkUtils.openPrivacyPolicy(activityContext);
            }
        });


        dialog.setContentView(dialogView);

        // Back and outside taps cannot dismiss it, so the yes and no buttons are the only ways
        // out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        //setting layout params to dialog window
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The attributes are changed after show() and copied from the current ones first, so only
        // width and height differ: full width, with the height wrapping the content.
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);


        // Promoted apps are offered only when online and when exitAppList has entries; otherwise
        // the grid gets no adapter.
        if(ConnectivityReceiver.isConnected())
        {
            if(adsData.exitAppList.size()!=0)
            {


                adsGridView.setVisibility(View.VISIBLE);
                adsTextLayout.setVisibility(View.VISIBLE);
                AdsGridAdapter adsGridAdapter=new AdsGridAdapter(activityContext,R.layout.ads_griditem,adsData.exitAppList);
                adsGridView.setAdapter(adsGridAdapter);
                adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        String appName=adsData.exitAppList.get(position).getPackageName();
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName+ "&&referrer=how.draw.htas.flower"));
                        startActivity(intent2);
                    }
                });
            }
        }




        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // setting exit confirmation listener
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before finish() keeps the dialog window from outliving the activity.
                dialog.dismiss();
                activityContext.finish();
            }
        });


    }

    /**
     * Posts the installed version to the service and, on a true flag, may show the update dialog;
     * Volley handles the reply asynchronously, so this returns at once.
     */
    public void checkVersion() {
        try {
            String url = serviceUrl + "check_version_code";
            // Read once here and kept final so that getParams can send it later, when Volley
            // builds the request body.
            final int versionCode = activityContext.getPackageManager().getPackageInfo(activityContext.getPackageName(), 0).versionCode;
            StringRequest req = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                // getBoolean throws JSONException when flag is missing or is not a
                                // boolean; that is caught below and no dialog appears.
                                updateAvailable = obj.getBoolean("flag");

                                isRemindMeLater = PrefsManager.getInstance().getBoolean("is_remind_me_later");
                                // Time of the last Remind Me Later choice, or 0 if none was ever
                                // stored.
                                Long dateInMillis = PrefsManager.getInstance().getLong("date_first_launch", 0);
                                // No dialog once the user has left through the exit dialog.
                                if (updateAvailable && !activityContext.isFinishing()) {
                                    // Example: a reminder stored at 1,000,000,000 ms shows the
                                    // dialog again once the clock reaches 1,000,000,000 +
                                    // 604,800,000 = 1,604,800,000; the 24L keeps the sum in long
                                    // arithmetic.
                                    if (isRemindMeLater) {
                                        // remind again only after REMIND_DAYS days
                                        if (System.currentTimeMillis() >= dateInMillis + REMIND_DAYS * 24L * 60 * 60 * 1000) {
                                            showUpdateDialog(activityContext);
                                        }
                                    } else {
                                        // With no pending reminder, the dialog appears after every
                                        // launch whose reply has a true flag.
                                        showUpdateDialog(activityContext);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                // Network and server errors are ignored, so a failed check simply shows nothing.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public String getBodyContentType() {
                    // Declares a standard form POST, matching how Volley encodes the map from
                    // getParams into the body.
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                // Returns the package name and a version code. The version code is the installed one.
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("package_name", activityContext.getPackageName());
                    map.put("version_code", String.valueOf(versionCode));
                    return map;
                }

            };
            // Queued on the shared request queue from AppController.
            AppController.getInstance().addToRequestQueue(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static and given the activity explicitly, so it can be called without a SplashActivity
     * instance; each call builds a new dialog and stores it in updateDialog.
     */
    public static void showUpdateDialog(final Activity context) {
        updateDialog = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                .setTitle("New update available!")
                .setMessage("New Update Availble to download. \nPlease Update This app to enjoy latest features." +
                        "We have removed some minor bugs for you. \nThanks you.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing Update clears the reminder, so the next launch with a true flag
                        // shows the dialog again right away.
                        PrefsManager.getInstance().putBoolean("is_remind_me_later", false);
                        AppLinkUtils.openStorePage(context, context.getPackageName());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Remind Me Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each "Remind Me Later" stores the time and the flag again.
                        setFirstLaunchTime(System.currentTimeMillis());
                        // The same timestamp goes into the static field and into preferences;
                        // checkVersion reads only the preference.
                        PrefsManager.getInstance().putLong("date_first_launch", getFirstLaunchTime());
                        PrefsManager.getInstance().putBoolean("is_remind_me_later", true);
                        dialog.dismiss();
                    }
                })
                .create();
        // Cancelling with back or an outside tap runs neither button handler, so the stored
        // reminder state stays as it was.
        updateDialog.setCancelable(true);
        updateDialog.show();
    }
}
