/*
 * Shows the list of photo albums. When a network connection exists, an adaptive banner ad is
 * requested into the ad container; otherwise the ad frame is hidden. The shared ImageLoader
 * singleton is configured with a weak-reference memory cache, RGB_565 decoding and rounded
 * display. It is then handed to AlbumListAdapter, which is filled from the static
 * BackgroundState.albums list.
 */
package com.evsario.virtualmakeoversprettymakeup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;
import beautymakeup.selfiecamera.beautycam.beautyplus.activity.StartActivity;

import com.example.opencvtest.MyApplication;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.gallery.AlbumListAdapter;
import app.makeup.BannerAdListener;
import app.makeup.DisplayBackClickListener;
import cache.WeakBitmapCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import media.BackgroundState;

import java.util.ArrayList;

public class DisplayPhotoActivity extends AppCompatActivity {
	public Intent intent;
	public FrameLayout adContainer, adFrame;
	public ShimmerFrameLayout shimmerLayout;
	public ImageLoader imageLoader;
	public ImageView backImage;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_displayphoto);

		adContainer = this.findViewById(R.id.admobView);
		adFrame = this.findViewById(R.id.rl_ad);
		shimmerLayout = this.findViewById(R.id.shimmer);

		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, so both conditions
		// are required.
		Boolean isConnected = networkInfo != null && networkInfo.isConnected();

		if (isConnected){
			FrameLayout adContainer_admob = this.adContainer;
			AdView adView = new AdView(this);

			Display display = getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);
			float widthPixels = outMetrics.widthPixels;
			float density = outMetrics.density;
			// The adaptive banner size is given in dp. For example, 1080 px at density 3.0 gives a
			// width of 360.
			int adWidth = (int) (widthPixels / density);
			AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
			adView.setAdSize(adSize);
			adView.setAdUnitId(StartActivity.adConfig.getAdMobBanner());
			adView.setAdListener(new BannerAdListener(this, adContainer_admob, adView));
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			// Clears the container. BannerAdListener holds both the container and the adView.
			if (!(adContainer_admob == null)) {
				adContainer_admob.removeAllViews();
			}
		}else {
			adFrame.setVisibility(View.GONE);
		}

		backImage = findViewById(R.id.backImage);
		TextView textView1 = findViewById(R.id.textView1);
		// The configuration is applied to the ImageLoader singleton by init, so it affects every
		// later user of ImageLoader.getInstance().
		ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(getApplicationContext());
		configBuilder.memoryCache(new WeakBitmapCache());
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		optionsBuilder.cacheInMemory(true);
		optionsBuilder.cacheOnDisk(true);
		// RGB_565 uses 2 bytes per pixel instead of the 4 bytes of ARGB_8888 and has no alpha
		// channel.
		optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
		optionsBuilder.displayer(new RoundedBitmapDisplayer(400));
		configBuilder.defaultDisplayImageOptions(optionsBuilder.build());
		ImageLoaderConfiguration config = configBuilder.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		GridRecyclerView recycler_album = findViewById(R.id.recycler_album);
		recycler_album.setVisibility(View.VISIBLE);
		// A 3-column grid. GridRecyclerView throws on any other kind of layout manager.
		recycler_album.setLayoutManager(new GridLayoutManager(MyApplication.appContext, 3));
		AlbumListAdapter albumAdapter = new AlbumListAdapter(this, imageLoader);
		recycler_album.setAdapter(albumAdapter);
		ArrayList<BackgroundState.Album> albums = BackgroundState.albums;
		// The adapter's list is cleared before the albums are added, so repeated creation does not
		// duplicate entries.
		albumAdapter.albums.clear();
		albumAdapter.albums.addAll(albums);
		albumAdapter.albums.size();
		albumAdapter.notifyDataSetChanged();

		backImage.setOnClickListener(new DisplayBackClickListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
