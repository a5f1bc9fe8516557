/* Stand-in for Glide's CenterCrop transformation (transform.CenterCrop here): marks the request; the stand-in RequestBuilder centre-crops only for CenterCrop. */
package transform;

public class CenterCrop {
}
