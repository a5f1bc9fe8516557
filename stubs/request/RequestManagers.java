/* Stand-in for Glide's entry point (Glide.with, request.RequestManagers here; Glide's AndroidX dependencies are not served): a RequestManager for the context. */
package request;

import android.content.Context;

public final class RequestManagers {
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
