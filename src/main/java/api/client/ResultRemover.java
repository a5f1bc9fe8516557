/*
 * Listener that addPendingResult installs on each result; when called it deletes that result from
 * the registry's synchronized set.
 */
package api.client;

import com.google.android.gms.common.api.internal.BasePendingResult;

public final class ResultRemover implements ResultRemovalListener {
    public final PendingResults registry;

    public ResultRemover(PendingResults registry) {
        this.registry = registry;
    }

    @Override
    public final void onResultRemoved(BasePendingResult<?> result) {
        registry.pendingResults.remove(result);
    }
}
