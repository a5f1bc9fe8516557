/*
 * Implements the image loader's memory cache by keeping each bitmap behind a weak reference in a
 * synchronized map. The map never holds a strong reference, so the garbage collector may reclaim a
 * bitmap while its key stays in the map.
 */
package cache;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class WeakBitmapCache implements MemoryCache {
    public final Map<String, Reference<Bitmap>> cache = Collections.synchronizedMap(new HashMap<>());

    @Override
    public Bitmap get(String key) {
        Reference<Bitmap> ref = cache.get(key);
        // A key can still be present after its bitmap was collected. In that case ref.get()
        // returns null, which is the same result as a missing key.
        return ref != null ? ref.get() : null;
    }

    @Override
    public boolean put(String key, Bitmap value) {
        cache.put(key, new WeakReference<>(value));
        // Always reports success, because every put stores the entry.
        return true;
    }

    @Override
    public Bitmap remove(String key) {
        Reference<Bitmap> ref = cache.remove(key);
        return ref != null ? ref.get() : null;
    }

    @Override
    public Collection<String> keys() {
        synchronized (cache) {
            // Iterating a synchronized map's key set requires holding the map's lock, so the keys
            // are copied under that lock and callers can iterate the copy without it.
            return new HashSet<>(cache.keySet());
        }
    }

    @Override
    public void clear() {
        cache.clear();
    }
}
