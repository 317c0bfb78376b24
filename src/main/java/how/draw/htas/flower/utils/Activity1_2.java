/*
 * Pages through the images in the asset folder "tattoo" plus selectedIndex, one at a time in a
 * zoomable view, with an i/n counter and previous and next buttons. onCreate lists the folder,
 * shows its first file and derives a letters-only prefix from that file's name; later pages load
 * as prefix_N.png, so the folder's files must follow that naming. pageIndex is 1-based, and
 * onClick keeps it between 1 and the file count, hiding whichever button would leave that range.
 */
package how.draw.htas.flower.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import how.draw.htas.flower.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

import xyz.AppConstants;

public class Activity1_2 extends Activity implements View.OnClickListener {

	public int initialIndex = 0;
	public ImageView tattooImage;
	public TextView titleText;
	public TextView pageCounter;
	public ImageButton nextButton;
	public ImageButton prevButton;
	/**
	 * 1-based number of the page on screen; it starts at 1 for the first listed file.
	 */
	public int pageIndex = 1;
	public PhotoViewAttacher imageHelper;
	public String fileName;
	public String tattooPrefix;
	public List<String> tattooFiles;
	public AdView bannerAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_1_2);

		// Keeps the screen on while the user follows the pages.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		ImageView action_bar_back = (ImageView) findViewById(R.id.action_bar_back);
		action_bar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Stays empty if listing fails; get(0) below then throws, so the folder must hold at least
		// one file.
		String[] files = {};
		try {
			files = getAssets().list("tattoo" + AppConstants.selectedIndex);
		} catch (IOException e) {
			e.printStackTrace();
		}
		tattooFiles = Arrays.asList(files);
		// Example: a first file named rose_1.png gives fileName rose_1 and tattooPrefix rose, so
		// page 3 later opens rose_3.png in the same folder.
		fileName = tattooFiles.get(0).replaceAll(".png", "");
		tattooPrefix = fileName.replaceAll("[^A-Za-z]", "");
		tattooImage = (ImageView) findViewById(R.id.idImageViewPic);

		titleText = (TextView) findViewById(R.id.textView1);
		titleText.setText("Tattoo " + (AppConstants.selectedIndex + 1));
		// The first page is opened by its listed name, not through prefix_1.png.
		try (InputStream in = getApplication().getAssets().open("tattoo" + AppConstants.selectedIndex + "/" + tattooFiles.get(0))) {
			tattooImage.setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			e.printStackTrace();
		}



		if (getResources().getBoolean(R.bool.isAdVisible)) {
			bannerAd = (AdView) findViewById(R.id.banner_adView);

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
		pageCounter = (TextView) findViewById(R.id.textview);
		pageCounter.setText("1/" + tattooFiles.size());
		nextButton = (ImageButton) findViewById(R.id.bnext);
		prevButton = (ImageButton) findViewById(R.id.bprev);
		// Page 1 is the lowest, so previous starts hidden.
		prevButton.setVisibility(View.GONE);
		nextButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		// Adds pinch zoom and pan to the image view; it stays attached while the bitmaps are
		// swapped.
		imageHelper = new PhotoViewAttacher(tattooImage);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bprev:
			// indexOf of the first entry is 0, so this early return fires only when pageIndex is
			// 0.
			if (tattooFiles.indexOf(tattooFiles.get(0)) == pageIndex) {
				prevButton.setVisibility(View.GONE);
				return;
			}
			pageIndex = pageIndex - 1;
			// Clamped at 1; reaching the first page hides previous and brings back next.
			if (pageIndex <= 1) {
				pageIndex = 1;
				prevButton.setVisibility(View.GONE);
				nextButton.setVisibility(View.VISIBLE);
				pageCounter.setText(pageIndex + "/" + tattooFiles.size());
				try (InputStream in = getApplication().getAssets().open("tattoo" + AppConstants.selectedIndex + "/" + tattooPrefix + "_" + pageIndex + ".png")) {
					tattooImage.setImageBitmap(BitmapFactory.decodeStream(in));
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				nextButton.setVisibility(View.VISIBLE);
				pageCounter.setText(pageIndex + "/"+ tattooFiles.size());
				try (InputStream in = getApplication().getAssets().open("tattoo" + AppConstants.selectedIndex + "/" + tattooPrefix+ "_" + pageIndex + ".png")) {
					tattooImage.setImageBitmap(BitmapFactory.decodeStream(in));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.bnext:
			// Example with 3 files: from page 2, next gives 3, which reaches the size, so next
			// hides and the counter reads 3/3; from page 1 it gives 2 and takes the else branch.
			pageIndex = pageIndex + 1;
			if (pageIndex >= tattooFiles.size()) {
				pageIndex = tattooFiles.size();
				nextButton.setVisibility(View.GONE);
				prevButton.setVisibility(View.VISIBLE);
				pageCounter.setText(pageIndex + "/" + tattooFiles.size());
				try (InputStream in = getApplication().getAssets().open("tattoo" + AppConstants.selectedIndex + "/" + tattooPrefix + "_" + pageIndex + ".png")) {
					tattooImage.setImageBitmap(BitmapFactory.decodeStream(in));
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				prevButton.setVisibility(View.VISIBLE);
				pageCounter.setText(pageIndex + "/"+ tattooFiles.size());
				try (InputStream in = getApplication().getAssets().open("tattoo" + AppConstants.selectedIndex + "/" + tattooPrefix+ "_" + pageIndex + ".png")) {
					tattooImage.setImageBitmap(BitmapFactory.decodeStream(in));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}


	@Override
	public void onBackPressed() {
		// Back just closes this screen, returning to whatever is below it in the stack.
		finish();
	}


	/**
	 * True only when an active network exists and is connected or connecting; it decides whether
	 * the banner is requested.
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
