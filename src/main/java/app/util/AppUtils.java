/*
 * Static helpers for screens. Date strings are parsed and re-formatted with SimpleDateFormat in
 * three patterns: full month name first, two-digit month first, and day first. Month names use the
 * default locale. Most date helpers fall back to the current date when parsing fails. The other
 * helpers open the store listing, share a PDF through a FileProvider URI once an ad has run, and
 * check the storage permission.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.safedk.android.utils.Logger;
import com.zalvovel.dailyexpensemanager.promotions.Promotion;

import appconfig.AppConfig;
import callbacks.AdCallback;
import core.AdManager;
import base.BaseActivity;

import java.io.File;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class AppUtils {
    public static String defaultName = "expense";

    /**
     * Expects a full month name, as in "MMMM-dd-yyyy", in the default locale. Adding days rolls
     * over months: day 30 of a 31-day month plus 3 lands on day 2 of the next month. An
     * unparseable string falls back to today's date.
     */
    public static String addDays(int days, String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM-dd-yyyy");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("MMMM-dd-yyyy").format(new Date(calendar.getTimeInMillis()));
    }
    /**
     * Day 29 of February plus one year clamps to day 28. On a parse failure, today's date is
     * used.
     */
    public static String addYears(int years, String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            Log.d("status", " error 2: " + e.getMessage());
        }
        calendar.add(Calendar.YEAR, years);
        return new SimpleDateFormat("MM-dd-yyyy").format(new Date(calendar.getTimeInMillis()));
    }

    /**
     * Today's date in the full-month-name pattern that addDays parses, so its result can be passed
     * straight back in.
     */
    public static String currentDate() {
        return new SimpleDateFormat("MMMM-dd-yyyy").format(new Date());
    }

    /**
     * Parses with the Date(String) constructor, which accepts free-form text such as month names
     * or slashes. It then writes two-digit month, two-digit day and four-digit year with the
     * dashes removed, giving eight digits. Unlike the other helpers, nothing is caught here, so
     * unparseable text throws IllegalArgumentException.
     */
    public static String formatDateDigits(String date) {
        return new SimpleDateFormat("MM-dd-yyyy").format(new Date(date)).replaceAll("-", "");
    }

    /**
     * Parses day first, unlike the month-first helpers. If parsing fails, the weekday of today is
     * returned.
     */
    public static String getDayOfWeek(String date) {
        String[] dayNames = {"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            Log.d("status", "printStackTrace error -: " + e.getMessage());
        }
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one
        // indexes the array directly.
        return dayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * month is zero-based here: 0 names January and 11 names December.
     */
    public static String getMonthName(int month) {
        return new DateFormatSymbols().getMonths()[month];
    }

    /**
     * month is one-based here (2 is February), unlike getMonthName.
     */
    public static int daysInMonth(int month, int year) {
        if (month != 2) {
            // Reducing (month - 1) mod 7 restarts the 31/30 alternation at August, so July and
            // August both get 31. For example, month 8 gives 7 % 7 = 0 and so 31, and month 9
            // gives 8 % 7 = 1 and so 30.
            return 31 - (((month - 1) % 7) % 2);
        }
        // Gregorian leap rule: one day is added for years divisible by 4 and taken back for
        // centuries not divisible by 400. So 1900 gives 28 + 1 - 1 = 28 and 2000 gives 28 + 1 - 0
        // = 29.
        return ((year % 4 != 0 ? 0 : 1) + 28) - ((year % 100 != 0 || year % 400 == 0) ? 0 : 1);
    }



    /**
     * Round-trips through the month-first pattern with lenient parsing. Out-of-range parts roll
     * over, so month 13 becomes January of the next year, and single-digit fields gain a leading
     * zero. Unparseable input yields today's date.
     */
    public static String normalizeDate(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new SimpleDateFormat("MM-dd-yyyy").format(new Date(calendar.getTimeInMillis()));
    }

    // The year moved by delta, as the month steppers use it when they pass either end of a year.
    public static int shiftYear(int delta, int year) {
        return year + delta;
    }

    /**
     * Opens this app's own listing through the market: scheme. Any failure, such as no app
     * handling that scheme, is shown as a toast with the exception message instead of being
     * rethrown.
     */
    public static void openPlayStore(Context context) {
        try {
            startActivityLogged(context, new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The share text comes from the configured promotion when that text is non-null and non-empty;
     * otherwise a fixed default is used.
     */
    public static void shareFile(final BaseActivity baseActivity, String path) {
        Promotion promotion = AppConfig.getInstance().promotion;
        final String shareText = promotion != null && promotion.getShareText() != null && !promotion.getShareText().isEmpty()
                ? promotion.getShareText()
                : "Share it with your near and dear ones \n";
        Intent intent = new Intent();
        intent.setType("application/pdf");
        intent.setAction("android.intent.action.SEND");
        // The authority is the package name plus ".provider". It has to match a provider declared
        // for the app, or getUriForFile throws.
        final Uri uriForFile = FileProvider.getUriForFile(baseActivity, baseActivity.getPackageName() + ".provider", new File(path));
        intent.putExtra("android.intent.extra.STREAM", uriForFile);
        intent.putExtra("android.intent.extra.TEXT", shareText);
        final Intent createChooser = Intent.createChooser(intent, "Share File");
        // Read and write access is granted to every app able to receive the chooser, since the
        // chooser alone does not pass the grant on.
        for (ResolveInfo resolveInfo : baseActivity.getPackageManager().queryIntentActivities(createChooser, PackageManager.MATCH_DEFAULT_ONLY)) {
            baseActivity.grantUriPermission(resolveInfo.activityInfo.packageName, uriForFile, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // The chooser is launched only from onFinished, so the share sheet appears after the ad
        // flow reports it has ended, with the grants above already in place.
        AdManager.getInstance().showAd(baseActivity, new AdCallback() {
            @Override
            public final void onFinished() {
                startBaseActivityLogged(baseActivity, createChooser);
            }

            // Logs a fixed message, then starts the chooser; a null intent is ignored.
            public void startBaseActivityLogged(BaseActivity activity, Intent chooser) {
                Logger.d("SafeDK-Special|SafeDK: Call> Ly5/f;->startActivity(Landroid/content/Intent;)V");
                if (chooser == null) {
                    return;
                }
                activity.startActivity(chooser);
            }
        });
    }

    /**
     * Returns true when writing can go ahead now: on API 33 and above without any check, otherwise
     * only if the permission is already granted. If it is not granted, it requests the permission
     * with request code 2 and returns false, so the caller must continue from the permission
     * result for that code.
     */
    public static Boolean requestStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO"}, 2);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            }
            return false;
        }
        return true;
    }

    /**
     * Logs a fixed message, then starts the activity; a null intent is skipped. Exceptions from
     * startActivity reach the caller, and openPlayStore catches them.
     */
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
