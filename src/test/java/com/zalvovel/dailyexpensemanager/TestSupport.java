/*
 * Gives the tests user-level actions: every tap drains the main looper so the work it posts is
 * done before the next assertion, list rows are reached by forcing a layout, and entries are saved
 * through the real Today screen and its category picker rather than straight into the database.
 * The exit dialog check and the day intent are shared by the Today and Report tests.
 */
package com.zalvovel.dailyexpensemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvovel.dailyexpensemanager.activities.TodayActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.Supplier;

/**
 * What the tests do as a user: run the main thread, tap list rows, save entries on the Today screen.
 */
public final class TestSupport {
    public static void idle() {
        // Runs the tasks queued on the main looper, so callbacks posted by a click or a load
        // complete before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static View row(RecyclerView list, int position) {
        // A RecyclerView holds view holders only for positions it has laid out, so the row is
        // scrolled to first.
        list.scrollToPosition(position);
        idle();
        // Lists are not laid out by themselves here, so the list is measured at 720 wide and up to
        // 4000 tall; without this, findViewHolderForAdapterPosition returns no holder and itemView
        // throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void clickRow(RecyclerView list, int position) {
        click(row(list, position));
    }

    /**
     * Back opens the exit dialog: Cancel closes it, Rate us sends the store link, OK closes the screen.
     */
    public static void checkExitDialog(Activity activity, Supplier<AlertDialog> dialog) {
        activity.onBackPressed();
        // The dialog is read through the supplier after each press, so the activity's current
        // dialog field is used even if a press replaced it.
        click(dialog.get().findViewById(R.id.bt_cancel));
        assertFalse(dialog.get().isShowing());
        activity.onBackPressed();
        click(dialog.get().findViewById(R.id.bt_rate_us));
        // Rate us starts a view intent to this package's store page and closes the dialog.
        assertEquals("market://details?id=com.zalvovel.dailyexpensemanager", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.get().isShowing());
        activity.onBackPressed();
        click(dialog.get().findViewById(R.id.bt_ok));
        assertTrue(activity.isFinishing());
    }

    /**
     * FileProvider keeps its roots in a static cache, which would keep an earlier test's storage folder.
     */
    public static void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field, reached by reflection; clearing it makes FileProvider
        // rebuild its roots on next use.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    public static Intent dayIntent(String date) {
        // back set to true makes Today treat the day as opened from another screen, so its back
        // press finishes it instead of asking to exit.
        return new Intent(RuntimeEnvironment.getApplication(), TodayActivity.class).putExtra("date", date).putExtra("back", true);
    }

    public static TodayActivity today(String date) {
        return Robolectric.buildActivity(TodayActivity.class, dayIntent(date)).setup().get();
    }

    /**
     * Types price and detail on the Today screen, presses Save and picks the category at pick.
     */
    public static void save(TodayActivity activity, String price, String detail, int pick) {
        activity.priceInput.setText(price);
        activity.detailInput.setText(detail);
        click(activity.saveButton);
        // Save opens the category picker; tapping a row in the newest dialog's list completes the
        // save with that category.
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.rec_category_list), pick);
    }

    /**
     * Saves one entry of type ("expense" or "income") on date ("MMMM-dd-yyyy") through the Today screen.
     */
    public static void save(String date, String type, String price) {
        TodayActivity activity = today(date);
        // The mode button pressed first sets the entry type and which categories the picker lists;
        // pick 0 takes the first of them, and the detail reads for example "expense 200".
        click(activity.findViewById(type.equals("expense") ? R.id.bt_ex : R.id.bt_inc));
        save(activity, price, type + " " + price, 0);
        activity.finish();
    }
}
