/*
 * Static colour helpers: one reads a colour attribute from a context's theme, the other composites
 * a partly transparent colour over another.
 */
package color;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

/**
 * Colours of the theme.
 */
public final class ThemeColors {
    // The theme's colour for attr, or the default when the theme does not set it.
    @ColorInt
    public static int resolveColor(Context context, @AttrRes int attr, @ColorInt int defaultColor) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return defaultColor;
        }
        // A reference attribute is loaded from its resource; a literal colour is taken from data
        // as it is.
        return value.resourceId != 0 ? context.getResources().getColor(value.resourceId) : value.data;
    }

    // overlay, its alpha scaled by fraction, laid over color.
    @ColorInt
    public static int blendColor(@ColorInt int color, @ColorInt int overlay, float fraction) {
        // Opaque black at fraction 0.5 gets alpha 128, so it darkens color by about half.
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlay, Math.round(Color.alpha(overlay) * fraction)), color);
    }
}
