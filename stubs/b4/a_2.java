/* Stand-in for the obfuscated Play services Api (b4.a_2) that api/client names: client key a(), nested Client, ClientKey, AbstractClientBuilder. */
package b4;

public class a_2<O> {
    public final c_2<?> key = new c_2<>();

    public c_2<?> a() {
        return key;
    }

    public interface b_2 {
    }

    public static class c_2<C> {
    }

    public static class e_2 {
    }
}
