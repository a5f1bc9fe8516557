/* Stand-in for Play services' Status (not served here): status code q, message and resolution, as api/client builds them. */
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status {
    public final int q;
    public final String message;
    public final PendingIntent resolution;

    public Status(int code, String message) {
        this(code, message, null);
    }

    public Status(int code, String message, PendingIntent resolution) {
        this.q = code;
        this.message = message;
        this.resolution = resolution;
    }
}
