package cache;

import android.graphics.Bitmap;

import memorycache.BitmapCache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Values are weak references, so a stored bitmap can be reclaimed by the garbage collector once
 * nothing else holds it.
 */
public class WeakBitmapCache implements BitmapCache {
    public final Map<String, Reference<Bitmap>> cache = Collections.synchronizedMap(new HashMap<>());

    @Override
    public Bitmap getBitmap(String key) {
        Reference<Bitmap> ref = cache.get(key);
        // Null means either the key was never stored or its bitmap was already collected.
        return ref != null ? ref.get() : null;
    }

    @Override
    public boolean putBitmap(String key, Bitmap value) {
        cache.put(key, new WeakReference<>(value));
        return true;
    }
}
