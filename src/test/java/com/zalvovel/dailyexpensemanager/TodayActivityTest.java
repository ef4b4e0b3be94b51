/*
 * Tests the Today screen: the date header and weekday, saving through the category picker, the
 * stored row, the list and formatted totals, switching between expense and income, day arrows,
 * back handling and the bottom buttons, plus the per-day id scheme of CalendarHelper. Most tests
 * open a fixed date so weekdays and ids are predictable; the first opens on the current date.
 * Before each test AppUtils.defaultName is set to "expense", since it is static state shared
 * between tests.
 */
package com.zalvovel.dailyexpensemanager;

import static com.zalvovel.dailyexpensemanager.TestSupport.click;
import static com.zalvovel.dailyexpensemanager.TestSupport.save;
import static com.zalvovel.dailyexpensemanager.TestSupport.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvovel.dailyexpensemanager.activities.CalendarActivity;
import com.zalvovel.dailyexpensemanager.activities.MiscActivity;
import com.zalvovel.dailyexpensemanager.activities.ReportActivity;
import com.zalvovel.dailyexpensemanager.activities.TodayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.AppUtils;
import database.CalendarHelper;

@RunWith(RobolectricTestRunner.class)
public class TodayActivityTest {
    @Before
    public void expenseMode() {
        AppUtils.defaultName = "expense";
    }

    @Test
    public void opensOnTodayWithItsWeekdayZeroTotalAndBlinkingHint() {
        TodayActivity activity = Robolectric.buildActivity(TodayActivity.class).setup().get();
        // The header shows the date as "MMMM-dd-yyyy" and the weekday as "EEEE", both of today.
        assertEquals(new SimpleDateFormat("MMMM-dd-yyyy").format(new Date()), activity.dateText.getText().toString());
        assertEquals(new SimpleDateFormat("EEEE").format(new Date()), activity.dayText.getText().toString());
        assertEquals("Expense: 0.00", activity.amountText.getText().toString());
        // With no entries the blank hint shows and has an animation attached.
        assertEquals(View.VISIBLE, activity.blankText.getVisibility());
        assertNotNull(activity.blankText.getAnimation());
    }

    @Test
    public void savedEntriesAreStoredListedAndSummed() {
        TodayActivity activity = today("March-05-2026");
        save(activity, "120", "lunch", 0);
        assertFalse(activity.dialog.isShowing());
        // The id joins month, day, year and the entry's number on that day: March 5 2026 gives 3,
        // 05, 2026 and then 1 for the first entry, so 30520261.
        Cursor c = activity.dbHelper.getReadableDatabase().rawQuery("select * from Details where id=30520261", null);
        assertTrue(c.moveToFirst());
        // The stored date is "MM-dd-yyyy", then the year, detail, type, category of pick 0 and the
        // price as typed.
        assertEquals("03-05-2026 2026 lunch expense Food 120", c.getString(1) + " " + c.getString(2) + " "
                + c.getString(3) + " " + c.getString(4) + " " + c.getString(5) + " " + c.getString(6));
        c.close();
        assertEquals(1, activity.dataList.getAdapter().getItemCount());
        assertEquals("Expense: 120.00", activity.amountText.getText().toString());
        assertEquals(View.GONE, activity.blankText.getVisibility());

        // Pick 1 is Transport and the second entry of the day gets suffix 2; the total 120 + 1130
        // = 1250 shows with a grouping comma and two decimals.
        save(activity, "1130", "bus", 1);
        assertEquals(2, activity.categoryAdapter.items.size());
        assertEquals("Transport", activity.categoryAdapter.items.get(1).category);
        assertEquals(30520262, activity.categoryAdapter.items.get(1).id);
        assertEquals("Expense: 1,250.00", activity.amountText.getText().toString());
    }

    @Test
    public void saveWithAnEmptyFieldOnlyWarns() {
        TodayActivity activity = today("March-05-2026");
        activity.detailInput.setText("lunch");
        // With the price empty only a toast appears: no picker dialog is made and the day's key
        // 3052026 counts no entries.
        click(activity.saveButton);
        assertEquals(" empty field", ShadowToast.getTextOfLatestToast());
        assertEquals(null, activity.dialog);
        assertEquals(0, activity.dbHelper.countEntries(3052026));
    }

    @Test
    public void addedCategoryIsOfferedForItsTypeOnly() {
        TodayActivity activity = today("March-05-2026");
        click(activity.incomeButton);
        // In income mode the add-category dialog opens with its type spinner on income.
        click(activity.categoryButton);
        AlertDialog dialog = activity.dialog;
        assertEquals("income", ((Spinner) dialog.findViewById(R.id.edit_type_spinner)).getSelectedItem());
        ((EditText) dialog.findViewById(R.id.edit_category)).setText("Bonus");
        click(dialog.findViewById(R.id.btn_add_category));
        assertFalse(dialog.isShowing());

        activity.priceInput.setText("5");
        activity.detailInput.setText("tip");
        click(activity.saveButton);
        RecyclerView picker = activity.dialog.findViewById(R.id.rec_category_list);
        // The income picker now lists 5 rows with Bonus last at index 4, and the saved entry
        // carries it.
        assertEquals(5, picker.getAdapter().getItemCount());
        TestSupport.clickRow(picker, 4);
        assertEquals("Bonus", activity.categoryAdapter.items.get(0).category);

        click(activity.expenseButton);
        // Back in expense mode the picker shows the expense list of 6 rows rather than the 5
        // income rows.
        click(activity.saveButton);
        assertEquals(6, ((RecyclerView) activity.dialog.findViewById(R.id.rec_category_list)).getAdapter().getItemCount());
    }

    @Test
    public void arrowsStepDaysEachWithItsOwnEntries() {
        TodayActivity activity = today("March-05-2026");
        save(activity, "40", "tea", 0);
        // March 6 2026 is a Friday and has no entries; stepping to March 4 and back to March 5
        // shows the saved 40 again, so each day loads its own entries.
        click(activity.findViewById(R.id.cal_right));
        assertEquals("March-06-2026", activity.dateText.getText().toString());
        assertEquals("Friday", activity.dayText.getText().toString());
        assertEquals("Expense: 0.00", activity.amountText.getText().toString());
        click(activity.findViewById(R.id.cal_left));
        click(activity.findViewById(R.id.cal_left));
        assertEquals("March-04-2026", activity.dateText.getText().toString());
        click(activity.findViewById(R.id.cal_right));
        assertEquals("Expense: 40.00", activity.amountText.getText().toString());
    }

    @Test
    public void modeButtonsShowOnlyThatTypeAndItsTotal() {
        TodayActivity activity = today("March-05-2026");
        save(activity, "100", "rent", 2);
        // In income mode the list and total cover income only and the save button label follows
        // the mode; switching back shows the expense entry again.
        click(activity.incomeButton);
        assertEquals("Income: 0.00", activity.amountText.getText().toString());
        assertEquals("Save Income", activity.saveButton.getText().toString());
        save(activity, "40", "gift", 2);
        assertEquals(1, activity.categoryAdapter.items.size());
        assertEquals("Income: 40.00", activity.amountText.getText().toString());
        click(activity.expenseButton);
        assertEquals("rent", activity.categoryAdapter.items.get(0).detail);
        assertEquals("Expense: 100.00", activity.amountText.getText().toString());
        assertEquals("Save Expense", activity.saveButton.getText().toString());
    }

    @Test
    public void aDayOpenedWithBackReturnsOnBack() {
        TodayActivity activity = today("July-04-2025");
        assertEquals("July-04-2025", activity.dateText.getText().toString());
        assertEquals("Friday", activity.dayText.getText().toString());
        // A day opened with the back extra finishes on back without ever creating the exit dialog.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(null, activity.dialog);
    }

    @Test
    public void exitDialogCancelsRatesAndExits() {
        TodayActivity activity = Robolectric.buildActivity(TodayActivity.class).setup().get();
        TestSupport.checkExitDialog(activity, () -> activity.dialog);
    }

    @Test
    public void bottomButtonsOpenTheirScreenAndCloseThisOne() {
        // buttons and screens are parallel arrays; each pass builds a new activity because the
        // previous one has finished.
        int[] buttons = {R.id.bt_calendar, R.id.bt_report, R.id.bt_misc};
        Class<?>[] screens = {CalendarActivity.class, ReportActivity.class, MiscActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            TodayActivity activity = Robolectric.buildActivity(TodayActivity.class).setup().get();
            click(activity.findViewById(buttons[i]));
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void entryIdsAndCountsArePerDay() {
        // CalendarHelper needs a Context, and the Today activity provides it.
        CalendarHelper db = new CalendarHelper(today("January-05-2026"));
        db.saveEntry("January-05-2026", "a", "expense", "Food", "1");
        db.saveEntry("January-05-2026", "b", "income", "Gift", "2");
        db.saveEntry("January-06-2026", "c", "expense", "Food", "3");
        // Counts are keyed by month, day and year without leading zero on the month, and both
        // types count.
        assertEquals(2, db.countEntries(1052026));
        assertEquals(1, db.countEntries(1062026));
        // The year's list puts the January 6 entry at index 2, numbered 1 as the first of its own
        // day; dates are stored as "MM-dd-yyyy", and another year returns nothing.
        assertEquals(10620261, db.loadEntries("2026").get(2).id);
        assertEquals("01-05-2026", db.loadEntries("2026").get(1).date);
        assertEquals(0, db.loadEntries("2025").size());
    }
}
