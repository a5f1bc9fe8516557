/*
 * Shows image albums in a RecyclerView and opens the chosen one in FolderImageActivity. Each bind
 * loads the album cover through the supplied ImageLoader, counts the album's images with a
 * MediaStore query and stores that count back on the album. The card's tag holds its position,
 * which onClick uses to find the album again. A click copies the album's index, name, count and
 * cover path into EditorState statics, starts FolderImageActivity, then finishes the host
 * activity. The constructor's context must be a DisplayPhotoActivity for clicks to work.
 */
package app.gallery;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.DisplayPhotoActivity;
import com.evsario.virtualmakeoversprettymakeup.FolderImageActivity;
import com.example.opencvtest.MyApplication;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import app.makeup.EditorState;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import media.BackgroundState;

import java.util.ArrayList;

public class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
	public ImageLoader imageLoader;

	public Context context;
	public AlbumViewHolder holder = null;
	/**
	 * Filled by the caller; getItemCount reads its size, and onBindViewHolder writes each album's
	 * count into it.
	 */
	public ArrayList<BackgroundState.Album> albums = new ArrayList<BackgroundState.Album>();


	public AlbumListAdapter(Context context, ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return this.albums.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
			final int position) {

		AlbumViewHolder holder = (AlbumViewHolder) viewHolder;

		// Cover options: transparent while loading, cached in memory and on disk, rotated per
		// EXIF, downsampled by an integer factor, and decoded as RGB_565 at 2 bytes per pixel
		// instead of 4.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnLoading(android.R.color.transparent);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		DisplayImageOptions options = builder.build();
		imageLoader.displayImage(this.albums.get(position).cover.path,
				new ImageViewAware(holder.thumbnail), options, null, null);

		String bucketName = this.albums.get(position).name;
		int count = 0;
		// Counts images whose bucket display name equals the album name; the sort order does not
		// change the count. If the query throws, count stays 0, so a bucket with 12 images shows
		// "( 12 )" and a failed query shows "( 0 )".
		try {
			Cursor cursor = this.context
					.getContentResolver()
					.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							null,
							MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?",
							new String[] { bucketName },
							MediaStore.Images.Media.DATE_TAKEN + " DESC");
			if (cursor.getCount() > 0)
				count = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stored so onClick can pass the count on without querying again.
		this.albums.get(position).count = count;

		holder.nameText.setText("" + this.albums.get(position).name);
		// onClick parses this position back to find the album.
		holder.cardView.setTag(position);
		holder.countText.setText("( " + count + " )");

		if (this.albums.get(position).name == "All Photos") {
			holder.countText.setText("" + EditorState.allPhotosCount);
		}
		// Alternates backgrounds: even positions get list_thumb_2 and odd positions get
		// list_thumb_1.
		if (position % 2 == 0) {
			holder.cardView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.list_thumb_2));
		} else {
			holder.cardView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.list_thumb_1));
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup,
			int viewType) {

		// getItemViewType always returns 0, so every row is built by this case.
		switch (viewType) {
		case 0:

			try {

				View itemView = LayoutInflater.from(MyApplication.context).inflate(
						R.layout.item_album_list, viewgroup, false);
				holder = new AlbumViewHolder(itemView);

				holder.thumbnail = itemView
						.findViewById(R.id.iv_coverphoto);
				holder.nameText = itemView
						.findViewById(R.id.tv_bucketname);

				holder.countText = itemView
						.findViewById(R.id.tv_imae);
				holder.cardView = itemView
						.findViewById(R.id.linear);

				// Card clicks go to this adapter's onClick, which dispatches on the view id.
				holder.cardView.setOnClickListener(this);

			} catch (Exception e) {
			}
			break;

		}
		return holder;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.linear:

			// The cast fails unless the constructor received a DisplayPhotoActivity.
			DisplayPhotoActivity activity = (DisplayPhotoActivity) context;
			int albumIndex = Integer.parseInt("" + v.getTag());
			String albumName = this.albums
					.get(Integer.parseInt("" + v.getTag())).name;
			int photoCount = this.albums
					.get(Integer.parseInt("" + v.getTag())).count;
			String coverPath = this.albums
					.get(Integer.parseInt("" + v.getTag())).cover.path;

			// The intent is also kept in the activity's intent field.
			Intent intent = activity.intent = new Intent(
					activity, FolderImageActivity.class);
			// The selection is passed through EditorState statics, all set before the activity
			// starts.
			EditorState.albumIndex = albumIndex;
			EditorState.albumName = albumName;
			EditorState.albumPhotoCount = photoCount;
			EditorState.albumCoverPath = coverPath;
			activity.startActivity(intent);

			// Finishing here keeps this screen off the back stack beneath FolderImageActivity.
			activity.finish();
			break;
		}

	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	/**
	 * Fields are assigned in onCreateViewHolder, not in this constructor.
	 */
	public static class AlbumViewHolder extends RecyclerView.ViewHolder {
		public AlbumViewHolder(View v) {
			super(v);
		}

		public ImageView thumbnail;
		public TextView nameText, countText;
		public CardView cardView;
	}
}
