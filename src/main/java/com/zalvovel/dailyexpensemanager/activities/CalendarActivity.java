/*
 * Shows one year of income or expense entries as a grid of month cells and passes the chosen month
 * to a day-detail fragment. The year comes from the yyyy part of currentDate, an MM-dd-yyyy
 * string. updateDay writes that year into dayText, loads the year's entries through CalendarHelper
 * and calls computeMonthTotals, which builds twelve DailyState objects, fills per-month and
 * per-day sums, and ends in showDayDetails. The static AppUtils.defaultName picks whether totals
 * and button colours show "expense" or income. init must run first, because it creates the helper,
 * adapter and views that every other method uses.
 */
package com.zalvovel.dailyexpensemanager.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.safedk.android.utils.Logger;
import com.zalvovel.dailyexpensemanager.R;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.ui.fragments.DailyFragment;
import app.util.AppUtils;

import listeners.ExitCancelListener;
import listeners.ExitOkListener;
import listeners.RateUsListener;

import adapters.CalendarAdapter;

import database.CalendarHelper;

import models.DailyState;
import models.ReportEntry;

import base.BaseActivity;

/**
 * Receives clicks for its own buttons and year arrows, and serves as the calendar adapter's
 * listener and as the host that DailyFragment calls back.
 */
public class CalendarActivity extends BaseActivity implements View.OnClickListener, CalendarAdapter.CalendarAdapterListener, DailyFragment.CalendarHost {
    /**
     * Exit dialog; onBackPressed builds a new one each time it is shown.
     */
    public AlertDialog dialog;
    public RecyclerView calendarRecycler;
    public CalendarAdapter calendarAdapter;
    public CalendarActivity activity;
    public CalendarHelper dataHelper;
    /**
     * 1-based month whose details the fragment shows. It stays -1 until loadData sets it, and
     * while it is -1 showDayDetails only logs and onResume skips its refresh.
     */
    public int selectedMonth = -1;
    /**
     * Twelve month states for the shown year, with index 0 for January; computeMonthTotals
     * replaces the whole list on every call.
     */
    public ArrayList<DailyState> monthlyTotals;
    /**
     * Entries for the shown year, loaded by year text; computeMonthTotals reads each date as
     * MM-dd-... and each amount as a whole number.
     */
    public ArrayList<ReportEntry> entries;
    public LinearLayout calendarButtonLayout;
    public DailyFragment dayDetail;
    /**
     * MM-dd-yyyy date whose year is on screen; the arrows and updateYear change only its year
     * part.
     */
    public String currentDate;
    /**
     * dayText holds the four-digit year, not a day, and computeMonthTotals and updateYear parse it
     * as an int.
     */
    public TextView dayText, expenseAmount;
    public Button expenseButton, incomeButton, miscButton, todayButton, calendarButton, reportButton;
    /**
     * Year and 1-based month the day fragment steps through; a month cell sets both when opened.
     */
    public int year, month;

    /**
     * Parses date as MM-dd-yyyy, adds value years and formats the result the same way; for
     * example, addYears(-1, "03-15-2024") returns "03-15-2023".
     */
    public final String addYears(int value, String date) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy");
        Calendar cal = Calendar.getInstance();

        try {
            // If parsing fails, the Calendar keeps the current time, so the result is today's date
            // shifted by value.
            cal.setTime(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            Log.d("status", " error 2: " + e.getMessage());
        }
        // Calendar.add clamps the day of month where needed, so 02-29-2024 plus one year becomes
        // 02-28-2025.
        cal.add(Calendar.YEAR, value);
        SimpleDateFormat newFormat = new SimpleDateFormat("MM-dd-yyyy");
        Date newYear = new Date(cal.getTimeInMillis());
        return newFormat.format(newYear);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ex:
                // Setting the static type and then recomputing redraws the month totals, the total
                // text and any open day fragment for the new type.
                AppUtils.defaultName = "expense";
                computeMonthTotals();
                incomeButton.setBackgroundColor(getResources().getColor(R.color.btnBgDarkColor));
                expenseButton.setBackgroundColor(getResources().getColor(R.color.colorRed));
                break;

            case R.id.bt_inc:
                AppUtils.defaultName = "income";
                computeMonthTotals();
                expenseButton.setBackgroundColor(getResources().getColor(R.color.btnBgDarkColor));
                incomeButton.setBackgroundColor(getResources().getColor(R.color.colorGreen));
                break;

            case R.id.bt_misc:
                // Each screen switch starts the target activity and then finishes this one.
                startActivitySafely(CalendarActivity.this, new Intent(CalendarActivity.this, MiscActivity.class));
                finish();
                break;

            case R.id.bt_report:
                startActivitySafely(CalendarActivity.this, new Intent(CalendarActivity.this, ReportActivity.class));
                finish();
                break;

            case R.id.bt_today:
                startActivitySafely(CalendarActivity.this, new Intent(CalendarActivity.this, TodayActivity.class));
                finish();
                break;

            case R.id.cal_left:
                // The arrows move the year by one and reload it, keeping the same month and day.
                currentDate = addYears(-1, currentDate);
                updateDay(currentDate);
                break;
            case R.id.cal_right:
                currentDate = addYears(1, currentDate);
                updateDay(currentDate);

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init looks up every view by id, so the layout must be set first.
        setContentView(R.layout.activity_calendar);
        init();
    }

    /**
     * Today's date in the MM-dd-yyyy form that addYears and updateDay split.
     */
    public final String getCurrentDate() {
        return new SimpleDateFormat("MM-dd-yyyy").format(new Date());
    }

    public final void updateDay(String date) {
        // Splitting on "-" puts the year in dates[2], and that year, not a day, goes into dayText.
        String[] dates = date.split("-");
        if (dates.length >= 3)
            dayText.setText("" + dates[2]);

        String[] current = AppUtils.normalizeDate(getCurrentDate()).split("-");

        if (current.length >= 3) {
            // The year parts are compared as strings against the normalized current date.
            if (dates[2].equals(current[2])) {
                String[] month = AppUtils.normalizeDate(getCurrentDate()).split("-");
                if (month.length >= 1) {
                    // For the current year, the adapter selects the current month number, 1 to 12.
                    calendarAdapter.selectedIndex = Integer.parseInt(month[0]);
                    calendarAdapter.notifyDataSetChanged();
                }
            } else {
                // A later year selects index 0 and an earlier year selects 12; with today in 2024,
                // showing 2025 gives 0 and showing 2023 gives 12.
                if (Integer.parseInt(dates[2]) > Integer.parseInt(current[2]))
                    calendarAdapter.selectedIndex = 0;
                else
                    calendarAdapter.selectedIndex = 12;
                calendarAdapter.notifyDataSetChanged();
            }

        }

        // Entries are loaded by the year text just set, so this must follow the setText above.
        entries = dataHelper.loadEntries(dayText.getText().toString());
        computeMonthTotals();

    }

    /**
     * Copies the selected month's state into the day fragment. This happens only when a month is
     * selected, totals exist and DailyFragment.active is set; otherwise the method only logs.
     */
    public final void showDayDetails() {
        if (selectedMonth != -1) {

            if (monthlyTotals.size() != 0 && DailyFragment.active) {
                // selectedMonth is 1-based, so month 3 reads index 2.
                DailyState day = monthlyTotals.get(selectedMonth - 1);
                dayDetail.state = day;
                dayDetail.monthIndex = day.month;
                // The fragment's dayText shows the year and its dateText the month name, whose
                // lookup takes a 0-based month.
                dayDetail.dayText.setText("" + day.year);
                dayDetail.dateText.setText("" + AppUtils.getMonthName(day.month - 1));
                dayDetail.adapter.state = day;
                dayDetail.adapter.amounts = day.dailyAmounts;
                // A fresh labels array is sized to the month's day count, the same length as the
                // daily amounts.
                dayDetail.adapter.labels = new String[day.dailyAmounts.length];
                dayDetail.adapter.notifyDataSetChanged();
                // The total and status texts follow the selected type, using the month's expense
                // or income sum.
                if (AppUtils.defaultName.equals("expense")) {
                    dayDetail.totalText.setText(dayDetail.getResources().getString(R.string.expense) + ": " + day.expense);
                    dayDetail.statusText.setText(dayDetail.getResources().getString(R.string.expense));
                } else {
                    dayDetail.totalText.setText(dayDetail.getResources().getString(R.string.income) + ": " + day.income);
                    dayDetail.statusText.setText(dayDetail.getResources().getString(R.string.income));
                }
            } else
                Log.d("status", " days in month no data");
        } else
            Log.d("status1", "month null ");
    }

    /**
     * Shows the given year, keeping the month and day of currentDate, and reloads its entries.
     */
    public final void updateYear(int year) {
        // The shift is the target year minus the shown year; showing 2024 and asking for 2021
        // calls addYears(-3, ...).
        currentDate = addYears(year - Integer.parseInt(dayText.getText().toString()), currentDate);
        updateDay(currentDate);
    }

    // Shows month `month` of the loaded year in the day fragment.
    public final void loadData() {
        // The month field must already be set, since selectedMonth copies it as a 1-based index.
        selectedMonth = month;
        showDayDetails();
    }

    /**
     * Looks up views, wires listeners and creates the adapter before the first updateDay, which
     * needs dataHelper, dayText, the adapter and expenseAmount already in place.
     */
    public final void init() {
        activity = this;
        expenseButton = (Button) findViewById(R.id.bt_ex);
        incomeButton = (Button) findViewById(R.id.bt_inc);
        miscButton = (Button) findViewById(R.id.bt_misc);
        dataHelper = new CalendarHelper(this);
        todayButton = (Button) findViewById(R.id.bt_today);
        reportButton = (Button) findViewById(R.id.bt_report);
        calendarButton = (Button) findViewById(R.id.bt_calendar);
        calendarButtonLayout = (LinearLayout) findViewById(R.id.l_bt_calendar);

        expenseButton.setOnClickListener(this);
        incomeButton.setOnClickListener(this);
        miscButton.setOnClickListener(this);
        todayButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        calendarButton.setOnClickListener(this);

        dayText = (TextView) findViewById(R.id.cal_day);

        String exp, inc;
        // The button labels keep their layout text with a "-" or "+" in front.
        exp = "- " + expenseButton.getText();
        inc = "+ " + incomeButton.getText();
        expenseButton.setText(exp);
        incomeButton.setText(inc);

        expenseAmount = (TextView) findViewById(R.id.expense_amount);


        findViewById(R.id.cal_left).setOnClickListener(this);
        findViewById(R.id.cal_right).setOnClickListener(this);

        calendarRecycler = (RecyclerView) findViewById(R.id.calendar_recycler);
        // Month cells are laid out in two columns.
        calendarRecycler.setLayoutManager(new GridLayoutManager(this, 2));

        currentDate = AppUtils.normalizeDate(getCurrentDate());
        String[] normalized = currentDate.split("-");
        if (normalized.length >= 1) {
            // The adapter starts from the current month number, the first part of the normalized
            // date.
            int month = Integer.parseInt(normalized[0]);
            calendarAdapter = new CalendarAdapter(month, this);
            calendarRecycler.setAdapter(calendarAdapter);
        }
        updateDay(currentDate);

        // The starting highlight matches the static type, using the same colours as the type
        // buttons.
        if (AppUtils.defaultName.equals("expense")) {
            incomeButton.setBackgroundColor(getResources().getColor(R.color.btnBgDarkColor));
            expenseButton.setBackgroundColor(getResources().getColor(R.color.colorRed));
        } else {
            expenseButton.setBackgroundColor(getResources().getColor(R.color.btnBgDarkColor));
            incomeButton.setBackgroundColor(getResources().getColor(R.color.colorGreen));
        }

        calendarButtonLayout.setBackgroundResource(R.drawable.btn_light);

    }

    /**
     * Rebuilds all month totals for the shown year from entries, so updateDay must have loaded
     * them first.
     */
    public final void computeMonthTotals() {
        int[] totals = new int[12];
        monthlyTotals = new ArrayList<>(12);
        int year;
        for (int i = 1; i <= 12; i++) {
            year = Integer.parseInt(dayText.getText().toString());
            // Each month gets a state sized by its day count in the shown year, for example 29
            // daily slots for February 2024.
            monthlyTotals.add(new DailyState(AppUtils.daysInMonth(i, year), i, year));
        }

        int currentTotal = 0;

        for (int i = 0; i < entries.size(); i++) {
            // An entry dated 03-05-2024 goes to state index 2 and daily slot 4.
            String[] currentDateofNote = entries.get(i).date.split("-");
            int currentMonth = Integer.parseInt(currentDateofNote[0]);
            DailyState day = monthlyTotals.get(currentMonth - 1);
            int dateIndex = Integer.parseInt(currentDateofNote[1]) - 1;
            // Expense and income sums grow for every entry, whatever type is selected, and any
            // type other than "expense" counts as income.
            if (entries.get(i).type.equals("expense")) {
                day.expense += Integer.parseInt(entries.get(i).amount);
            } else {
                day.income += Integer.parseInt(entries.get(i).amount);
            }


            // Only entries of the selected type count towards the shown totals
            if (entries.get(i).type.equals(AppUtils.defaultName)) {
                // The per-day amount, the running total and the month-cell total grow together, so
                // the twelve cell totals add up to currentTotal.
                day.dailyAmounts[dateIndex] += Integer.parseInt(entries.get(i).amount);
                currentTotal += Integer.parseInt(entries.get(i).amount);
                if (currentDateofNote.length >= 1)
                    totals[Integer.parseInt(currentDateofNote[0]) - 1] += Integer.parseInt(entries.get(i).amount);
            }
        }
        // The adapter gets totals indexed by month from 0, with zero for months without matching
        // entries.
        calendarAdapter.totals = totals;
        calendarAdapter.notifyDataSetChanged();
        // The whole-number total is shown with two decimals and US grouping, so 1234 shows as
        // 1,234.00.
        NumberFormat formatter = NumberFormat.getInstance(Locale.US);
        formatter.setMinimumFractionDigits(2);
        formatter.setMaximumFractionDigits(2);
        String amount = formatter.format(currentTotal);
        if (AppUtils.defaultName.equals("expense"))
            expenseAmount.setText(getResources().getString(R.string.expense) + ": " + amount);
        else
            expenseAmount.setText(getResources().getString(R.string.income) + ": " + amount);
        // Ends by refreshing the day fragment, so every path that recomputes also updates the
        // details shown.
        showDayDetails();
    }

    /**
     * Does the same as the type buttons but highlights with colorBtn; the static type is set first
     * so computeMonthTotals uses it.
     */
    public final void setType(String type) {
        AppUtils.defaultName = type;
        if (type.equals("expense")) {
            incomeButton.setBackgroundColor(getResources().getColor(R.color.btnBgDarkColor));
            expenseButton.setBackgroundColor(getResources().getColor(R.color.colorBtn));
        } else {
            expenseButton.setBackgroundColor(getResources().getColor(R.color.btnBgDarkColor));
            incomeButton.setBackgroundColor(getResources().getColor(R.color.colorBtn));
        }
        computeMonthTotals();
    }

    @Override
    public final void onBackPressed() {
        // With no fragment on the back stack, back opens the exit dialog; otherwise it closes only
        // the top fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            dialog = null;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View alertLayout = this.getLayoutInflater().inflate(R.layout.exit_dialog_alert, null);
            builder.setView(alertLayout);
            dialog = builder.create();
            Button okButton, cancelButton, rateButton;
            okButton = (Button) alertLayout.findViewById(R.id.bt_ok);
            cancelButton = (Button) alertLayout.findViewById(R.id.bt_cancel);
            rateButton = (Button) alertLayout.findViewById(R.id.bt_rate_us);
            cancelButton.setOnClickListener(new ExitCancelListener(this));
            okButton.setOnClickListener(new ExitOkListener(this));
            rateButton.setOnClickListener(new RateUsListener(this));
            dialog.show();

        } else
            getSupportFragmentManager().popBackStack();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Skipped until a month has been chosen; after that, returning here reloads the year's
        // entries, refreshes the fragment and resets the button backgrounds to drawables.
        if (selectedMonth != -1) {
            updateDay(currentDate);
            showDayDetails();
            if (AppUtils.defaultName.equals("expense")) {
                incomeButton.setBackgroundResource(R.drawable.btn_bg_dark);
                expenseButton.setBackgroundResource(R.drawable.btn_bg);
            } else {
                expenseButton.setBackgroundResource(R.drawable.btn_bg_dark);
                incomeButton.setBackgroundResource(R.drawable.btn_bg);
            }
        }
        Log.d("status1", "onResume ");
    }

    // Logs the call and starts the activity only when an intent is given
    public static void startActivitySafely(BaseActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Ly5/f;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
