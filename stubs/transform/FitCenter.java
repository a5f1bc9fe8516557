/* Stand-in for Glide's FitCenter transformation (transform.FitCenter here): marks the request; the stand-in RequestBuilder centre-crops only for CenterCrop. */
package transform;

public class FitCenter {
}
