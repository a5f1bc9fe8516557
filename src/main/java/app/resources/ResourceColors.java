/*
 * From API 23 on, colour state lists come straight from the context. On older versions the cache
 * is checked first. On a miss the resource value is resolved, and anything that is not a plain
 * colour int is inflated from XML with the context's theme and then cached. Plain colours and
 * failed inflations fall through to the framework's own lookup. Drawables are passed on to o0_2.
 */
package app.resources;

import a0.c_2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

import l.o0_2;

/**
 * Resolves color state lists and drawables by resource id.
 *
 * <p>Below API 23, color state lists inflated from XML are cached per context and
 * configuration.
 */
@SuppressLint("RestrictedAPI")
public final class ResourceColors {

    /**
     * One TypedValue per thread, reused across calls so that concurrent threads never share it.
     */
    public static final ThreadLocal<TypedValue> typedValueHolder = new ThreadLocal<>();

    /**
     * Contexts are weak keys, so a context's entries go away once it is collected. Every access
     * holds cacheLock.
     */
    public static final WeakHashMap<Context, SparseArray<CachedColorList>> colorCache =
            new WeakHashMap<>(0);
    public static final Object cacheLock = new Object();

    public static ColorStateList loadColorStateList(Context context, int resourceId) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(resourceId);
        }
        ColorStateList stateList = getCachedColorStateList(context, resourceId);
        if (stateList != null) {
            return stateList;
        }
        Resources resources = context.getResources();
        TypedValue value = typedValueHolder.get();
        if (value == null) {
            value = new TypedValue();
            typedValueHolder.set(value);
        }
        // Passing true follows references through to the final value, so its type can be tested.
        resources.getValue(resourceId, value, true);

        // A plain colour such as #ff0000 is neither inflated nor cached; it goes to the framework
        // lookup below.
        boolean isColorInt = value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
        if (!isColorInt) {
            Resources r = context.getResources();
            XmlResourceParser parser = r.getXml(resourceId);
            try {
                stateList = c_2.n(r, parser, context.getTheme());
            } catch (Exception e) {
                // stateList stays null and is handled below
                Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            }
        }
        // Only successfully inflated lists reach the cache.
        if (stateList != null) {
            addColorStateListToCache(context, resourceId, stateList);
            return stateList;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(resourceId);
        } else {
            return context.getResources().getColorStateList(resourceId);
        }
    }


    public static Drawable loadDrawable(Context context, int resId) {
        return o0_2.d().f(context, resId);
    }

    /**
     * An entry is returned only if the configuration it was made under equals the current one.
     * After a change such as rotation the entry is removed, and the caller inflates again.
     */
    private static ColorStateList getCachedColorStateList(Context context, int resId) {
        synchronized (cacheLock) {
            SparseArray<CachedColorList> entries = colorCache.get(context);
            if (entries != null && entries.size() > 0) {
                CachedColorList cached = entries.get(resId);
                if (cached != null) {
                    if (cached.configuration.equals(context.getResources().getConfiguration())) {
                        return cached.colors;
                    } else {
                        // If the configuration does not match the cache, remove it
                        entries.remove(resId);
                    }
                }
            }
        }
        return null;
    }

    private static void addColorStateListToCache(Context context, int resId,
                                                 ColorStateList stateList) {
        synchronized (cacheLock) {
            SparseArray<CachedColorList> entries = colorCache.get(context);
            if (entries == null) {
                entries = new SparseArray<>();
                colorCache.put(context, entries);
            }
            // Stores the configuration together with the list so that later lookups can check that
            // it still matches.
            entries.append(resId, new CachedColorList(stateList, context.getResources().getConfiguration()));
        }
    }

    public static class CachedColorList {
        public final ColorStateList colors;
        public final Configuration configuration;

        public CachedColorList(ColorStateList colors, Configuration configuration) {
            this.colors = colors;
            this.configuration = configuration;
        }
    }
}
