/* Stand-in for Glide's DownsampleStrategy values (transform.DownsampleStrategy here) that VideoGridAdapter passes with a transformation. */
package transform;

public enum DownsampleStrategy {
    CENTER_CROP, CENTER_INSIDE, FIT_CENTER
}
