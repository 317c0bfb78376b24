/*
 * Shows one tattoo preview, chosen by AppConstants.selectedIndex, with a banner ad and a start
 * button that leads to Activity1_2. When ads are enabled, a full-screen ad is preloaded; the start
 * button shows it if ready and the ad's close callback opens Activity1_2, otherwise the button
 * opens it directly, and both paths finish this screen.
 */
package how.draw.htas.flower.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import how.draw.htas.flower.R;

import xyz.AppConstants;

public class Activity1 extends Activity {

	public ImageView tattooImage;
	public TextView tattooTitle;
	public AdView bannerAd;
	public InterstitialAd interstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_1);

		// Created even with ads off, because the start button calls isLoaded on it; with ads off
		// no load is requested, so the button opens Activity1_2 directly.
		interstitialAd = new InterstitialAd(this);

		if (getResources().getBoolean(R.bool.isAdVisible)) {
			interstitialAd.setAdUnitId(getString(R.string.INTERSTIAL_ID));
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					// After the ad closes, this screen is replaced by Activity1_2 and a new ad is
					// requested.
					Intent intent = new Intent(Activity1.this,
							Activity1_2.class);
					startActivity(intent);
					finish();
					loadInterstitialAd();
				}

				@Override
				public void onAdLoaded() {

				}
			});
			loadInterstitialAd();

		}
		ImageView action_bar_back = (ImageView) findViewById(R.id.action_bar_back);
		tattooImage = (ImageView) findViewById(R.id.ivAgapanthus);
		action_bar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Loads the preview from the entry at selectedIndex; an index outside tattooImages would
		// throw here.
		Glide
				.with(getApplicationContext())
				.load(AppConstants.tattooImages[AppConstants.selectedIndex])
				.into(tattooImage);

		if (getResources().getBoolean(R.bool.isAdVisible)) {
			bannerAd = (AdView) findViewById(R.id.banner_adView);

			// The banner is requested only when a network is connected or connecting.
			if (isNetworkAvailable()) {
				AdRequest adRequest = new AdRequest.Builder().build();
				// Start loading the ad in the background.
				bannerAd.loadAd(adRequest);

			}

			bannerAd.setAdListener(new AdListener() {


				@Override
				public void onAdClosed() {

				}

				@Override
				public void onAdFailedToLoad(int errorCode) {

				}


				@Override
				public void onAdLeftApplication() {

				}

				@Override
				public void onAdLoaded() {

				}

				@Override
				public void onAdOpened() {

				}

			});
		}
		tattooTitle = (TextView) findViewById(R.id.textView1);
		// selectedIndex is zero-based, so index 0 is titled Tattoo 1.
		tattooTitle.setText("Tattoo " + (AppConstants.selectedIndex + 1));

		findViewById(R.id.btAgapanthusempezar).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (interstitialAd.isLoaded()) {
							interstitialAd.show();
						} else {
							Intent intent = new Intent(Activity1.this,
									Activity1_2.class);
							startActivity(intent);
							finish();

						}

					}
				});
	}

	@Override
	public void onBackPressed() {

		finish();
	}

	private void loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * True only when an active network exists and is connected or connecting; no active network
	 * gives false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

}
