/* Stand-in for the Play services internal class whose nested ApiKey api/client's ApiFeature names (no member is called). */
package api.client;

public class DelayedShowRunnable {
    public static class ApiKey<O> {
    }
}
