/*
 * Writes named fields of an object. Each method encodes one value under a FieldDescriptor and
 * returns a context so calls can chain, and it may throw IOException from the underlying output.
 */
package encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface ObjectEncoderContext {
    @NonNull
    ObjectEncoderContext encodeLong(@NonNull FieldDescriptor fieldDescriptor, long value) throws IOException;

    @NonNull
    ObjectEncoderContext encodeInt(@NonNull FieldDescriptor fieldDescriptor, int value) throws IOException;
    @NonNull

    ObjectEncoderContext encodeBoolean(@NonNull FieldDescriptor fieldDescriptor, boolean value) throws IOException;

    @NonNull
    ObjectEncoderContext encodeObject(@NonNull FieldDescriptor fieldDescriptor, @Nullable Object obj) throws IOException;
}
