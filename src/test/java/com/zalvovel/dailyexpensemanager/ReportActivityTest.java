/*
 * Drives the report screen end to end: entries are saved through the Today screen before each
 * test, then the year list, the month fragment with its daily and category lists, and the link to
 * a day are checked against totals worked out by hand. The saved entries give March income 500,
 * expense 200 + 450 = 650 and net −150, and the year 500 − 650 − 80 = −230; the December entry
 * falls in the previous year. Grouping is forced onto the calling thread so adapters exist as soon
 * as a click returns; one test swaps that executor to show the background path also completes.
 */
package com.zalvovel.dailyexpensemanager;

import static com.zalvovel.dailyexpensemanager.TestSupport.click;
import static com.zalvovel.dailyexpensemanager.TestSupport.clickRow;
import static com.zalvovel.dailyexpensemanager.TestSupport.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalvovel.dailyexpensemanager.activities.ReportActivity;
import com.zalvovel.dailyexpensemanager.activities.TodayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;

import adapters.CategoryAdapter;
import app.ui.fragments.ReportFragment;
import models.ReportTotals;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    /**
     * The current year, so the entries land in the year the report opens on; year − 1 and year + 1
     * are reached with the arrows.
     */
    final int year = Calendar.getInstance().get(Calendar.YEAR);
    ReportActivity activity;

    @Before
    public void entriesOfBothTypes() {
        save("March-05-" + year, "income", "500");
        save("March-05-" + year, "expense", "200");
        save("March-09-" + year, "expense", "450");
        save("April-02-" + year, "expense", "80");
        // Seen only after stepping back a year, where it is the only entry.
        save("December-31-" + (year - 1), "income", "60");
        // ReportLoadTask groups on the calling thread, so that its adapter is there when the test looks
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Built after the entries are saved, so its first load sees all five.
        activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
    }

    private ReportFragment openMonth(int position) {
        // The click puts the month fragment into the activity's detailFragment field, which is
        // returned.
        clickRow(activity.reportRecycler, position);
        return activity.detailFragment;
    }

    @Test
    public void yearReportShowsEachMonthAndTheNetUnderItsSign() {
        // One row per month; index 2 is March, whose total is 500 − 650.
        assertEquals(12, activity.monthAdapter.getItemCount());
        assertEquals(500, activity.monthAdapter.months.get(2).income);
        assertEquals(650, activity.monthAdapter.months.get(2).expense);
        assertEquals(-150, activity.monthAdapter.months.get(2).total);
        // currentMonth counts from 1 while Calendar.MONTH counts from 0, hence the + 1.
        assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, activity.monthAdapter.currentMonth);
        // The year net is 500 − 200 − 450 − 80 = −230; a negative net is shown under Expense,
        // while zero or positive shows under Income.
        assertEquals("Expense: -230.00", activity.expenseAmountText.getText().toString());
    }

    @Test
    public void arrowsStepYears() {
        // The previous year holds only the December entry, so its net 60 shows as Income.
        click(activity.findViewById(R.id.cal_left));
        assertEquals("" + (year - 1), activity.dayText.getText().toString());
        assertEquals("Income: 60.00", activity.expenseAmountText.getText().toString());
        // Two steps forward reach next year, which has no entries; a zero net still reads Income.
        click(activity.findViewById(R.id.cal_right));
        click(activity.findViewById(R.id.cal_right));
        assertEquals("" + (year + 1), activity.dayText.getText().toString());
        assertEquals("Income: 0.00", activity.expenseAmountText.getText().toString());
    }

    @Test
    public void aMonthOpensItsFiguresAndDailyList() {
        ReportFragment month = openMonth(2);
        // dayText holds the year and dateText the month name.
        assertEquals("" + year, month.dayText.getText().toString());
        assertEquals("March", month.dateText.getText().toString());
        assertEquals("-150.00", month.totalText.getText().toString());
        assertEquals("500.00", month.incomeText.getText().toString());
        assertEquals("650.00", month.expenseText.getText().toString());
        assertSame(month.dailyAdapter, month.listView.getAdapter());
        // March has 31 day rows; index 4 is the 5th, the day with both an income and an expense.
        assertEquals(31, month.dailyAdapter.getItemCount());
        assertEquals(500, month.dailyAdapter.dayTotals.get(4).income);
        assertEquals(200, month.dailyAdapter.dayTotals.get(4).expense);
    }

    @Test
    public void categoryButtonListsTotalsPerCategoryAndDailyBringsTheDaysBack() {
        ReportFragment month = openMonth(2);
        click(month.categoryButton);
        // The category button swaps the list's adapter for a CategoryAdapter.
        CategoryAdapter categories = (CategoryAdapter) month.listView.getAdapter();
        assertEquals("Category", month.statusText.getText().toString());
        assertEquals(2, categories.getItemCount());
        ReportTotals salary = categories.totals.get(0);
        ReportTotals food = categories.totals.get(1);
        // Each saved entry used the first category of its type, so March groups into Salary with
        // 500 income and Food with both expenses, 650.
        assertEquals("Salary 500 0", salary.category + " " + salary.income + " " + salary.expense);
        assertEquals("Food 0 650", food.category + " " + food.income + " " + food.expense);
        click(month.dailyButton);
        // Daily restores the same adapter instance rather than building a new one.
        assertSame(month.dailyAdapter, month.listView.getAdapter());
        assertEquals("Day", month.statusText.getText().toString());
    }

    @Test
    public void fragmentArrowsStepMonthsAndCrossYears() {
        ReportFragment month = openMonth(2);
        // March to April: 30 day rows, the 80 on April 2 at index 1, and the category list
        // regrouped for April.
        click(month.rightArrow);
        assertEquals("April", month.dateText.getText().toString());
        assertEquals("-80.00", month.totalText.getText().toString());
        assertEquals(30, month.dailyAdapter.getItemCount());
        assertEquals(80, month.dailyAdapter.dayTotals.get(1).expense);
        click(month.categoryButton);
        assertEquals(80, ((CategoryAdapter) month.listView.getAdapter()).totals.get(0).expense);

        month = openMonth(0);
        // Stepping left from January crosses into December of the previous year, and the year
        // labels follow.
        click(month.leftArrow);
        assertEquals("December", month.dateText.getText().toString());
        assertEquals("" + (year - 1), month.dayText.getText().toString());
        assertEquals("60.00", month.incomeText.getText().toString());
        click(month.rightArrow);
        assertEquals("January", month.dateText.getText().toString());
        // Coming back to January also sets the activity's own year header to the current year.
        assertEquals("" + year, activity.dayText.getText().toString());

        month = openMonth(10);
        // From November a step back reaches October, and the right arrow stays clickable.
        click(month.leftArrow);
        assertEquals("October", month.dateText.getText().toString());
        assertTrue(month.rightArrow.isClickable());
    }

    @Test
    public void categoryButtonGroupsInTheBackgroundWhenTheFirstGroupingHasNotFinished() {
        ReportFragment month = openMonth(2);
        // With no adapter the click behaves as if the first grouping had not finished, so the
        // button must group again.
        month.categoryAdapter = null;
        Throwable[] failure = new Throwable[1];
        // Each task runs on a new thread that is joined before execute returns, so the grouping
        // really runs off the main thread yet finishes within the click; any exception it throws
        // is kept in failure.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread worker = new Thread(task);
            worker.setUncaughtExceptionHandler((thread, error) -> failure[0] = error);
            worker.start();
            try {
                worker.join();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        click(month.categoryButton);
        // No failure and two category rows mean the background grouping finished and its result
        // reached the list.
        assertNull(failure[0]);
        assertEquals(2, ((CategoryAdapter) month.listView.getAdapter()).getItemCount());
    }

    @Test
    public void aDayOpensToday() {
        ReportFragment month = openMonth(2);
        // Row 8 is March 9; its day opens on the Today screen with the back extra set.
        clickRow(month.listView, 8);
        Intent day = shadowOf(activity).getNextStartedActivity();
        assertEquals(TodayActivity.class.getName(), day.getComponent().getClassName());
        assertEquals("March-09-" + year, day.getStringExtra("date"));
        assertTrue(day.getBooleanExtra("back", false));
    }

    @Test
    public void backClosesTheMonthThenAsksToExit() {
        openMonth(5);
        // With a month open, back pops the fragment; idle() lets the pop finish, and the exit
        // dialog check then presses back again at the year level.
        activity.onBackPressed();
        TestSupport.idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        TestSupport.checkExitDialog(activity, () -> activity.dialog);
    }
}
