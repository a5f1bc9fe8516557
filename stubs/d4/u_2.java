/* Stand-in for the obfuscated Play services client class (d4.u_2) that api/client tests for with instanceof. */
package d4;

public class u_2 {
}
