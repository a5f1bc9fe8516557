/*
 * Contract for a connection manager: connection callbacks, queuing ApiCallImpl calls typed by
 * client, and connect, disconnect and flush.
 */
package api.client;

import android.os.Bundle;

public interface ClientManager {
        void onConnected(Bundle connectionHint);
        void onConnectionFailed(a4.b_2 result, b4.a_2<?> api, boolean b);
        void onConnectionSuspended(int cause);

        <A extends b4.a_2.b_2, T extends ApiCallImpl<? extends b4.g_2, A>> T enqueue(T call);

        boolean disconnect();

        void flush();

        void connect();
    }
