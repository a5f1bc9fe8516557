/* Stand-in for the Play services internal call interface that api/client's ApiCallImpl implements (no member is called). */
package api.client;

public interface ApiCall<R> {
}
