/*
 * Builds one grid entry for each cover path in AppConstants.tattooImages and shows them with the
 * shared grid adapter. A tap writes its position into the static AppConstants.selectedIndex and
 * then starts Activity1. The started intent carries no extra, so the choice reaches the next
 * screen only through that static field.
 */
package how.draw.htas.flower.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import how.draw.htas.flower.R;
import how.draw.htas.flower.utils.Activity1;

import java.util.ArrayList;
import java.util.List;

import xyz.AdsGridAdapter;
import xyz.AppConstants;
import xyz.AppItem;

/**
 * The tattoo list: each tattoo's cover and "Tattoo N". A tap selects that tattoo and opens its
 * cover screen.
 */
public class Main2Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);

        List<AppItem> tattoos = new ArrayList<AppItem>();
        for (int i = 0; i < AppConstants.tattooImages.length; i++) {
            // Names count from 1 while indexes count from 0, so index 2 becomes "Tattoo 3". The
            // package is null because the adapter reads only the name and the icon.
            tattoos.add(new AppItem(null, "Tattoo " + (i + 1), AppConstants.tattooImages[i]));
        }
        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(new AdsGridAdapter(this, R.layout.ads_griditem, tattoos));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // This must be set before startActivity. For example, a tap on position 1 gives
                // selectedIndex 1.
                AppConstants.selectedIndex = position;
                startActivity(new Intent(Main2Activity.this, Activity1.class));
            }
        });
    }
}
