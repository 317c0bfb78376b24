package how.draw.htas.flower.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityReceiver {

    /**
     * Counts a connection that is still connecting as connected. A null active network means none.
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppController.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
