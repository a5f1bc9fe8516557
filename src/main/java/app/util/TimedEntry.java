/*
 * Pairs a label with a timestamp and orders entries newest first, ignoring differences under 1000.
 * A zero timestamp marks an entry as untimed and places it after timed ones; a null argument
 * compares as 1.
 */
package app.util;

import java.io.Serializable;

public class TimedEntry implements Serializable, Comparable {
    public String label = "";
    public long timestamp = 0;

    public TimedEntry(String label, long timestamp) {
        this.label = label;
        this.timestamp = timestamp;
    }

    @Override
    public int compareTo(Object object) {
        int result = 1;
        if (object != null) {
            if (this.timestamp == 0) {
                // No time sorts after every timed entry, as the other side's comparison says.
                result = ((TimedEntry) object).timestamp == 0 ? 0 : 1;
            } else {
                // Computed as other minus this: 5000 against 2000 gives -3, so the newer entry
                // sorts first, while 2500 against 2000 gives 0.
                result = (int) ((((TimedEntry) object).timestamp - this.timestamp) / 1000);
            }
        }
        return result;
    }

    public String toString() {
        return "";
    }
}
