/*
 * Unchecked encoding error; the second constructor keeps a ClassCastException as its cause.
 */
package encoding;

import androidx.annotation.NonNull;

public final class EncodingException extends RuntimeException {
    public EncodingException(@NonNull String str) {
        super(str);
    }
    public EncodingException(@NonNull String str, @NonNull ClassCastException cause) {
        super(str, cause);
    }
}
