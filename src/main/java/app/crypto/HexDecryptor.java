package app.crypto;

/**
 * The product config that AppHelper.loadProductConfig reads is hidden on purpose, so no decoder is
 * written: decrypt always throws, and the caller's catch leaves the config empty.
 */
public class HexDecryptor {
    public static String decrypt(String hex, String key) {
        throw new UnsupportedOperationException("No decoder for the product config");
    }
}
