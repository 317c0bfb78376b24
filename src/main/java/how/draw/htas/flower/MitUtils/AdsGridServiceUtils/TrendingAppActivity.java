/*
 * Shows the service's trending apps in a grid. onCreate builds an AdsDataHolder, which sends its
 * request at once. When the reply has been parsed, onAdsDataReady wraps trendingAppList in an
 * adapter and wires taps, so the grid stays empty if the request fails.
 */
package how.draw.htas.flower.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import how.draw.htas.flower.R;

import xyz.AdsDataHolder;
import xyz.AdsGridAdapter;

/**
 * Grid of the service's trending apps. A tap opens the app's store listing, as on the start screen.
 */
public class TrendingAppActivity extends Activity implements AdsDataHolder.AdsDataListener {

    public GridView adsGridView;
    public AdsDataHolder adsData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        adsGridView = (GridView) findViewById(R.id.gridview);
        // Volley hands the reply to the main thread only after onCreate has returned, so adsData
        // is already set when onAdsDataReady reads it.
        adsData = new AdsDataHolder(this);
    }

    @Override
    public void onAdsDataReady() {
        adsGridView.setAdapter(new AdsGridAdapter(this, R.layout.ads_griditem, adsData.trendingAppList));
        adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position indexes the same list that the adapter shows, so cell 1 opens the
                // second trending app.
                String appName = adsData.trendingAppList.get(position).getPackageName();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName + "&&referrer=how.draw.htas.flower")));
            }
        });
    }
}
