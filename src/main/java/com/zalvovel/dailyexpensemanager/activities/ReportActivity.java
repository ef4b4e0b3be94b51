/*
 * Shows one year of income and expense entries, split into twelve monthly summaries. dayText holds
 * the shown year, and currentDate holds an MM-dd-yyyy date within it. The year arrows and
 * updateYear shift currentDate, then showDate loads that year's entries through CalendarHelper,
 * and loadMonthTotals rebuilds the summaries, the month list and the net label. loadData copies
 * month into selectedMonth, and showMonth copies that summary into the ReportFragment held in
 * detailFragment; onResume repeats this once a month has been chosen. The entry type lives in the
 * static AppUtils.defaultName, shared with other screens.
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
import androidx.recyclerview.widget.LinearLayoutManager;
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

import base.BaseActivity;
import adapters.MonthAdapter;
import dialogs.CancelReportListener;
import dialogs.ExitReportListener;
import dialogs.RateReportListener;
import app.ui.fragments.ReportFragment;
import database.CalendarHelper;
import models.ReportTotals;
import models.MonthSummary;
import models.ReportEntry;
import app.util.AppUtils;

public class ReportActivity extends BaseActivity implements View.OnClickListener, MonthAdapter.MonthSelectListener, ReportFragment.ReportHost
{
  /**
   * Twelve summaries, where index 0 holds month 1, rebuilt by loadMonthTotals for the year shown
   * in dayText.
   */
  public ArrayList<MonthSummary> monthSummaries;
  public String currentDate;
  public CalendarHelper calendarHelper;
  /**
   * One-based month shown in the detail fragment, or -1 before any month has been opened.
   * showMonth and onResume do nothing while it is -1.
   */
  public int selectedMonth = -1;

  public Button expenseButton, incomeButton, miscButton, todayButton, reportButton;
  public Button calendarButton;
  public LinearLayout reportLayout;
  /**
   * Holds the shown year, not a day. loadMonthTotals and updateYear parse it as an int.
   */
  public TextView dayText;
  public TextView expenseAmountText;
  public MonthAdapter monthAdapter;
  public RecyclerView reportRecycler;
  /**
   * All entries CalendarHelper returns for the shown year, reloaded on each showDate call.
   */
  public ArrayList<ReportEntry> transactions;
  public AlertDialog dialog;
  public ReportFragment detailFragment;
  public ReportActivity self;
  /**
   * Year and one-based month the detail fragment steps through; a month row sets both when opened.
   */
  public int year, month;
  
  /**
   * Moves an MM-dd-yyyy date by the given years and returns it in the same format. Month and day
   * are kept, except that Calendar turns Feb 29 into Feb 28 in a non-leap year. If parsing fails,
   * the shift starts from the present date.
   */
  public final String shiftDate(int years, String date)
  {
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
    Calendar calendar = Calendar.getInstance();
    try
    {
      calendar.setTime(dateFormat.parse(date));
    }
    catch (ParseException e)
    {
      e.printStackTrace();
      Log.d("status", " error 2: " + e.getMessage());
    }
    calendar.add(Calendar.YEAR, years);
    return new SimpleDateFormat("MM-dd-yyyy").format(new Date(calendar.getTimeInMillis()));
  }
  
  public final String today()
  {
    return new SimpleDateFormat("MM-dd-yyyy").format(new Date());
  }
  
  /**
   * date must have at least three dash-separated parts, because its third part, the year,
   * is read without a length check in the comparison below.
   */
  public final void showDate(String date) {

    // Change the date on the Top

    String[] dateParts = date.split("-");
    if (dateParts.length >= 3)
    {
      dayText.setText("" + dateParts[2]);
    }
    String[] todayParts = AppUtils.normalizeDate(today()).split("-");
    if (todayParts.length >= 3) {
      // Compares years. The same year takes today's month from the normalized date, a later year
      // sets currentMonth to 0 and an earlier one to 12, and the adapter then redraws. With today
      // in month 5 of year N, showing N gives 5, N + 1 gives 0 and N - 1 gives 12.
      if (dateParts[2].equals(todayParts[2]))
      {

        dateParts = AppUtils.normalizeDate(today()).split("-");
        if (dateParts.length >= 1)
        {
          monthAdapter.currentMonth = Integer.parseInt(dateParts[0]);
          monthAdapter.notifyDataSetChanged();
        }
      }
      else
      {
        if (Integer.parseInt(dateParts[2]) > Integer.parseInt(todayParts[2])) {
          monthAdapter.currentMonth = 0;
        } else {
          monthAdapter.currentMonth = 12;
        }
        monthAdapter.notifyDataSetChanged();
      }
    }
    // Entries are fetched by the year text just written to dayText, and loadMonthTotals then reads
    // the same text, so dayText must be set first.
    this.transactions = this.calendarHelper.loadEntries(this.dayText.getText().toString());
    loadMonthTotals();
  }
  
  /**
   * Copies summary selectedMonth - 1 into the detail fragment's year and month labels, its daily
   * adapter and its three formatted totals. Needs selectedMonth in 1..12, loaded summaries,
   * ReportFragment.active and a detailFragment whose views exist; otherwise it only logs.
   */
  public final void showMonth()
  {
    MonthSummary summary;
    if (this.selectedMonth != -1)
    {
      if ((this.monthSummaries.size() != 0) && (ReportFragment.active))
      {
        summary = this.monthSummaries.get(this.selectedMonth - 1);
        this.detailFragment.data = summary;
        this.detailFragment.monthIndex = summary.month;
        this.detailFragment.dayText.setText(summary.year + "");
        this.detailFragment.dateText.setText(AppUtils.getMonthName(summary.month - 1) + "");
        this.detailFragment.dailyAdapter.monthSummary = summary;
        this.detailFragment.dailyAdapter.dayTotals = summary.dayTotals;
        // dayLabels is replaced by a fresh array with one empty slot per day total, so no labels
        // carry over from the previous month.
        this.detailFragment.dailyAdapter.dayLabels = new String[summary.dayTotals.size()];
        this.detailFragment.dailyAdapter.notifyDataSetChanged();
        this.detailFragment.totalText.setText(this.detailFragment.amountFormat.format(summary.total));
        this.detailFragment.incomeText.setText(this.detailFragment.amountFormat.format(summary.income));
        this.detailFragment.expenseText.setText(this.detailFragment.amountFormat.format(summary.expense));
        return;
      }
      Log.d("status", " days in month no data");
      return;
    }
    Log.d("status1", "month null ");
  }
  
  /**
   * Shows the given year, keeping the month and day of currentDate, and reloads its entries.
   */
  public final void updateYear(int year) {
    // The shift is the target year minus the shown year. If the shown year is N and the target is
    // N - 3, shiftDate gets -3.
    currentDate = shiftDate(year - Integer.parseInt(dayText.getText().toString()), currentDate);
    showDate(currentDate);
  }

  // Shows month `month` of the loaded year in the detail fragment and groups its categories anew.
  public final void loadData() {
    selectedMonth = month;
    showMonth();
    // Runs after showMonth so the task receives the summary showMonth just stored in
    // detailFragment.data. If showMonth returned early, the task gets whatever data the fragment
    // already held.
    detailFragment.new ReportLoadTask(detailFragment.data, false).execute();
  }

  /**
   * dayText and monthAdapter must exist before showDate, because showDate writes the adapter's
   * currentMonth and months. The adapter starts on today's month, taken from the normalized
   * current date.
   */
  public final void init() {
    self = this;
    this.expenseButton = findViewById(R.id.bt_ex);
    this.incomeButton = findViewById(R.id.bt_inc);
    this.miscButton = findViewById(R.id.bt_misc);
    this.todayButton = findViewById(R.id.bt_today);
    this.reportButton = findViewById(R.id.bt_report);
    this.reportLayout = findViewById(R.id.l_bt_report);
    this.calendarButton = findViewById(R.id.bt_calendar);
    this.expenseButton.setText("- " + this.expenseButton.getText());
    this.incomeButton.setText("+ " + this.incomeButton.getText());
    // The expense and income buttons get "- " and "+ " prefixes and are hidden, yet are still
    // coloured below to match AppUtils.defaultName.
    this.expenseButton.setVisibility(View.GONE);
    this.incomeButton.setVisibility(View.GONE);

    this.expenseButton.setOnClickListener(this);
    this.incomeButton.setOnClickListener(this);
    this.miscButton.setOnClickListener(this);
    this.todayButton.setOnClickListener(this);
    this.reportButton.setOnClickListener(this);

    this.calendarButton.setOnClickListener(this);
    this.reportLayout.setBackgroundResource(R.drawable.btn_light);
    this.dayText = findViewById(R.id.cal_day);

    this.calendarHelper = new CalendarHelper(this);


    this.expenseAmountText = findViewById(R.id.expense_amount);

    findViewById(R.id.cal_left).setOnClickListener(this);
    findViewById(R.id.cal_right).setOnClickListener(this);

    this.reportRecycler = findViewById(R.id.report_recycler);
    this.reportRecycler.setLayoutManager(new LinearLayoutManager(this));


    currentDate = AppUtils.normalizeDate(today());
    String[] dateParts = currentDate.split("-");
    if (dateParts.length >= 1)
    {
      int month = Integer.parseInt(dateParts[0]);
      monthAdapter = new MonthAdapter(month, this);
      this.reportRecycler.setAdapter(this.monthAdapter);
    }

    this.showDate(currentDate);

    // The value "expense" colours expense red and income dark; any other value colours income
    // green.
    if (AppUtils.defaultName.equals("expense"))
    {
      this.incomeButton.setBackgroundColor(getResources().getColor(R.color.btnBgDarkColor));
      this.expenseButton.setBackgroundColor(getResources().getColor(R.color.colorRed));
      return;
    }
    
    this.expenseButton.setBackgroundColor(getResources().getColor(R.color.btnBgDarkColor));
    this.incomeButton.setBackgroundColor(getResources().getColor(R.color.colorGreen));
  }
  
  /**
   * Builds twelve empty summaries for the year in dayText, then files each entry under its month
   * and day. Entry dates must start with MM-dd and amounts must be whole-number strings, since
   * both are read with Integer.parseInt. For example, an expense of "200" in month 3 on day 15
   * goes to summary index 2 and day slot 14, adds 200 to its expense and day expense, and takes
   * 200 from its total.
   */
  public final void loadMonthTotals()
  {
    this.monthSummaries = new ArrayList<>(12);
    int net = 0;
    for (int i = 1; i <= 12; i++)
    {
      int year = Integer.parseInt(this.dayText.getText().toString());
      int days = AppUtils.daysInMonth(i, year);
      this.monthSummaries.add(new MonthSummary(days, i, year));
    }

    // Add each transaction to its month summary and to its day total
    for (int i = 0; i < this.transactions.size(); i++)
    {
      ReportEntry entry = this.transactions.get(i);
      String[] dateParts = entry.date.split("-");
      int month = Integer.parseInt(dateParts[0]);
      MonthSummary summary = this.monthSummaries.get(month - 1);
      // A summary's entry list is created here if it is null, on its first entry.
      if (summary.entries == null)
      {
        summary.entries = new ArrayList<>();
      }
      summary.entries.add(entry);
      int day = Integer.parseInt(dateParts[1]) - 1;
      if (entry.type.equals("expense"))
      {
        summary.expense = (Integer.parseInt(entry.amount) + summary.expense);
        summary.total -= Integer.parseInt(entry.amount);
      }
      else
      {
        summary.income += Integer.parseInt(entry.amount);
        summary.total += Integer.parseInt(entry.amount);
      }
      ReportTotals dayTotal = summary.dayTotals.get(day);
      if (entry.type.equals("expense"))
      {
        dayTotal.expense += Integer.parseInt(entry.amount);
        // net is the year's income minus its expenses. With income 500 and expenses of 200 and 450
        // it is -150, shown as the expense label followed by "-150.00".
        net -= Integer.parseInt(entry.amount);
      }
      else
      {
        dayTotal.income += Integer.parseInt(entry.amount);
        net += Integer.parseInt(entry.amount);
      }
    }
    this.monthAdapter.months = this.monthSummaries;

    this.monthAdapter.notifyDataSetChanged();
    // US grouping with exactly two decimals, so a net of 1234 prints as "1,234.00".
    NumberFormat formatter = NumberFormat.getInstance(Locale.US);
    formatter.setMinimumFractionDigits(2);
    formatter.setMaximumFractionDigits(2);
    String amount = formatter.format(net);
    // Only a negative net uses the expense label; zero or more uses the income label.
    if (net < 0)
    {
      this.expenseAmountText.setText(getResources().getString(R.string.expense) + ": " + amount);
      return;
    }
    
    this.expenseAmountText.setText(getResources().getString(R.string.income) + ": " + amount);
  }
  
  /**
   * Stores the type in the shared AppUtils.defaultName, which init, onClick and onResume also
   * read. Recolours the two type buttons with colorBtn and recomputes totals from the entries
   * already loaded, without querying again.
   */
  public final void setTransactionType(String type) {
    AppUtils.defaultName = type;
    if (type.equals("expense"))
    {
      this.incomeButton.setBackgroundColor(getResources().getColor(R.color.btnBgDarkColor));
      this.expenseButton.setBackgroundColor(getResources().getColor(R.color.colorBtn));
    }
    else
    {
      this.expenseButton.setBackgroundColor(getResources().getColor(R.color.btnBgDarkColor));
      this.incomeButton.setBackgroundColor(getResources().getColor(R.color.colorBtn));
    }
    loadMonthTotals();
  }
  
  @Override
  public final void onBackPressed() {
    // An empty back stack shows the exit dialog, whose report listeners receive this activity;
    // otherwise the top fragment is popped.
    if (getSupportFragmentManager().getBackStackEntryCount() == 0) {

      this.dialog = null;


      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      View dialogView = getLayoutInflater().inflate(R.layout.exit_dialog_alert, null);
      builder.setView(dialogView);
      this.dialog = builder.create();

      Button okButton = dialogView.findViewById(R.id.bt_ok);
      Button cancelButton = dialogView.findViewById(R.id.bt_cancel);
      Button rateUs = dialogView.findViewById(R.id.bt_rate_us);

      cancelButton.setOnClickListener(new CancelReportListener(this));
      okButton.setOnClickListener(new ExitReportListener(this));
      rateUs.setOnClickListener(new RateReportListener(this));

      this.dialog.show();
    } else {
      getSupportFragmentManager().popBackStack();
    }
  }

  @Override
  public void onClick(View view) {

    // The arrows move currentDate one year back or forward and reload it. The calendar, today and
    // misc buttons open that screen and finish this one, and the type buttons change the shared
    // type and reload the current year. Ids not listed do nothing.
    switch (view.getId())
    {
      default: 
        return;
      case R.id.bt_calendar: 
        safeStartActivity(this, new Intent(this, CalendarActivity.class));
        finish();
        return;
      case R.id.cal_left: 
        currentDate = shiftDate(-1, currentDate);
        showDate(currentDate);
        return;
      case R.id.cal_right: 
        currentDate = shiftDate(1, currentDate);
        showDate(currentDate);
        return;
      case R.id.bt_today: 
        safeStartActivity(this, new Intent(this, TodayActivity.class));
        finish();
        return;
      case R.id.bt_ex: 
        AppUtils.defaultName = "expense";
        showDate(currentDate);
        this.incomeButton.setBackgroundColor(getResources().getColor(R.color.btnBgDarkColor));
        this.expenseButton.setBackgroundColor(getResources().getColor(R.color.colorRed));
        return;
      case R.id.bt_inc: 
        AppUtils.defaultName = "income";
        showDate(currentDate);
        this.expenseButton.setBackgroundColor(getResources().getColor(R.color.btnBgDarkColor));
        this.incomeButton.setBackgroundColor(getResources().getColor(R.color.colorGreen));
        return;
      case R.id.bt_misc: 
        safeStartActivity(this, new Intent(this, MiscActivity.class));
        finish();
        return;
    }
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_report);

    init();
  }

  @Override
  public final void onResume()
  {
    // Refreshes only after a month has been opened: the year is reloaded, the selected month is
    // copied into the fragment again, and the type buttons are recoloured.
    super.onResume();
    if (this.selectedMonth != -1)
    {
      Log.d("status1", "onResume ");
      this.showDate(this.currentDate);
      showMonth();
      if (AppUtils.defaultName.equals("expense"))
      {
        this.incomeButton.setBackgroundColor(getResources().getColor(R.color.btnBgDarkColor));
        this.expenseButton.setBackgroundColor(getResources().getColor(R.color.colorBtn));
      }
      else
      {
        this.expenseButton.setBackgroundColor(getResources().getColor(R.color.btnBgDarkColor));
        this.incomeButton.setBackgroundColor(getResources().getColor(R.color.colorBtn));
      }
    }
  }

  // Logs the launch through the SafeDK logger before starting the activity
  public static void safeStartActivity(BaseActivity activity, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Ly5/f;->startActivity(Landroid/content/Intent;)V");
    // A null intent is ignored after the log line.
    if (intent == null) {
      return;
    }
    activity.startActivity(intent);
  }
}
