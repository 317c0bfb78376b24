/*
 * Adapts a list of AppItem to grid cells. Both the promoted-app grids and the tattoo list use it.
 */
package xyz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import how.draw.htas.flower.R;

import java.util.List;

/**
 * Fills one grid cell for each app: its icon, loaded through Glide, and its name.
 */
public class AdsGridAdapter extends ArrayAdapter<AppItem> {

    private final int layout;

    public AdsGridAdapter(Context context, int layout, List<AppItem> apps) {
        super(context, layout, apps);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Reuses a recycled cell when the grid passes one, and inflates the given layout only when
        // it does not.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        AppItem app = getItem(position);
        // Glide loads the icon off the main thread, and binding a reused cell replaces the earlier
        // load on that ImageView. The icon may be a web URL or an android_asset path.
        Glide.with(getContext()).load(app.getIcon()).into((ImageView) view.findViewById(R.id.app_icon));
        ((TextView) view.findViewById(R.id.app_name)).setText(app.getName());
        return view;
    }
}
