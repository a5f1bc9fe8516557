/*
 * Displays one decoded photo file full-screen with drag and pinch zoom. In gallery mode it also
 * steps through a shared list of photo entries using arrow buttons or horizontal swipes. onCreate
 * reads the launch extras and calls showPhoto, which decodes the file, stacks a new PhotoView on
 * top of the layout and crossfades out the previous one. onTouchEvent turns swipes into index
 * changes and passes every other event to the current PhotoView, whose matrix applies pan and
 * zoom. Replaced views stay in photoViews until a later change or onDestroy recycles their
 * bitmaps.
 */
package com.evsario.virtualmakeoversprettymakeup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import app.anim.AnimationHelper;
import app.makeup.VisibilityAnimationListener;
import app.util.AppHelper;
import app.util.TimedEntry;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageViewer extends Activity{
  
  // static copy of object instance
  public static ImageViewer instance = null;
  
  public ViewGroup photoLayout;
  public PhotoView currentPhoto;
  public ImageButton prevButton;
  public ImageButton nextButton;
  /**
   * Every PhotoView added to photoLayout is also tracked here so its bitmap can be recycled later;
   * the newest one is currentPhoto.
   */
  public List<PhotoView> photoViews=new ArrayList<PhotoView>();
  
  public boolean galleryMode=false;
  /**
   * Set only in gallery mode; each entry's label is used as a photo file path, and galleryIndex
   * points into this list.
   */
  public List<TimedEntry> galleryPhotos=null;
  public int galleryIndex=-1;
  /**
   * X position where a one-finger touch began; 0 marks a gesture that gained a second finger and
   * -1 means no gesture, so neither can trigger a swipe.
   */
  public int touchStartX=-1;
  
  /**
   * Show a photo, animating the change when direction is not 0
   */
  public void showPhoto(final String photoPath, int direction) {
    
    // perform a crossfade on the current image if any
    if(direction!=0) {
      // Direction 1 moves forward, 2 moves backward, and 0 shows the first photo without any
      // animation or cleanup.
      try {
        // remove previous photos that are already hidden
        int index=0;
        // Views that have become GONE since the last change are dropped and their bitmaps
        // recycled; the size check keeps at least one view in the list.
        while(photoViews.size()>1 && index<photoViews.size()) {
          PhotoView photoView=photoViews.get(index);
          if(photoView.getVisibility()==View.GONE) {
            photoViews.remove(index);
            photoLayout.removeView(photoView);
            if(!photoView.bitmap.isRecycled())
              photoView.bitmap.recycle();
            photoView.bitmap=null;
          }
          else index++;
        }
      }
      catch(Exception e) {
        e.printStackTrace();
        // If cleanup fails, the new photo is not shown and the current one stays on screen.
        return;
      }
      // fade out current photo
      if(currentPhoto!=null && currentPhoto.getVisibility()==View.VISIBLE) {
        final View photoView=currentPhoto;
        Animation a = new AlphaAnimation(1.00f, 0.00f);
        a.setInterpolator(new AccelerateInterpolator());
        a.setStartOffset(0);
        a.setDuration(500);
        // The listener receives the fading view; the loop above reclaims it on a later change only
        // once it is GONE.
        a.setAnimationListener(new VisibilityAnimationListener(photoView));
        photoView.startAnimation(a);
      }
    }
      
    // decode the photo file into a mutable Bitmap
    Bitmap bitmap=null;
    try {
      BitmapFactory.Options opts=new BitmapFactory.Options();
      opts.inJustDecodeBounds=false;
      // A sample size of 1 decodes at full resolution and inMutable requests a modifiable bitmap;
      // a very large file can throw OutOfMemoryError, which is caught below and leaves bitmap
      // null.
      opts.inSampleSize=1;
      opts.inMutable=true;
      bitmap=BitmapFactory.decodeFile(photoPath, opts);
    }
    catch(OutOfMemoryError e) {
      e.printStackTrace();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    // A file that cannot be decoded closes the viewer rather than leaving an empty screen.
    if(bitmap==null) {
      ImageViewer.this.finish();
      return;
    }

    // show image resolution
    ToastUtils.showToast(String.format("Image W=%d, H=%d", bitmap.getWidth(),
                                       bitmap.getHeight()));

    // create the image view
    currentPhoto = new PhotoView(ImageViewer.this, instance, bitmap);
    // The new view is added last, so it draws above any photo that is still fading out.
    photoLayout.addView(currentPhoto,
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                        RelativeLayout.LayoutParams.MATCH_PARENT));
    photoViews.add(currentPhoto);
    // After moving forward, next hides on the last entry and previous reappears; the direction 2
    // branch mirrors this for the first entry.
    if(direction==1) {
      AnimationHelper.animate(currentPhoto, 300L, 4);
      if(galleryIndex>=galleryPhotos.size()-1)
        nextButton.setVisibility(View.GONE);
      if(galleryIndex>0)
        prevButton.setVisibility(View.VISIBLE);
    }
    else if(direction==2) {
      AnimationHelper.animate(currentPhoto, 300L, 3);
      if (galleryIndex <= 0)
        prevButton.setVisibility(View.GONE);
      if (galleryIndex < galleryPhotos.size() - 1)
        nextButton.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.image_viewer);
    
    instance=this;
    photoLayout=findViewById(R.id.photoLayout);
    prevButton=findViewById(R.id.btImgPrev);
    prevButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The bounds check keeps galleryIndex inside galleryPhotos, so clicks at either end do
        // nothing.
        if(galleryIndex>0) {
          galleryIndex--;
          showPhoto(galleryPhotos.get(galleryIndex).label, 2);
        }
      }
    });
    nextButton=findViewById(R.id.btImgNext);
    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(galleryIndex<galleryPhotos.size()-1) {
          galleryIndex++;
          showPhoto(galleryPhotos.get(galleryIndex).label, 1);
        }
      }
    });
    
    try {
      Bundle extras=getIntent().getExtras();
      // Missing extras or a non-numeric Position throw here and are caught below, which finishes
      // the activity.
      String photo=(String)extras.get("PhotoFile");
      String mode=(String)extras.get("Mode");
      if(mode.equals("Gallery")) {
        galleryMode=true;
        galleryIndex=Integer.parseInt((String)extras.get("Position"));
        // The reference is shared, so Position must index the same list the caller used.
        galleryPhotos=GalleryPhotos.photoList;
      }
      else {
        prevButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
      }
      showPhoto(photo, 0);
    }
    catch(Exception e) {
      e.printStackTrace();
      ImageViewer.this.finish();
    }
  }

  @Override
  public void onDestroy() {
    try {
      // Views are detached before their bitmaps are recycled so no view draws a recycled bitmap.
      photoLayout.removeAllViews();
      for(int i=0; i<photoViews.size(); i++) {
        PhotoView photoView=photoViews.get(i);
        if(!photoView.bitmap.isRecycled())
          photoView.bitmap.recycle();
        photoView.bitmap=null;
      }
      photoViews.clear();
    }
    catch(Exception e) {
      e.printStackTrace(); 
    }
    super.onDestroy();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
    case KeyEvent.KEYCODE_BACK:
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
  public boolean onTouchEvent(MotionEvent event) {
    
    // process view touch events
    if(galleryMode) {
      // change view page with gestures
      switch(event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        touchStartX=(int)event.getX();
        break;
      // A second finger marks the gesture as a pinch, so lifting the fingers later does not count
      // as a swipe.
      case MotionEvent.ACTION_POINTER_DOWN:
        touchStartX=0;
        break;
      case MotionEvent.ACTION_POINTER_UP:
        break;
      case MotionEvent.ACTION_UP:
        // A swipe needs more than 150 px of horizontal travel: starting at x=400 and ending at
        // x=200 gives 200 and moves to the next photo, while ending at x=600 gives -200 and moves
        // back.
        if(touchStartX>0) {
          int oldIndex=galleryIndex;
          int touchEndX=(int)event.getX();
          if(touchStartX-touchEndX>150) {
            if(galleryIndex<galleryPhotos.size()-1)
              galleryIndex++;
          }
          else if(touchStartX-touchEndX< -150) {
            if(galleryIndex>0)
              galleryIndex--;
          }
          // A swipe that changes the page consumes the event and skips the zoom/pan handling
          // below.
          if(oldIndex!=galleryIndex) {
            showPhoto(galleryPhotos.get(galleryIndex).label,
                      galleryIndex>oldIndex? 1:2);
            return true;
          }
        }
        touchStartX=-1;
        break;
      }
    }
    
    // at least enable zoom/pan of the image
    currentPhoto.onCanvasTouch(event);
    return super.onTouchEvent(event);
  }
  
  /**
   * Extended ImageView for viewing photos
   *
   */
  public class PhotoView extends ImageView {

    public final ImageViewer viewer;
    public Bitmap bitmap=null;
    public Matrix matrix=new Matrix();
    public Matrix savedMatrix=new Matrix();
    public int touchMode=0;
    public PointF lastTouch=new PointF();
    public PointF midPoint=new PointF();
    public float startSpacing=1f;

    /**
     * Moves the bitmap's center to the screen center, then shrinks it about that point if it is
     * wider than the screen. For example, a 2160x1440 bitmap on a 1080x1920 screen is translated
     * by (-540, 240) and scaled by 0.5, which fills the width.
     */
    public PhotoView(ImageViewer viewer, Context context, Bitmap bitmap) {
      super(context);
      this.viewer=viewer;
      this.bitmap=bitmap;
      setScaleType(ScaleType.MATRIX);
      setImageBitmap(this.bitmap);
      
      // center the photo
      int screenWidth=AppMain.screenWidth;
      int screenHeight=AppMain.screenHeight;
      matrix.postTranslate(screenWidth/2-bitmap.getWidth()/2,
                           screenHeight/2-bitmap.getHeight()/2);
      if(bitmap.getWidth()>screenWidth) {
        float s=(float)screenWidth/(float)bitmap.getWidth();
        matrix.postScale(s, s, screenWidth/2, screenHeight/2);
      }
      setImageMatrix(matrix);
    }
    
    /**
     * touchMode is 0 when idle, 1 while dragging with one finger and 2 while pinching. Each move
     * rebuilds matrix from the savedMatrix taken at gesture start, so changes do not pile up
     * across events.
     */
    void onCanvasTouch(MotionEvent event) {
      switch(event.getAction()&MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        savedMatrix.set(matrix);
        lastTouch.set(event.getX(), event.getY());
        touchMode=1;
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        startSpacing=AppHelper.touchSpan(event);
        // A pinch starts only when the fingers are more than 10 px apart, which keeps startSpacing
        // well away from zero before it is used as a divisor.
        if(startSpacing>10f) {
          savedMatrix.set(matrix);
          midPoint.set((event.getX(0)+event.getX(1))/2,
                       (event.getY(0)+event.getY(1))/2);
          touchMode=2;
        }
        Math.toDegrees(Math.atan2(event.getY(0)-event.getY(1),
                                  event.getX(0)-event.getX(1)));
        break;
      // Lifting any finger ends the gesture; the remaining finger does not resume dragging until a
      // new ACTION_DOWN.
      case MotionEvent.ACTION_POINTER_UP:
        touchMode=0;
        break;
      case MotionEvent.ACTION_UP:
        touchMode=0;
        break;
      case MotionEvent.ACTION_MOVE:
        if(touchMode==1) {
          matrix.set(savedMatrix);
          float dx=event.getX()-lastTouch.x;
          float dy=event.getY()-lastTouch.y;
          matrix.postTranslate(dx, dy);
          setImageMatrix(matrix);
        }
        else if(touchMode==2) {
          // Scale is the current span divided by the starting span, so fingers moving from 200 to
          // 300 px apart give 1.5 about the midpoint recorded at pinch start. The translation uses
          // the first pointer's offset from lastTouch.
          float r=AppHelper.touchSpan(event);
          if(r>10) {
            matrix.set(savedMatrix);
            matrix.postTranslate(event.getX()-lastTouch.x,
                                 event.getY()-lastTouch.y);
            float s=r/startSpacing;
            matrix.postScale(s, s, midPoint.x, midPoint.y);
            setImageMatrix(matrix);
          }
        }
        viewer.photoLayout.invalidate();
        break;
      }
    }
    
  }
  
}
