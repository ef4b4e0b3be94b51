/*
 * Static helper for reading typed values from a context's current theme.
 */
package resources;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.AttrRes;

/**
 * Values of the theme.
 */
public final class ThemeUtils {
    // The theme's boolean for attr, or the default when the theme does not set it.
    public static boolean resolveBoolean(Context context, @AttrRes int attr, boolean defaultValue) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, attribute references are followed to the final value; a value of
        // any other type, such as an integer, also falls back to the default.
        if (!context.getTheme().resolveAttribute(attr, value, true) || value.type != TypedValue.TYPE_INT_BOOLEAN) {
            return defaultValue;
        }
        // TypedValue keeps a boolean in its int data, where any nonzero value means true.
        return value.data != 0;
    }
}
