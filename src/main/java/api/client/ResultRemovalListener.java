/*
 * Callback for dropping a pending result; ResultRemover implements it.
 */
package api.client;

import com.google.android.gms.common.api.internal.BasePendingResult;

public interface ResultRemovalListener {
        void onResultRemoved(final BasePendingResult<?> result);
    }
