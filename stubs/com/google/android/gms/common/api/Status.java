/* Stand-in for Play services' Status (not served here): status code q, as api/client builds and reads it. */
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status {
    public final int q;

    public Status(int code, String message) {
        this(code, message, null);
    }

    public Status(int code, String message, PendingIntent resolution) {
        this.q = code;
    }
}
