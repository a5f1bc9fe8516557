/* Stand-in for Glide's DownsampleStrategy values (transform.DiskCacheStrategy here) that VideoGridAdapter passes with a transformation. */
package transform;

public enum DiskCacheStrategy {
    CENTER_CROP, CENTER_INSIDE, FIT_CENTER
}
