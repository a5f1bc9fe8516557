/*
 * Callbacks for a connection made with a hint, or suspended with a cause.
 */
package api.client;

import android.os.Bundle;

public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }
