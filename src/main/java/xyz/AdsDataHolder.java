/*
 * Fetches the promoted-app lists with one POST to ads_apps and parses the reply into three public
 * lists. It calls the activity back only after all three lists are read. The constructor returns
 * before the reply arrives, so callers read the lists only from onAdsDataReady.
 */
package xyz;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import how.draw.htas.flower.MitUtils.AdsGridServiceUtils.AppController;
import how.draw.htas.flower.MitUtils.LoadMakSekure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the service which apps to promote on the start screen, in the exit dialog and on the
 * trending screen, then tells the activity when it is an AdsDataListener. On an error the lists
 * stay empty and nothing is called.
 */
public class AdsDataHolder {

    public interface AdsDataListener {
        void onAdsDataReady();
    }

    public List<AppItem> splashAppList = new ArrayList<AppItem>();
    public List<AppItem> exitAppList = new ArrayList<AppItem>();
    public List<AppItem> trendingAppList = new ArrayList<AppItem>();

    public AdsDataHolder(final Activity activity) {
        String url = new LoadMakSekure(activity).MitAdsService() + "ads_apps";
        StringRequest req = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // The keys are read in the order splash, exit, trending. A missing key or a
                    // bad entry throws and stops parsing there. Lists read before that point keep
                    // their entries, but the listener is not called.
                    readApps(obj.getJSONArray("splash"), splashAppList);
                    readApps(obj.getJSONArray("exit"), exitAppList);
                    readApps(obj.getJSONArray("trending"), trendingAppList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                if (activity instanceof AdsDataListener) {
                    ((AdsDataListener) activity).onAdsDataReady();
                }
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these pairs as the form body, for example
                // package_name=how.draw.htas.flower&, which ServiceJobsTest checks.
                return Collections.singletonMap("package_name", activity.getPackageName());
            }
        };
        // The queue sends the request off the main thread and delivers onResponse back on it.
        AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * Appends to list rather than replacing it. Each element must hold the string fields package,
     * name and icon, or a JSONException ends the parse.
     */
    private static void readApps(JSONArray apps, List<AppItem> list) throws JSONException {
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            list.add(new AppItem(app.getString("package"), app.getString("name"), app.getString("icon")));
        }
    }
}
