/* Stand-in for the obfuscated Play services ConnectionResult (a4.b_2) that api/client names. */
package a4;

public class b_2 {
}
