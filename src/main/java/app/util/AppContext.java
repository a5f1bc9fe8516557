/*
 * Holds a single static Context slot, which is null until some code assigns it.
 */
package app.util;

import android.content.Context;

public class AppContext {
    public static Context context;
}
