/* Stand-in for the obfuscated AndroidX SafeIterableMap (n.b_2) that app/savedstate iterates: a map with an entry iterator. */
package n;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class b_2 {
    public final LinkedHashMap<Object, Object> map = new LinkedHashMap<>();

    public d_2 f() {
        return new d_2(map.entrySet().iterator());
    }

    public static class d_2 implements Iterator<Map.Entry<Object, Object>> {
        public final Iterator<Map.Entry<Object, Object>> entries;

        public d_2(Iterator<Map.Entry<Object, Object>> entries) {
            this.entries = entries;
        }

        public boolean hasNext() {
            return entries.hasNext();
        }

        public Map.Entry<Object, Object> next() {
            return entries.next();
        }
    }
}
