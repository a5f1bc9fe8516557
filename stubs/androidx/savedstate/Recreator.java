/* Stand-in for AndroidX savedstate's Recreator (not served here): the lifecycle observer app/savedstate adds, built with its owner. */
package androidx.savedstate;

import w0.g_2;

public final class Recreator {
    public Recreator(g_2 owner) {
    }
}
