/* Stand-in for Glide's decode option key (decode.DecodeFormat here): DECODE_OPTION is the "don't animate" option. */
package decode;

public enum DecodeFormat {
    DECODE_OPTION
}
