/*
 * Robolectric tests of the calendar screen, driven through its real views: a year grid of monthly
 * totals, a day-list fragment for one month, and the hand-off to the day screen. Each test starts
 * from five entries saved before the activity is built, so the first totals already include them.
 * Every number asserted below comes from these entries alone.
 */
package com.zalvovel.dailyexpensemanager;

import static com.zalvovel.dailyexpensemanager.TestSupport.click;
import static com.zalvovel.dailyexpensemanager.TestSupport.clickRow;
import static com.zalvovel.dailyexpensemanager.TestSupport.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalvovel.dailyexpensemanager.activities.CalendarActivity;
import com.zalvovel.dailyexpensemanager.activities.TodayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import app.ui.fragments.DailyFragment;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {
    /**
     * The current year at run time, so the saved entries always fall in the year the screen opens
     * on.
     */
    final int year = Calendar.getInstance().get(Calendar.YEAR);
    ActivityController<CalendarActivity> controller;
    CalendarActivity activity;

    @Before
    public void entriesOfThisYear() {
        save("March-05-" + year, "expense", "100");
        save("March-20-" + year, "expense", "50");
        save("March-06-" + year, "income", "70");
        save("July-01-" + year, "expense", "30");
        // Dated the previous year, so tests can check that this year's totals leave it out and
        // that stepping back finds it.
        save("December-31-" + (year - 1), "expense", "9");
        // Set before the activity is built, so the type is in place when the activity starts; the
        // first totals asserted are expense sums.
        AppUtils.defaultName = "expense";
        controller = Robolectric.buildActivity(CalendarActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Taps a month cell and returns the DailyFragment the activity keeps in dayDetail; position 0
     * is January.
     */
    private DailyFragment openMonth(int position) {
        clickRow(activity.calendarRecycler, position);
        return activity.dayDetail;
    }

    @Test
    public void yearViewShowsEachMonthsTotalOfTheType() {
        assertEquals("" + year, activity.dayText.getText().toString());
        assertEquals(12, activity.calendarAdapter.getItemCount());
        // March has 100 + 50 = 150 of expense; the 70 of March income is another type and is left
        // out.
        assertEquals(150, activity.calendarAdapter.totals[2]);
        assertEquals(30, activity.calendarAdapter.totals[6]);
        // Calendar.MONTH is 0-based, so adding 1 gives the expected index of the current month.
        assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, activity.calendarAdapter.selectedIndex);
        // 150 in March plus 30 in July gives 180, shown with two decimals; last year's 9 is not
        // counted.
        assertEquals("Expense: 180.00", activity.expenseAmount.getText().toString());
    }

    @Test
    public void arrowsStepYears() {
        click(activity.findViewById(R.id.cal_left));
        assertEquals("" + (year - 1), activity.dayText.getText().toString());
        // totals index 11 is December, where the prior-year entry of 9 appears.
        assertEquals(9, activity.calendarAdapter.totals[11]);
        assertEquals(12, activity.calendarAdapter.selectedIndex);
        click(activity.findViewById(R.id.cal_right));
        click(activity.findViewById(R.id.cal_right));
        assertEquals("" + (year + 1), activity.dayText.getText().toString());
        assertEquals("Expense: 0.00", activity.expenseAmount.getText().toString());
        // In a past year December is expected as the selection, and in a future year none, shown
        // as 0.
        assertEquals(0, activity.calendarAdapter.selectedIndex);
    }

    @Test
    public void typeButtonsRecomputeEveryTotal() {
        click(activity.incomeButton);
        // After switching to income, March holds only the 70 and July has nothing.
        assertEquals(70, activity.calendarAdapter.totals[2]);
        assertEquals(0, activity.calendarAdapter.totals[6]);
        assertEquals("Income: 70.00", activity.expenseAmount.getText().toString());
        click(activity.expenseButton);
        assertEquals("Expense: 180.00", activity.expenseAmount.getText().toString());
    }

    @Test
    public void aMonthCellOpensItsDays() {
        DailyFragment month = openMonth(2);
        assertTrue(DailyFragment.active);
        assertEquals("" + year, month.dayText.getText().toString());
        assertEquals("March", month.dateText.getText().toString());
        // March has 31 rows; amounts index 4 is day 5, holding 100, and the total text first shows
        // 150 without a label.
        assertEquals(31, month.adapter.getItemCount());
        assertEquals(100, month.adapter.amounts[4]);
        assertEquals("150", month.totalText.getText().toString());
        click(month.incomeButton);
        // After the income tap the label appears, and days 6 and 5 hold 70 and 0.
        assertEquals("Income: 70", month.totalText.getText().toString());
        assertEquals(70, month.adapter.amounts[5]);
        assertEquals(0, month.adapter.amounts[4]);
    }

    @Test
    public void fragmentArrowsStepMonthsAndCrossYears() {
        DailyFragment month = openMonth(0);
        // Stepping back from January crosses into December of the previous year, and the
        // activity's year text follows the fragment.
        click(month.leftArrow);
        assertEquals("December", month.dateText.getText().toString());
        assertEquals("" + (year - 1), month.dayText.getText().toString());
        assertEquals("" + (year - 1), activity.dayText.getText().toString());
        assertEquals(9, month.adapter.amounts[30]);
        assertEquals("Expense: 9", month.totalText.getText().toString());
        // Three taps forward pass January and February of the current year and land on March.
        click(month.rightArrow);
        click(month.rightArrow);
        click(month.rightArrow);
        assertEquals("March", month.dateText.getText().toString());
        assertEquals("" + year, month.dayText.getText().toString());
        assertEquals(100, month.adapter.amounts[4]);
        month = openMonth(10);
        click(month.leftArrow);
        assertEquals("October", month.dateText.getText().toString());
        // December of the current year is the last month offered: its right arrow stops being
        // clickable, whereas from December of the previous year the arrow stepped on.
        assertTrue(month.rightArrow.isClickable());
        click(month.rightArrow);
        click(month.rightArrow);
        assertEquals("December", month.dateText.getText().toString());
        assertFalse(month.rightArrow.isClickable());
    }

    @Test
    public void aDayOpensTodayAndReturningRefreshesTotals() {
        DailyFragment month = openMonth(2);
        // Row 4 is March 5; the started intent carries its shown date and a back flag set to true.
        clickRow(month.listView, 4);
        Intent day = shadowOf(activity).getNextStartedActivity();
        assertEquals(TodayActivity.class.getName(), day.getComponent().getClassName());
        assertEquals("March-05-" + year, day.getStringExtra("date"));
        assertTrue(day.getBooleanExtra("back", false));
        // An entry added while the day screen would be open; pause and resume must reload, giving
        // 180 + 25 = 205 overall and 100 + 25 = 125 on March 5.
        save("March-05-" + year, "expense", "25");
        controller.pause().resume();
        assertEquals("Expense: 205.00", activity.expenseAmount.getText().toString());
        assertEquals(125, activity.dayDetail.adapter.amounts[4]);
    }

    @Test
    public void backClosesTheMonthThenAsksToExit() {
        openMonth(2);
        // Back first pops the month fragment; TestSupport then checks the exit dialog through a
        // lambda that reads activity.dialog only when called.
        activity.onBackPressed();
        TestSupport.idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        TestSupport.checkExitDialog(activity, () -> activity.dialog);
    }
}
