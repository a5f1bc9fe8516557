/*
 * Shows the static photoList as a grid of cropped thumbnails after starting GalleryLoadTask from
 * onCreate. Each TimedEntry's label is used as the image file path. A tap opens ImageViewer in
 * Gallery mode with the position and the path, and a long press goes to GalleryLongClickListener.
 * The back area, the close button and the back key all finish the screen.
 */
package com.evsario.virtualmakeoversprettymakeup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import app.makeup.GalleryLoadTask;
import app.makeup.EditorState;
import app.makeup.GalleryLongClickListener;
import app.util.AppHelper;
import app.util.TimedEntry;

import java.util.ArrayList;
import java.util.List;

public class GalleryPhotos extends Activity {
	public static GalleryPhotos instance;

	public int cellWidth, cellHeight;
	public GridView photoGrid;

	public ProgressDialog progressDialog = null;

 	/**
 	 * Static, so the list is shared with code outside this activity, and the adapter reads it on
 	 * every call.
 	 */
 	public static List<TimedEntry> photoList = new ArrayList<TimedEntry>();

	/**
	 * The position is passed as a String extra. Any failure to start the viewer is ignored.
	 */
	public void openImageViewer(int position, String photoPath) {
		try {
			Intent intentMain = new Intent(instance, ImageViewer.class);
			intentMain.putExtra("Mode", "Gallery");
			intentMain.putExtra("Position", String.valueOf(position));
			intentMain.putExtra("PhotoFile", photoPath);
			startActivity(intentMain);
		} catch (Exception e) {
		}
	}

	public class BackButtonListener implements View.OnClickListener {
		public final GalleryPhotos galleryActivity;

		public BackButtonListener(GalleryPhotos activity) {
			this.galleryActivity = activity;
		}

		@Override
		public void onClick(View v) {
			galleryActivity.finish();
		}
	}

	public class CloseButtonListener implements View.OnClickListener {
		public final GalleryPhotos galleryActivity;

		public CloseButtonListener(GalleryPhotos activity) {
			this.galleryActivity = activity;
		}

		@Override
		public void onClick(View v) {
			galleryActivity.finish();
		}
	}

	/**
	 * One CENTER_CROP cell per entry of photoList, decoded down to the cell size.
	 */
	public class PhotoGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return photoList.size();
		}

		@Override
		public Object getItem(int position) {
			return photoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused as is. A new cell gets the fixed cell size and CENTER_CROP
			// scaling.
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(GalleryPhotos.this);
				imageView.setLayoutParams(new AbsListView.LayoutParams(cellWidth, cellHeight));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			// Decodes in two passes. The bounds-only pass reads the image size without allocating
			// pixels, that size goes to EditorState.calculateInSampleSize with the cell size, and
			// the second pass decodes at that sample size.
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(photoList.get(position).label, opts);
			opts.inSampleSize = EditorState.calculateInSampleSize(opts, cellWidth, cellHeight);
			opts.inJustDecodeBounds = false;
			imageView.setImageBitmap(BitmapFactory.decodeFile(photoList.get(position).label, opts));
			return imageView;
		}
	}

	public class PhotoItemClickListener implements AdapterView.OnItemClickListener {
		public final GalleryPhotos galleryActivity;

		public PhotoItemClickListener(GalleryPhotos activity) {
			this.galleryActivity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				galleryActivity.openImageViewer(position,
						photoList.get(position).label);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_photos);
		instance = this;

		// Three columns share the screen width minus 60 dp, and the integer height is 4/3 of the
		// width. If screenWidth is 1080 and dpToPx(60) is 180, the width is 900/3 = 300 and the
		// height is 400.
		cellWidth = (AppMain.screenWidth - AppHelper.dpToPx(60.0f)) / 3;
		cellHeight = cellWidth * 4 / 3;

		ViewGroup viewGroup = findViewById(R.id.vBack);
		viewGroup.setOnClickListener(new BackButtonListener(this));

		Button button = findViewById(R.id.btClose);
		button.setOnClickListener(new CloseButtonListener(this));

		photoGrid = findViewById(R.id.gridGallery);
		photoGrid.setFastScrollEnabled(true);
		photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
		// Long presses go to a separate listener that is given this activity.
		photoGrid.setOnItemLongClickListener(new GalleryLongClickListener(GalleryPhotos.this));

		// The task is started with a single empty-string argument.
		new GalleryLoadTask(this).execute("");
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		finish();
	    	return true;
    	}
		return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onPause() {
 		super.onPause();
 	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}


}
