/*
 * A shared Key whose updateDigest writes no bytes, so any digest it is fed into stays unchanged.
 */
package app.key;

import java.security.MessageDigest;

import cache.Key;

public final class EmptySignature implements Key {
    public static final EmptySignature instance = new EmptySignature();

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
    }

    public final String toString() {
        return "EmptySignature";
    }
}
