/* Stand-in for Play services' GoogleApiClient (not served here): only the type is used, by api/client. */
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
