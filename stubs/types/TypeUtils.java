/* Stand-in for the type helper (Gson's $Gson$Types shape) that app/typeutil's TypeToken calls. */
package types;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.Array;
import java.util.Objects;

public final class TypeUtils {
    /**
     * Returns the type as given, where Gson rebuilds parameterized and array types into its own
     * implementations.
     */
    public static Type canonicalize(Type type) {
        return type;
    }

    public static Class<?> getRawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            return Array.newInstance(getRawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        return Object.class;
    }

    public static boolean typesEqual(Type a, Type b) {
        return Objects.equals(a, b);
    }

    public static String typeToString(Type type) {
        return type instanceof Class ? ((Class<?>) type).getName() : type.toString();
    }
}
