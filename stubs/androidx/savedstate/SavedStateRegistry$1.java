/* Stand-in for AndroidX savedstate's SavedStateRegistry$1 (not served here): the lifecycle observer app/savedstate adds, built with its registry. */
package androidx.savedstate;

import app.savedstate.a_2;

public final class SavedStateRegistry$1 {
    public SavedStateRegistry$1(a_2 registry) {
    }
}
