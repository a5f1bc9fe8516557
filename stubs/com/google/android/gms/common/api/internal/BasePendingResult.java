/* Stand-in for Play services' BasePendingResult (not served here): the lock and fields api/client reads, a() cancels, e(R) takes the result. */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.util.concurrent.atomic.AtomicReference;

public abstract class BasePendingResult<R> {
    public final Object b = new Object();
    public final AtomicReference<GoogleApiClient> d;
    public final AtomicReference<Object> h = new AtomicReference<>();
    public boolean l;
    public boolean n;

    public BasePendingResult(GoogleApiClient client) {
        d = new AtomicReference<>(client);
    }

    public abstract R b(Status status);

    public void a() {
        synchronized (b) {
            l = true;
        }
    }

    public void e(R result) {
    }
}
