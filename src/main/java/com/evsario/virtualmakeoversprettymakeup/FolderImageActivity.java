/*
 * Shows the photos of one album as a 3-column grid. The album is chosen by EditorState.albumIndex,
 * its name and counts come from EditorState, and its cover image is loaded into a circular view.
 * initImageLoader configures the ImageLoader singleton before VideoGridAdapter receives it. The
 * static photo list is refilled from BackgroundState.albums, and the static selectedText view
 * shows the selection count.
 */
package com.evsario.virtualmakeoversprettymakeup;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import app.gallery.VideoGridAdapter;
import app.makeup.FolderBackClickListener;
import app.makeup.EditorState;
import cache.WeakBitmapCache;
import com.example.opencvtest.MyApplication;
import com.tech.adapter.view.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import media.BackgroundState;

import java.util.ArrayList;

public class FolderImageActivity extends AppCompatActivity{

	public VideoGridAdapter photoAdapter;
	public RecyclerView photoGrid;
	public ImageView backImage;
	public com.tech.adapter.view.CircularImageView cover_img;
	public ImageLoader imageLoader;
	public TextView tvFolderName, totalText;
    public static TextView selectedText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folder_image);
		// Everything runs in one try. A failure at any step, such as a missing view or a bad
		// index, skips the remaining setup and only prints the stack trace.
		try{
			findViewById(R.id.textView1);
			// Must run before the adapter is built, because the adapter is given the imageLoader
			// field that this call assigns.
			initImageLoader();
			photoGrid = findViewById(R.id.recycler_album);
			cover_img = findViewById(R.id.cover);
			backImage = findViewById(R.id.backImageF);
			backImage.setOnClickListener(new FolderBackClickListener(this));
			photoGrid.setLayoutManager(new GridLayoutManager(MyApplication.appContext, 3));
			photoAdapter = new VideoGridAdapter(this, imageLoader);
			photoGrid.setAdapter(photoAdapter);
			// EditorState.albumIndex is the index into BackgroundState.albums; an index out of
			// range throws and lands in the catch.
			ArrayList<BackgroundState.Photo> photos = BackgroundState.albums.get(EditorState.albumIndex).photos;
			// photos is static and shared by every VideoGridAdapter, so it is cleared first to drop
			// photos from a previously shown album.
			VideoGridAdapter.photos.clear();
			VideoGridAdapter.photos.addAll(photos);
			VideoGridAdapter.photos.size();
			photoAdapter.notifyDataSetChanged();
            totalText = findViewById(R.id.totalImg);
            selectedText = findViewById(R.id.selectimg);
			tvFolderName = findViewById(R.id.backFolder);
			tvFolderName.setText(EditorState.albumName);
			// The "All Photos" folder shows EditorState.allPhotosCount as its count; any other folder
			// shows EditorState.albumPhotoCount.
			if("All Photos".equals(tvFolderName.getText().toString())){
				totalText.setText(EditorState.allPhotosCount + " Picture(s)");
			}else{
				totalText.setText(EditorState.albumPhotoCount + " Picture(s)");
			}
			// Parsing EditorState.albumCoverPath as a Uri and converting it back gives the string
			// the loader takes as the image address.
			String file_url = Uri.parse(EditorState.albumCoverPath).toString();
			DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
			// A transparent placeholder shows while loading. considerExifParams makes the loader
			// apply the EXIF orientation of the cover image.
			optionsBuilder.showImageOnLoading(android.R.color.transparent);
			optionsBuilder.cacheInMemory(true);
			optionsBuilder.cacheOnDisk(true);
			optionsBuilder.considerExifParams(true);
			optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
			DisplayImageOptions options = optionsBuilder.build();
			// Uses the same singleton configured by initImageLoader, but with these per-call
			// options instead of its rounded defaults.
			ImageLoader.getInstance().displayImage(file_url, new ImageViewAware(cover_img), options, new SimpleImageLoadingListener(), null);

			int allPhotosCount = EditorState.allPhotosCount;
            // The selection count starts at "0" each time the screen is created; selectedText is
            // static so it can be reached without an activity reference.
            selectedText.setText("0");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the same configuration as the album screen: a weak-reference memory cache, memory and
	 * disk caching, RGB_565 decoding and a rounded displayer with radius 400. It then calls init
	 * on the singleton and stores it in imageLoader.
	 */
	public final void initImageLoader() {
		ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(getApplicationContext());
		configBuilder.memoryCache(new WeakBitmapCache());
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		optionsBuilder.cacheInMemory(true);
		optionsBuilder.cacheOnDisk(true);
		optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
		optionsBuilder.displayer(new RoundedBitmapDisplayer(400));
		configBuilder.defaultDisplayImageOptions(optionsBuilder.build());
		ImageLoaderConfiguration config = configBuilder.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}


}
