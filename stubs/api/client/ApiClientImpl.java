/* Stand-in for the Play services GoogleApiClientImpl that api/client's ClientHandler drives: lock, resuming flag, resume, reconnect. */
package api.client;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ApiClientImpl {
    public final Lock lock = new ReentrantLock();
    public boolean resuming;

    public boolean isResuming() {
        return resuming;
    }

    public void resume() {
        resuming = false;
    }

    public static void reconnect(ApiClientImpl client) {
        client.resuming = true;
    }
}
