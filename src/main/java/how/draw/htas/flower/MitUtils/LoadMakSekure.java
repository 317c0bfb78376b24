package how.draw.htas.flower.MitUtils;

import android.app.Activity;

import how.draw.htas.flower.R;

public class LoadMakSekure {

    private final Activity activity;

    public LoadMakSekure(Activity activity) {
        this.activity = activity;
    }

    /**
     * The service's base URL, ending in '/': the setting service_url, which points at this machine.
     */
    public String MitAdsService() {
        return activity.getString(R.string.service_url);
    }
}
