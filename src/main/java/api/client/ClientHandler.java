/*
 * Dispatches messages by their what code to ApiClientImpl: id 1 resumes the manager, id 2
 * reconnects it, and other ids leave the manager untouched.
 */
package api.client;

import android.os.Looper;
import android.os.Message;

public final class ClientHandler extends n4.c_2 {
    public final ApiClientImpl manager;

    public ClientHandler(ApiClientImpl manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                final ApiClientImpl manager = this.manager;
                // isResuming and resume run under one hold of manager.lock, so no other lock
                // holder can change the state between check and resume; finally releases it even
                // on exceptions.
                manager.lock.lock();
                try {
                    if (manager.isResuming()) {
                        manager.resume();
                        return;
                    }
                    return;
                } finally {
                    manager.lock.unlock();
                }
            case 2:
                ApiClientImpl.reconnect(this.manager);
                return;
            default:
                f2.a_2.s(31, "Unknown message id: ", msg.what, "GoogleApiClientImpl");
                return;
        }
    }
}
