/*
 * Tints surface-colored backgrounds according to elevation. The constructor reads the enable flag,
 * overlay color, accent color and surface color from the theme once, along with screen density.
 * applyElevationOverlay blends the overlay into a color only when the overlay is enabled and that
 * color, made opaque, equals the surface color.
 */
package ui.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import color.ThemeColors;
import resources.ThemeUtils;

import com.zalvovel.dailyexpensemanager.R;

public final class ElevationOverlayProvider {
    /**
     * Math.round(5.1) is 5, an alpha of 5 out of 255 for the accent layer.
     */
    public static final int OVERLAY_ALPHA = (int) Math.round(5.1000000000000005d);
    public final boolean enabled;
    public final int overlayColor;
    public final int accentColor;
    public final int surfaceColor;
    public final float density;

    public ElevationOverlayProvider(@NonNull Context context) {
        this.enabled = ThemeUtils.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        this.overlayColor = ThemeColors.resolveColor(context, R.attr.elevationOverlayColor, 0);
        this.accentColor = ThemeColors.resolveColor(context, R.attr.elevationOverlayAccentColor, 0);
        this.surfaceColor = ThemeColors.resolveColor(context, R.attr.colorSurface, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @ColorInt
    public final int applyElevationOverlay(float elevation, @ColorInt int color) {
        float calculateOverlayAlphaFraction;
        // The input alpha is set aside and restored at the end, while the comparison and blending
        // use the opaque color.
        int alpha = Color.alpha(color);
        if (this.enabled) {
            int opaqueColor = ColorUtils.setAlphaComponent(color, 255);
            if (opaqueColor == this.surfaceColor) {
                calculateOverlayAlphaFraction = 0.0f;
                // Overlay strength grows logarithmically with elevation, capped at 1
                if (!(this.density <= 0.0f) && !(elevation <= 0.0f)) {
                    // With elevation equal to density, log1p(1) ≈ 0.693, so (0.693 × 4.5 + 2) /
                    // 100 ≈ 0.051, about a 5% overlay. A density or elevation of zero or below
                    // leaves the fraction at 0.
                    calculateOverlayAlphaFraction = Math.min(((((float) Math.log1p(elevation / this.density)) * 4.5f) + 2.0f) / 100.0f, 1.0f);
                }
                int blendColor = ThemeColors.blendColor(opaqueColor, this.overlayColor, calculateOverlayAlphaFraction);
                // The accent layer is added only when some overlay was applied and an accent color
                // is set.
                if (calculateOverlayAlphaFraction > 0.0f && this.accentColor != 0) {
                    blendColor = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(this.accentColor, OVERLAY_ALPHA), blendColor);
                }
                return ColorUtils.setAlphaComponent(blendColor, alpha);
            }
        }
        // Disabled overlays, and colors other than the surface color, come back unchanged, alpha
        // included.
        return color;
    }

}
