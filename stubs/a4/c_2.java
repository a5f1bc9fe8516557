/* Stand-in for the obfuscated Play services Feature (a4.c_2) that api/client names as an array type. */
package a4;

public class c_2 {
}
