/* Stand-in for Glide's CenterInside transformation (transform.CenterInside here): marks the request; the stand-in RequestBuilder centre-crops only for CenterCrop. */
package transform;

public class CenterInside {
}
