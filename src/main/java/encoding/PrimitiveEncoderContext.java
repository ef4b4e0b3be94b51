/*
 * Writes a single bare value with no field name; methods return a context for chaining and may
 * throw IOException.
 */
package encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface PrimitiveEncoderContext {
    @NonNull
    PrimitiveEncoderContext encodeString(@Nullable String str) throws IOException;

    @NonNull
    PrimitiveEncoderContext encodeBoolean(boolean b) throws IOException;
}
