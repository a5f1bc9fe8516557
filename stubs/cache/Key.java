/* Stand-in for Glide's Key (cache.Key here) that app/key implements: the digest update and the charset keys are written in. */
package cache;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public interface Key {
    Charset CHARSET = StandardCharsets.UTF_8;

    void updateDigest(MessageDigest messageDigest);
}
