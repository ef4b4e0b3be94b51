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

/**
 * Yearly report screen. It lists the twelve months of one year with their totals and shows a net
 * income-or-expense figure for the year.
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener, MonthAdapter.MonthSelectListener, ReportFragment.ReportHost
{
  public ArrayList<MonthSummary> monthSummaries;
  public String currentDate;
  public CalendarHelper calendarHelper;
  /**
   * One-based month chosen for the detail view; -1 means no month is selected.
   */
  public int selectedMonth = -1;

  public Button expenseButton, incomeButton, miscButton, todayButton, reportButton;
  public Button calendarButton;
  public LinearLayout reportLayout;
  public TextView dayText;
  public TextView expenseAmountText;
  public MonthAdapter monthAdapter;
  public RecyclerView reportRecycler;
  public ArrayList<ReportEntry> transactions;
  public AlertDialog dialog;
  public ReportFragment detailFragment;
  public ReportActivity self;
  /**
   * Year and one-based month the detail fragment steps through; a month row sets both when opened.
   */
  public int year, month;
  
  /**
   * Moves an MM-dd-yyyy date by paramInt years and returns it in the same format. Month and day
   * are kept, except that Calendar turns Feb 29 into Feb 28 in a non-leap year. If parsing fails,
   * the shift starts from the present date.
   */
  public final String shiftDate(int paramInt, String paramString)
  {
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("MM-dd-yyyy");
    Calendar localCalendar = Calendar.getInstance();
    try
    {
      localCalendar.setTime(localSimpleDateFormat.parse(paramString));
    }
    catch (ParseException localParseException)
    {
      localParseException.printStackTrace();
      Log.d("status", " error 2: " + localParseException.getMessage());
    }
    localCalendar.add(Calendar.YEAR, paramInt);
    return new SimpleDateFormat("MM-dd-yyyy").format(new Date(localCalendar.getTimeInMillis()));
  }
  
  public final String today()
  {
    return new SimpleDateFormat("MM-dd-yyyy").format(new Date());
  }
  
  /**
   * paramString must have at least three dash-separated parts, because its third part, the year,
   * is read without a length check in the comparison below.
   */
  public final void showDate(String paramString) {

    // Change the date on the Top

    String[] arrayOfString2 = paramString.split("-");
    if (arrayOfString2.length >= 3)
    {
      // dayText holds the year, and later steps read the year back from it.
      dayText.setText("" + arrayOfString2[2]);
    }
    String[] arrayOfString3 = AppUtils.normalizeDate(today()).split("-");
    int i;
    if (arrayOfString3.length >= 3) {
      // For today's year the current month is marked. Other years are compared as integers: a
      // later year gets 0 and an earlier one gets 12.
      if (arrayOfString2[2].equals(arrayOfString3[2]))
      {

        arrayOfString2 = AppUtils.normalizeDate(today()).split("-");
        if (arrayOfString2.length >= 1)
        {
          // Part 0 of the normalized date is taken as the month number.
          i = Integer.parseInt(arrayOfString2[0]);
          monthAdapter.currentMonth = i;
          monthAdapter.notifyDataSetChanged();
        }
      }
      else
      {
        if (Integer.parseInt(arrayOfString2[2]) > Integer.parseInt(arrayOfString3[2])) {
          monthAdapter.currentMonth = 0;
        } else {
          monthAdapter.currentMonth = 12;
        }
        monthAdapter.notifyDataSetChanged();
      }
    }
    // Transactions are reloaded for the year now shown, and the monthly totals are rebuilt from
    // them.
    this.transactions = this.calendarHelper.loadEntries(this.dayText.getText().toString());
    loadMonthTotals();
  }
  
  /**
   * Pushes the selected month's figures into the detail fragment. detailFragment must be set
   * whenever ReportFragment.active is true.
   */
  public final void showMonth()
  {
    MonthSummary localMonthSummary;
    if (this.selectedMonth != -1)
    {
      if ((this.monthSummaries.size() != 0) && (ReportFragment.active))
      {
        // selectedMonth is one-based while the list is zero-based, and getMonthName takes a
        // zero-based month.
        localMonthSummary = (MonthSummary)this.monthSummaries.get(this.selectedMonth - 1);
        this.detailFragment.data = localMonthSummary;
        this.detailFragment.monthIndex = localMonthSummary.month;
        this.detailFragment.dayText.setText(localMonthSummary.year + "");
        this.detailFragment.dateText.setText(AppUtils.getMonthName(localMonthSummary.month - 1) + "");
        this.detailFragment.dailyAdapter.monthSummary = localMonthSummary;
        this.detailFragment.dailyAdapter.dayTotals = localMonthSummary.dayTotals;
        // The labels array is recreated empty, sized to the new month's day list.
        this.detailFragment.dailyAdapter.dayLabels = new String[localMonthSummary.dayTotals.size()];
        this.detailFragment.dailyAdapter.notifyDataSetChanged();
        this.detailFragment.totalText.setText(this.detailFragment.amountFormat.format(localMonthSummary.total));
        this.detailFragment.incomeText.setText(this.detailFragment.amountFormat.format(localMonthSummary.income));
        this.detailFragment.expenseText.setText(this.detailFragment.amountFormat.format(localMonthSummary.expense));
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
    currentDate = shiftDate(year - Integer.parseInt(dayText.getText().toString()), currentDate);
    showDate(currentDate);
  }

  // Shows month `month` of the loaded year in the detail fragment and groups its categories anew.
  public final void loadData() {
    selectedMonth = month;
    showMonth();
    detailFragment.new ReportLoadTask(detailFragment.data, false).execute();
  }

  public final void init() {
    self = this;
    this.expenseButton = ((Button)findViewById(R.id.bt_ex));
    this.incomeButton = ((Button)findViewById(R.id.bt_inc));
    this.miscButton = ((Button)findViewById(R.id.bt_misc));
    this.todayButton = ((Button)findViewById(R.id.bt_today));
    this.reportButton = ((Button)findViewById(R.id.bt_report));
    this.reportLayout = ((LinearLayout)findViewById(R.id.l_bt_report));
    this.calendarButton = ((Button)findViewById(R.id.bt_calendar));
    // The sign prefixes are added to the current labels, so each further init call would add
    // another prefix.
    this.expenseButton.setText("- " + this.expenseButton.getText());
    this.incomeButton.setText("+ " + this.incomeButton.getText());
    this.expenseButton.setVisibility(View.GONE);
    this.incomeButton.setVisibility(View.GONE);

    this.expenseButton.setOnClickListener(this);
    this.incomeButton.setOnClickListener(this);
    this.miscButton.setOnClickListener(this);
    this.todayButton.setOnClickListener(this);
    this.reportButton.setOnClickListener(this);

    this.calendarButton.setOnClickListener(this);
    this.reportLayout.setBackgroundResource(R.drawable.btn_light);
    this.dayText = ((TextView)findViewById(R.id.cal_day));

    this.calendarHelper = new CalendarHelper(this);


    TextView dateText = (TextView)findViewById(R.id.cal_date);
    this.expenseAmountText = ((TextView)findViewById(R.id.expense_amount));

    findViewById(R.id.cal_left).setOnClickListener(this);
    findViewById(R.id.cal_right).setOnClickListener(this);

    this.reportRecycler = ((RecyclerView)findViewById(R.id.report_recycler));
    this.reportRecycler.setLayoutManager(new LinearLayoutManager(this));


    currentDate = AppUtils.normalizeDate(today());
    String str = currentDate;

    String[] arrayOfString = str.split("-");
    if (arrayOfString.length >= 1)
    {
      int i = Integer.parseInt(arrayOfString[0]);
      // monthAdapter has to exist before showDate runs, because showDate and loadMonthTotals write
      // to it.
      monthAdapter = new MonthAdapter(i, this);
      this.reportRecycler.setAdapter(this.monthAdapter);
    }

    this.showDate(str);

    // The button colours follow the shared AppUtils.defaultName, which must not be null here.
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
   * Builds twelve month summaries for the year shown in dayText and spreads the loaded
   * transactions over them.
   */
  public final void loadMonthTotals()
  {
    this.monthSummaries = new ArrayList(12);
    int j = 0;
    for (int i = 1; i <= 12; i++)
    {
      int k = Integer.parseInt(this.dayText.getText().toString());
      int m = AppUtils.daysInMonth(i, k);
      this.monthSummaries.add(new MonthSummary(m, i, k));
    }

    // Add each transaction to its month summary and to its day total
    for (int i = 0; i < this.transactions.size(); i++)
    {
      ReportEntry localReportEntry = (ReportEntry)this.transactions.get(i);
      String[] arrayOfString = localReportEntry.date.split("-");
      // Part 0 of an entry date is the one-based month and part 1 the one-based day; both index
      // lists after subtracting one.
      int k = Integer.parseInt(arrayOfString[0]);
      MonthSummary localMonthSummary = (MonthSummary)this.monthSummaries.get(k - 1);
      if (localMonthSummary.entries == null)
      {
        localMonthSummary.entries = new ArrayList();
      }
      localMonthSummary.entries.add(localReportEntry);
      k = Integer.parseInt(arrayOfString[1]) - 1;
      // Any type other than "expense" counts as income. Amounts must parse as whole numbers, or
      // parseInt throws.
      if (localReportEntry.type.equals("expense"))
      {
        localMonthSummary.expense = (Integer.parseInt(localReportEntry.amount) + localMonthSummary.expense);
        localMonthSummary.total -= Integer.parseInt(localReportEntry.amount);
      }
      else
      {
        localMonthSummary.income += Integer.parseInt(localReportEntry.amount);
        localMonthSummary.total += Integer.parseInt(localReportEntry.amount);
      }
      ReportTotals dayTotal = localMonthSummary.dayTotals.get(k);
      if (localReportEntry.type.equals("expense"))
      {
        dayTotal.expense += Integer.parseInt(localReportEntry.amount);
        // j is the year's net, income minus expenses. With income 500 and expenses of 200 and 450
        // it is -150, shown as the expense label followed by "-150.00".
        j -= Integer.parseInt(localReportEntry.amount);
      }
      else
      {
        dayTotal.income += Integer.parseInt(localReportEntry.amount);
        j += Integer.parseInt(localReportEntry.amount);
      }
    }
    this.monthAdapter.months = this.monthSummaries;

    this.monthAdapter.currentMonth = this.monthAdapter.currentMonth;
    this.monthAdapter.notifyDataSetChanged();
    Object localObject = NumberFormat.getInstance(Locale.US);
    ((NumberFormat)localObject).setMinimumFractionDigits(2);
    ((NumberFormat)localObject).setMaximumFractionDigits(2);
    localObject = ((NumberFormat)localObject).format(j);
    // A net of exactly zero is shown under the income label.
    if (j < 0)
    {
      this.expenseAmountText.setText(getResources().getString(R.string.expense) + ": " + (String)localObject);
      return;
    }
    
    this.expenseAmountText.setText(getResources().getString(R.string.income) + ": " + (String)localObject);
  }
  
  /**
   * Stores the type globally, recolours the two buttons and recomputes the totals.
   */
  public final void setTransactionType(String paramString) {
    AppUtils.defaultName = paramString;
    if (paramString.equals("expense"))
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
    if (getSupportFragmentManager().getBackStackEntryCount() == 0) {

      this.dialog = null;


      AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
      View localView = getLayoutInflater().inflate(R.layout.exit_dialog_alert, null);
      localBuilder.setView(localView);
      this.dialog = localBuilder.create();

      Button okButton = (Button)localView.findViewById(R.id.bt_ok);
      Button cancelButton = (Button)localView.findViewById(R.id.bt_cancel);
      Button rateUs = (Button)localView.findViewById(R.id.bt_rate_us);

      cancelButton.setOnClickListener(new CancelReportListener(this));
      okButton.setOnClickListener(new ExitReportListener(this));
      rateUs.setOnClickListener(new RateReportListener(this));

      this.dialog.show();
    } else {
      getSupportFragmentManager().popBackStack();
    }
  }

  @Override
  public void onClick(View paramView) {

    switch (paramView.getId())
    {
      default: 
        return;
      case R.id.bt_calendar: 
        safeStartActivity(this, new Intent(this, CalendarActivity.class));
        finish();
        return;
      case R.id.cal_left: 
        // The arrows move the shown year by one and reload it; month and day stay the same.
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
    super.onResume();
    // Refreshes only when a month is selected. showDate rebuilds monthSummaries before showMonth
    // reads them, so this order must stay.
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
    // The log line is written even when the intent is null; a null intent is then skipped without
    // error.
    if (intent == null) {
      return;
    }
    activity.startActivity(intent);
  }
}
