/*
 * Holds a generic type as a runtime value. The no-argument constructor is meant for anonymous
 * subclasses and reads the type argument from the generic superclass. Both constructors
 * canonicalize the type, derive its raw class and cache its hash. Two tokens are equal when
 * TypeUtils finds their types equal.
 */
package app.typeutil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

import types.TypeUtils;

/**
 * Type literals that preserve generic types. To create type literals,
 * specify a type parameter:
 * <pre>{@code
 * new TypeToken<List<String>>() { }
 * }</pre>
 */
public class TypeToken<T> {

    public final Type type;

    public final Class<? super T> rawType;

    public final int hash;

    public TypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        // A direct, unparameterized instantiation has a plain Class as superclass, so it is
        // rejected.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        type = TypeUtils.canonicalize(parameterized.getActualTypeArguments()[0]);
        rawType = (Class<? super T>) TypeUtils.getRawType(type);
        hash = type.hashCode();
    }

    /**
     * Wraps an explicit type; a null type is rejected.
     */
    public TypeToken(Type type) {
        Objects.requireNonNull(type);
        this.type = TypeUtils.canonicalize(type);
        rawType = (Class<? super T>) TypeUtils.getRawType(this.type);
        hash = this.type.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        // Equality depends on the type alone, not on the token's subclass.
        return o instanceof TypeToken && TypeUtils.typesEqual(type, ((TypeToken<?>) o).type);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final String toString() {
        return TypeUtils.typeToString(type);
    }
}
