/* Stand-in for Glide's RequestManager (request.RequestManager here): the context and the engine (the executor that decodes). */
package request;

import android.content.Context;
import android.os.AsyncTask;

import java.util.concurrent.Executor;

public class RequestManager {
    public final Executor engine = AsyncTask.THREAD_POOL_EXECUTOR;
    public final Context context;

    public RequestManager(Context context) {
        this.context = context;
    }
}
