/*
 * Names a field for the encoders, together with extra properties keyed by class. Two descriptors
 * are equal when both name and properties match, which lets them serve as map keys.
 */
package encoding;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {

    public final String name;
    public final Map<Class<?>, Object> properties;

    /**
     * The map is stored as given, so later changes to it alter equals and hashCode.
     */
    public FieldDescriptor(String str, Map<Class<?>, Object> map) {
        this.name = str;
        this.properties = map;
    }

    @NonNull
    public static FieldDescriptor of(@NonNull String str) {
        // A descriptor with no properties, backed by the shared immutable empty map.
        return new FieldDescriptor(str, Collections.emptyMap());
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal = true;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor fieldDescriptor = (FieldDescriptor) obj;
        if (!this.name.equals(fieldDescriptor.name) ||
                !this.properties.equals(fieldDescriptor.properties)) {
            equal = false;
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        // Name hash times 31 plus properties hash, so it agrees with equals over the same two
        // fields.
        return this.properties.hashCode() + (this.name.hashCode() * 31);
    }

    @Override
    @NonNull
    public final String toString() {
        // Prints only the property values, not their class keys.
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }
}
