/*
 * A Key that wraps one non-null object and takes its equality and hash code from that object.
 */
package app.key;

import java.security.MessageDigest;
import java.util.Objects;

import cache.Key;
import app.common.AssetUtil;

public final class ObjectKey implements Key {
    public final Object value;

    public ObjectKey(Object value) {
        Objects.requireNonNull(value, "Argument must not be null");
        this.value = value;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // The digest is fed value.toString() encoded with Key.CHARSET, so the digest depends only
        // on the text form of the value.
        messageDigest.update(value.toString()
                .getBytes(Key.CHARSET));
    }

    public final boolean equals(Object object) {
        // Only another ObjectKey can be equal; a bare value with the same content is not.
        if (object instanceof ObjectKey) {
            return this.value.equals(((ObjectKey) object).value);
        }
        return false;
    }

    public final int hashCode() {
        return this.value.hashCode();
    }

    public final String toString() {
        StringBuilder sb = AssetUtil.pathBuilder("ObjectKey{object=");
        sb.append(this.value);
        sb.append('}');
        return sb.toString();
    }
}
