/* Stand-in for Glide's Executors (util.RequestExecutors here): mainThread posts to the main looper. */
package util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class RequestExecutors {
    public static final Executor mainThread = command -> new Handler(Looper.getMainLooper()).post(command);
}
