/*
 * Captures a generic type at runtime for Gson, either from the type argument of an anonymous
 * subclass or from a Type passed in. Both paths canonicalize the type with Gson's internal
 * helpers, derive its raw class and cache the hash. Equality and hashing therefore rest only on
 * the canonical type.
 */
package reflect;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public class TypeToken<T> {

    public final Class<? super T> rawType;
    public final Type type;
    public final int hash;

    /**
     * For example, new TypeToken<List<String>>() {} yields the type List<String> and the raw type
     * List.
     */
    public TypeToken() {
        Type genericSuperclass = getClass().getGenericSuperclass();
        if (genericSuperclass instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) genericSuperclass;
            // Only a direct subclass qualifies; a deeper subclass sees an intermediate class here
            // instead and ends at the final throw.
            if (parameterizedType.getRawType() == TypeToken.class) {
                Type canonicalize = $Gson$Types.canonicalize(parameterizedType.getActualTypeArguments()[0]);
                this.type = canonicalize;
                this.rawType = (Class<? super T>) $Gson$Types.getRawType(canonicalize);
                this.hash = this.type.hashCode();
                return;
            }

        } else if (genericSuperclass == TypeToken.class) {
            throw new IllegalStateException("TypeToken must be created with a type argument: new TypeToken<...>() {}; When using code shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved.");
        }
        throw new IllegalStateException("Must only create direct subclasses of TypeToken");
    }

    public TypeToken(Type type) {
        Objects.requireNonNull(type);
        Type canonicalize = $Gson$Types.canonicalize(type);
        this.type = canonicalize;
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(canonicalize);
        this.hash = canonicalize.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares canonical types, so equal types built by either constructor match; rawType and
        // hash are not compared directly.
        return (obj instanceof TypeToken) && $Gson$Types.equals(type, ((TypeToken) obj).type);
    }

    @Override
    public final int hashCode() {
        // Computed once in the constructor from the canonical type.
        return hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(type);
    }
}
