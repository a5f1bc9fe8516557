/*
 * Displays the shared static photos list as a grid and opens the makeup editor when a photo's
 * check box is ticked. Each bind builds an image request by hand: a mask_3 placeholder and error
 * image, a thumbnail multiplier, a decode option and a center crop. It then adds a transformation
 * that matches the ImageView's scale type, picks a target from the request's transcode class, and
 * runs the request on the main-thread executor. Ticking a check box records the photo's URI in
 * EditorState, starts MakeupStudio and finishes the host activity. The photos list must be filled
 * before the grid is shown.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;
import com.example.opencvtest.MyApplication;

import com.nostra13.universalimageloader.core.ImageLoader;

import target.BitmapImageViewTarget;
import target.DrawableImageViewTarget;
import target.ImageTarget;

import app.makeup.EditorState;

import app.util.AppContext;

import request.RequestBuilder;
import request.RequestManager;
import request.RequestManagers;

import util.RequestExecutors;
import util.Threads;

import java.util.ArrayList;
import java.util.Objects;

import transform.CenterCrop;
import transform.CenterInside;
import transform.DownsampleStrategy;
import transform.FitCenter;

import media.BackgroundState;
import media.MediaConstants;

import decode.DecodeFormat;

import options.RequestOptions;

/**
 * Grid of items held in the static list photos, which all instances share.
 */
public class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

	public Context context;
	public VideoViewHolder holder = null;
	/**
	 * Static, so every instance and the check listener in bind read the same list by position.
	 */
	public static ArrayList<BackgroundState.Photo> photos = new ArrayList();

	public VideoGridAdapter(Context context, ImageLoader imageLoader) {
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return photos.size();
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder,
			final int position) {

		final VideoViewHolder holder = (VideoViewHolder) viewHolder;

		// Request for the photo with placeholder, thumbnail size, option, center crop and error image
		RequestManager requestManager = RequestManagers.with(context);
		String path = photos.get(position).path;
		// Drawable is the transcode class, which later selects DrawableImageViewTarget. The model
		// path is set directly along with its isModelSet flag.
		RequestBuilder builder = new RequestBuilder<>(requestManager.engine, requestManager, Drawable.class, requestManager.context);
		builder.model = path;
		builder.isModelSet = true;
		RequestBuilder placeholderBuilder = (RequestBuilder) builder.placeholder(R.drawable.mask_3);
		placeholderBuilder.thumbSizeMultiplier = 0.1F;
		RequestOptions optionBuilder = placeholderBuilder.set(DecodeFormat.DECODE_OPTION, Boolean.TRUE);
		DownsampleStrategy centerCropStrategy = DownsampleStrategy.CENTER_CROP;
		// Center crop is applied, and mask_3 serves both as placeholder and error image.
		RequestBuilder request = (RequestBuilder) optionBuilder.transform(centerCropStrategy, new CenterCrop()).error(R.drawable.mask_3);
		ImageView photo = holder.photo;
		// Starting a load requires the main thread and a non-null ImageView.
		Threads.assertMainThread();
		Objects.requireNonNull(photo, "Argument must not be null");

		// Choose the transformation from the view's scale type
		RequestOptions options;
		// Only when the bit tested with 2048 is clear, transformations are allowed and the view
		// has a scale type does a copy get an optional transform for that scale type. Copying
		// leaves the request's own center crop untouched.
		if (!RequestOptions.isSet(request.fields, 2048) && request.isTransformationAllowed && photo.getScaleType() != null) {
			switch (photo.getScaleType()) {
			case CENTER_CROP:
				options = request.copy().optionalTransform(centerCropStrategy, new CenterCrop());
				break;
			// CENTER_INSIDE and FIT_XY both map to center-inside, FIT_START, FIT_CENTER and
			// FIT_END map to fit-center, and these cases set scaleOnly.
			case CENTER_INSIDE:
				options = request.copy().optionalTransform(DownsampleStrategy.CENTER_INSIDE, new CenterInside());
				options.scaleOnly = true;
				break;
			case FIT_CENTER:
			case FIT_START:
			case FIT_END:
				options = request.copy().optionalTransform(DownsampleStrategy.FIT_CENTER, new FitCenter());
				options.scaleOnly = true;
				break;
			case FIT_XY:
				options = request.copy().optionalTransform(DownsampleStrategy.CENTER_INSIDE, new CenterInside());
				options.scaleOnly = true;
				break;
			default:
				options = request;
				break;
			}
		} else {
			options = request;
		}

		Class transcodeClass = request.transcodeClass;
		ImageTarget target;
		// A Bitmap transcode class gets a bitmap target, any Drawable type gets a drawable target,
		// and any other class throws. Here it is Drawable.class.
		if (Bitmap.class.equals(transcodeClass)) {
			target = new BitmapImageViewTarget(photo);
		} else {
			if (!Drawable.class.isAssignableFrom(transcodeClass)) {
				throw new IllegalArgumentException("Unhandled class: " + transcodeClass
						+ ", try .as*(Class).transcode(ResourceTranscoder)");
			}
			target = new DrawableImageViewTarget(photo);
		}
		request.into(target, null, options, RequestExecutors.mainThread);

		holder.checkBox.setTag(position);
		// Clearing the listener first stops a recycled holder's old listener from firing when the
		// box is reset to unchecked.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(false);
		holder.checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// position is the value captured at bind time.
						Uri uri = EditorState.lastUri = Uri.parse(VideoGridAdapter.photos
								.get(position).uri);
						holder.checkBox.setVisibility(View.GONE);
						Intent intent = new Intent(context, MakeupStudio.class);
						intent.putExtra("CoMode", "PH_MAKEUP");
						context.startActivity(intent);
						((Activity) context).finish();
						// The URI is added to EditorState.imageUris after the editor starts.
						EditorState.imageUris.add(uri);
					}
				});

	}

	@SuppressLint("InlinedApi")
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup,
			int viewType) {

		switch (viewType) {
		case 0:

			try {

				View itemView = LayoutInflater.from(MyApplication.context).inflate(
						R.layout.row_video_grid, viewgroup, false);
				holder = new VideoViewHolder(itemView);

				holder.cell = itemView.findViewById(R.id.flGridCell);
				int photoWidth = MediaConstants.photoWidth;
				AppContext.context.getResources();
				// Cell height is one third of the screen width in pixels; on a 1080-pixel-wide
				// screen each cell is 360 pixels tall.
				holder.cell.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						Resources.getSystem().getDisplayMetrics().widthPixels / 3));

				holder.photo = itemView.findViewById(R.id.ivPhoto);

				holder.checkBox = itemView.findViewById(R.id.checkBox1);
				// Clicks go to the empty onClick; selection is handled by the checked-change
				// listener set in bind.
				holder.checkBox.setOnClickListener(this);

			} catch (Exception e) {
			}
			break;

		}
		return holder;

	}

	public static class VideoViewHolder extends RecyclerView.ViewHolder {
		public VideoViewHolder(View v) {
			super(v);
		}

		public ImageView photo;
		public CheckBox checkBox;
		public FrameLayout cell;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	@SuppressLint("ShowToast")
	public void onClick(View v) {
	}

}
