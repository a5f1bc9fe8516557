/* Stand-in for the obfuscated Play services Result interface (b4.g_2) that api/client names. */
package b4;

public interface g_2 {
}
