/*
 * Registry of in-flight pending results that lets them be cancelled together. addPendingResult
 * stores a result and sets its h to a ResultRemover, which deletes the entry when called;
 * cancelAll walks a snapshot of the set.
 */
package api.client;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class PendingResults {
    public static final Status CONNECTION_LOST = new Status(8, "The connection to Google Play services was lost");
    public static final BasePendingResult<?>[] NO_RESULTS = new BasePendingResult[0];
    public final Map<b4.a_2.c_2<?>, b4.a_2.e_2> clientBuilders;
    /**
     * Weak keys let unreachable results drop out without removal, and the synchronized wrapper
     * guards concurrent adds and removes.
     */
    public final Set<BasePendingResult<?>> pendingResults = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
    public final ResultRemovalListener removalListener = new ResultRemover(this);

    public PendingResults(Map<b4.a_2.c_2<?>, b4.a_2.e_2> clientBuilders) {
        this.clientBuilders = clientBuilders;
    }

    public final void cancelAll() {
        // Walking a toArray copy keeps removals during the loop from disturbing iteration;
        // NO_RESULTS only supplies the element type.
        for (BasePendingResult r : pendingResults.toArray(NO_RESULTS)) {
            r.h.set(null);
            boolean stillPending;
            synchronized (r.b) {
                if (r.d.get() == null || !r.n) {
                    r.a();
                }
                synchronized (r.b) {
                    stillPending = r.l;
                }
            }
            // Only results whose l flag reads true are dropped here; others stay registered.
            if (stillPending) {
                pendingResults.remove(r);
            }
        }
    }

    public final void addPendingResult(BasePendingResult<? extends b4.g_2> pendingResult) {
        pendingResults.add(pendingResult);
        pendingResult.h.set(removalListener);
    }
}
