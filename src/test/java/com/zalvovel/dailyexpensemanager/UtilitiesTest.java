/*
 * Tests AppUtils' date helpers, the elevation overlay tint and two value types, run under
 * Robolectric so that Color, ColorUtils and a real Activity work in a JVM test. Each test stands
 * alone: the date tests compare strings in the formats the helpers take and return, the overlay
 * test builds its provider from a set-up activity, and the type tests check equality, hash codes
 * and toString.
 */
package com.zalvovel.dailyexpensemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.zalvovel.dailyexpensemanager.activities.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.util.AppUtils;
import encoding.FieldDescriptor;
import reflect.TypeToken;
import ui.elevation.ElevationOverlayProvider;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    @Test
    public void dateStepsRollOverMonthsYearsAndLeapDays() {
        // Month-name dates roll over month and year ends, and 2024 is a leap year, so February 28
        // steps to 29.
        assertEquals("February-01-2026", AppUtils.addDays(1, "January-31-2026"));
        assertEquals("January-01-2026", AppUtils.addDays(1, "December-31-2025"));
        assertEquals("February-29-2024", AppUtils.addDays(1, "February-28-2024"));
        // Stepping back one day from March 1, 2026 lands on February 28, since 2026 is not a leap
        // year.
        assertEquals("February-28-2026", AppUtils.addDays(-1, "March-01-2026"));
        // Adding a year to February 29, 2024 clamps to February 28, 2025 rather than rolling into
        // March.
        assertEquals("02-28-2025", AppUtils.addYears(1, "02-29-2024"));
        // Month 13 is accepted and carried into the next year, so 13-01-2026 becomes 01-01-2027.
        assertEquals("01-01-2027", AppUtils.normalizeDate("13-01-2026"));
        // A single-digit month and day are zero-padded.
        assertEquals("01-05-2026", AppUtils.normalizeDate("1-5-2026"));
        assertEquals(2025, AppUtils.shiftYear(-1, 2026));
        assertEquals(2027, AppUtils.shiftYear(1, 2026));
    }

    @Test
    public void unparseableDatesFallBackToToday() {
        // The expected addYears fallback is computed from now: today plus one year.
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        // Unparseable text falls back to today, so adding zero days must equal currentDate.
        assertEquals(AppUtils.currentDate(), AppUtils.addDays(0, "someday"));
        assertEquals(new SimpleDateFormat("MM-dd-yyyy").format(nextYear.getTime()), AppUtils.addYears(1, "someday"));
        assertEquals(new SimpleDateFormat("MM-dd-yyyy").format(new Date()), AppUtils.normalizeDate("someday"));
        // The fallback day name is today's, upper-cased from the EEEE pattern in the default
        // locale.
        assertEquals(new SimpleDateFormat("EEEE").format(new Date()).toUpperCase(), AppUtils.getDayOfWeek("someday"));
    }

    @Test
    public void dayNamesDigitsMonthsAndMonthLengths() {
        // The month name becomes its two-digit number and the separators go, so March-05-2026
        // gives 03052026.
        assertEquals("03052026", AppUtils.formatDateDigits("March-05-2026"));
        // 5 March 2026 is a Thursday and 3 May 2026 a Sunday, so THURSDAY means 05-03-2026 is read
        // as day, month, year.
        assertEquals("THURSDAY", AppUtils.getDayOfWeek("05-03-2026"));
        // getMonthName counts months from 0.
        assertEquals("January", AppUtils.getMonthName(0));
        assertEquals("December", AppUtils.getMonthName(11));
        // daysInMonth counts months from 1: 4 is April with 30, while 7 and 8 are July and August
        // with 31 each.
        assertEquals(30, AppUtils.daysInMonth(4, 2026));
        assertEquals(31, AppUtils.daysInMonth(7, 2026));
        assertEquals(31, AppUtils.daysInMonth(8, 2026));
        assertEquals(30, AppUtils.daysInMonth(11, 2026));
        assertEquals(28, AppUtils.daysInMonth(2, 2026));
        assertEquals(29, AppUtils.daysInMonth(2, 2024));
        // 1900 divides by 100 but not by 400, so it is not a leap year; 2000 divides by 400, so it
        // is.
        assertEquals(28, AppUtils.daysInMonth(2, 1900));
        assertEquals(29, AppUtils.daysInMonth(2, 2000));
    }

    @Test
    public void elevationOverlayTintsOnlyTheSurfaceAndMoreWithElevation() {
        // The set-up activity supplies the theme the provider reads, and the surface colour it
        // gives here is white.
        ElevationOverlayProvider overlay = new ElevationOverlayProvider(Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get());
        int surface = overlay.surfaceColor;
        assertEquals(Color.WHITE, surface);
        // Elevation 0 leaves the surface colour unchanged.
        assertEquals(surface, overlay.applyElevationOverlay(0, surface));
        int low = overlay.applyElevationOverlay(2, surface);
        int high = overlay.applyElevationOverlay(16, surface);
        // A higher elevation lowers the blue channel further: blue at 16 is below blue at 2, which
        // is below the white surface's.
        assertTrue(Color.blue(high) < Color.blue(low) && Color.blue(low) < Color.blue(surface));
        // Colours other than the surface come back untouched, even at elevation 16.
        assertEquals(Color.RED, overlay.applyElevationOverlay(16, Color.RED));
        // A half-transparent surface keeps its alpha of 0x80 and gets the same RGB as the opaque
        // surface at elevation 16.
        int translucent = overlay.applyElevationOverlay(16, ColorUtils.setAlphaComponent(surface, 0x80));
        assertEquals(0x80, Color.alpha(translucent));
        assertEquals(ColorUtils.setAlphaComponent(high, 0x80), translucent);
    }

    @Test
    public void typeTokensOfEqualTypesAreEqual() {
        // Gson's anonymous subclass captures List<String> as a Type, from which the project's
        // token is built.
        Type listOfString = new com.google.gson.reflect.TypeToken<List<String>>() {
        }.getType();
        TypeToken<List<String>> token = new TypeToken<>(listOfString);
        // A separate ParameterizedType built by Gson's internals must still compare and hash
        // equal.
        TypeToken<?> same = new TypeToken<>(com.google.gson.internal.$Gson$Types.newParameterizedTypeWithOwner(null, List.class, String.class));
        assertEquals(token, same);
        assertEquals(token.hashCode(), same.hashCode());
        assertEquals(List.class, token.rawType);
        // toString gives the full type name together with its type argument.
        assertEquals("java.util.List<java.lang.String>", token.toString());
        // The raw List class is not equal to List<String>.
        assertNotEquals(token, new TypeToken<>(List.class));
        // When constructed directly rather than subclassed, the no-argument constructor must throw
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new TypeToken<String>());
        // An anonymous subclass captures the same List<String> and equals the token built from a
        // Type.
        assertEquals(token, new TypeToken<List<String>>() {
        });
    }

    @Test
    public void fieldDescriptorsAreTheirNameAndProperties() {
        // A property map of String.class to 1 makes this descriptor differ from plain of("x").
        FieldDescriptor withProperty = new FieldDescriptor("x", Collections.singletonMap(String.class, 1));
        assertEquals(FieldDescriptor.of("x"), FieldDescriptor.of("x"));
        assertEquals(FieldDescriptor.of("x").hashCode(), FieldDescriptor.of("x").hashCode());
        assertNotEquals(FieldDescriptor.of("x"), FieldDescriptor.of("y"));
        assertNotEquals(FieldDescriptor.of("x"), withProperty);
        // toString shows the name and only the property values, here [1].
        assertEquals("FieldDescriptor{name=x, properties=[1]}", withProperty.toString());
    }
}
