/*
 * Shows a month's totals and lists its entries by day or by category, with arrows to step between
 * months. onViewCreated fills the income, expense and total labels from the MonthSummary, shows
 * the daily list at once, and starts a ReportLoadTask that groups the entries by category in the
 * background. The category button reuses the adapter that task leaves in categoryAdapter, or
 * starts a new task that also shows it. shiftMonth writes the new month and year into the
 * ReportActivity before asking it to reload.
 */
package app.ui.fragments;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.zalvovel.dailyexpensemanager.R;
import com.zalvovel.dailyexpensemanager.activities.ReportActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import adapters.CategoryAdapter;
import adapters.ReportDailyAdapter;
import models.MonthSummary;
import models.ReportEntry;
import models.ReportTotals;

/**
 * Monthly report fragment with daily and category modes.
 */
public final class ReportFragment extends Fragment implements View.OnClickListener, ReportDailyAdapter.ReportDailyListener {
    // Implemented by ReportActivity.
    public interface ReportHost {
    }

    /**
     * Static, so one flag covers every instance: raised in onViewCreated and cleared in onDestroy.
     */
    public static boolean active;
    /**
     * Typed as the empty ReportHost but cast to ReportActivity at each use, which the
     * constructor's parameter type makes hold.
     */
    public final ReportHost host;
    /**
     * US grouping with exactly two decimals once the constructor sets both limits, so 1234.5
     * formats as "1,234.50".
     */
    public final NumberFormat amountFormat = NumberFormat.getInstance(Locale.US);
    public MonthSummary data;
    public Button categoryButton, dailyButton;
    public TextView dayText, dateText, expenseText, incomeText, totalText, statusText;
    public RecyclerView listView;
    public ImageView leftArrow, rightArrow;
    public Drawable disabledArrow, enabledArrow;
    public ReportDailyAdapter dailyAdapter;
    public CategoryAdapter categoryAdapter;
    /**
     * Month last stepped to; it begins at data.month and can reach 13 or 0 when a step crosses a
     * year end.
     */
    public int monthIndex;

    public ReportFragment(MonthSummary data, ReportActivity host) {
        amountFormat.setMinimumFractionDigits(2);
        amountFormat.setMaximumFractionDigits(2);
        this.data = data;
        this.host = host;
        monthIndex = data.month;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.month_report_view, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        active = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        active = true;
        dailyButton = view.findViewById(R.id.bt_daily);
        statusText = view.findViewById(R.id.status_txt);
        dayText = view.findViewById(R.id.daily_day);
        dateText = view.findViewById(R.id.daily_date);
        leftArrow = view.findViewById(R.id.daily_left);
        rightArrow = view.findViewById(R.id.daily_right);
        categoryButton = view.findViewById(R.id.bt_category);
        totalText = view.findViewById(R.id.total_amount);
        incomeText = view.findViewById(R.id.income_amount);
        expenseText = view.findViewById(R.id.expense_amount);
        listView = view.findViewById(R.id.data_list_rec);
        // Loaded once so shiftMonth can compare the right arrow's drawable with these instances by
        // reference.
        enabledArrow = getResources().getDrawable(R.drawable.ic_left_arrow);
        disabledArrow = getResources().getDrawable(R.drawable.ic_left_arrow_black);
        rightArrow.setImageDrawable(enabledArrow);
        leftArrow.setImageDrawable(enabledArrow);
        // The daily list is shown first; the fragment serves as the adapter's ReportDailyListener.
        dailyAdapter = new ReportDailyAdapter(data, this);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(dailyAdapter);
        // Builds categoryAdapter in the background without showing it, so a later category click
        // can swap it in directly.
        new ReportLoadTask(data, false).execute();
        dailyButton.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        categoryButton.setOnClickListener(this);
        dayText.setText("" + data.year);
        // data.month runs 1..12, so month 1 passes index 0 to getMonthName.
        dateText.setText("" + AppUtils.getMonthName(data.month - 1));
        totalText.setText("" + amountFormat.format(data.total));
        incomeText.setText("" + amountFormat.format(data.income));
        expenseText.setText("" + amountFormat.format(data.expense));
        dailyButton.setBackgroundColor(getResources().getColor(R.color.colorBtn));
        categoryButton.setBackgroundColor(getResources().getColor(R.color.btnBgDarkColor));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_category:
                statusText.setText(getResources().getString(R.string.category));
                categoryButton.setBackgroundColor(getResources().getColor(R.color.colorBtn));
                dailyButton.setBackgroundColor(getResources().getColor(R.color.btnBgDarkColor));
                // categoryAdapter stays null until a load task's background step has run; a click
                // before then starts another task with showCategories set, and that task swaps the
                // list itself.
                if (categoryAdapter != null) {
                    listView.setAdapter(null);
                    listView.setAdapter(categoryAdapter);
                } else {
                    new ReportLoadTask(data, true).execute();
                }
                break;
            case R.id.bt_daily:
                statusText.setText(getResources().getString(R.string.day));
                dailyButton.setBackgroundColor(getResources().getColor(R.color.colorBtn));
                categoryButton.setBackgroundColor(getResources().getColor(R.color.btnBgDarkColor));
                listView.setAdapter(null);
                listView.setAdapter(dailyAdapter);
                break;
            // These set the transaction type on the host activity; the list and totals are left as
            // they are.
            case R.id.bt_ex:
                ((ReportActivity) host).setTransactionType("expense");
                break;
            case R.id.bt_inc:
                ((ReportActivity) host).setTransactionType("income");
                break;
            case R.id.daily_left:
                shiftMonth(-1);
                break;
            case R.id.daily_right:
                shiftMonth(1);
                break;
        }
    }

    /**
     * Same month stepping as the daily screen: the right arrow is disabled when the step lands on
     * December of the current year.
     */
    public final void shiftMonth(int delta) {
        // The last dash-separated field of the current date is taken as this year; with fewer than
        // three fields the arrow check is skipped and only the month moves.
        String[] dateParts = AppUtils.currentDate().split("-");
        if (dateParts.length >= 3) {
            int nowYear = Integer.parseInt(dateParts[dateParts.length - 1]);
            int visibleYear = data.year;
            Log.d("status", "year: " + nowYear + ",currYear: " + visibleYear);
            // With the current year shown and monthIndex 11, a step of 1 gives 12, so the right
            // arrow is greyed and made unclickable; any other result re-enables it if it was
            // greyed.
            if ((visibleYear == nowYear) && monthIndex + delta == 12) {
                if (rightArrow.getDrawable() == enabledArrow) {
                    rightArrow.setImageDrawable(disabledArrow);
                    rightArrow.setClickable(false);
                    Log.d("status", "false");
                }
            } else {
                if (rightArrow.getDrawable() == disabledArrow) {
                    rightArrow.setImageDrawable(enabledArrow);
                    rightArrow.setClickable(true);
                    Log.d("status", "true");
                }
            }
        }
        monthIndex += delta;
        ReportActivity activity = (ReportActivity) host;
        // Months run 1..12; stepping past either end moves the year.
        if (monthIndex == 13) {
            // From 12 a right step gives 13: shiftYear gets the delta and the activity's year, its
            // result is stored in activity.year and passed to updateYear, and the month restarts
            // at 1.
            activity.updateYear(activity.year = AppUtils.shiftYear(delta, activity.year));
            activity.month = 1;
            activity.loadData();
        } else if (monthIndex == 0) {
            // From 1 a left step gives 0, so the year is shifted with delta -1 and the month
            // becomes 12.
            activity.updateYear(activity.year = AppUtils.shiftYear(delta, activity.year));
            activity.month = 12;
            activity.loadData();
        } else if (monthIndex > 0 && monthIndex <= 12) {
            activity.month = monthIndex;
            activity.loadData();
        }
    }

    /**
     * An inner, non-static task, so it reads and writes the fragment's listView and
     * categoryAdapter; its own data field shadows the fragment's.
     */
    public final class ReportLoadTask extends AsyncTask<Void, Void, Void> {
        public final MonthSummary data;
        /**
         * True when the category button asked for this load and the result must replace the shown
         * list.
         */
        public final boolean showCategories;
        public ProgressDialog progress;

        public ReportLoadTask(MonthSummary data, boolean showCategories) {
            this.data = data;
            this.showCategories = showCategories;
        }

        @Override
        public final Void doInBackground(Void... params) {
            // categoryNames and totals are parallel lists: a category's index in one is its totals
            // object's index in the other, and both keep first-seen order.
            ArrayList<String> categoryNames = new ArrayList<>();
            ArrayList<ReportEntry> entries = data.entries;
            ArrayList<ReportTotals> totals = new ArrayList<>();
            // For example Food expense 50, Food income 20 and Rent expense 300 add 50 to Food's
            // expense, 20 to its income and 300 to Rent's expense.
            for (int index = 0; index < entries.size(); index++) {
                String categoryName = entries.get(index).category;
                if (!categoryNames.contains(categoryName)) {
                    categoryNames.add(categoryName);
                    ReportTotals totalEntry = new ReportTotals();
                    // Amounts are parsed as whole numbers, so a string like "12.50" makes parseInt
                    // throw; any type other than "expense" is added to income.
                    if (entries.get(index).type.equals("expense"))
                        totalEntry.expense = totalEntry.expense + Integer.parseInt(entries.get(index).amount);
                    else totalEntry.income = totalEntry.income + Integer.parseInt(entries.get(index).amount);
                    totalEntry.category = categoryName;
                    totals.add(totalEntry);
                } else {
                    // For a repeated category the existing totals object is found by the name's
                    // index, the amount is added to it, and it is written back at that index.
                    ReportTotals totalEntry = totals.get(categoryNames.indexOf(categoryName));
                    if (entries.get(index).type.equals("expense"))
                        totalEntry.expense = totalEntry.expense + Integer.parseInt(entries.get(index).amount);
                    else totalEntry.income = totalEntry.income + Integer.parseInt(entries.get(index).amount);
                    totals.set(categoryNames.indexOf(categoryName), totalEntry);
                }
            }
            // Kept on the fragment so the category button reuses it; until this runs, onClick
            // finds it null. The list itself is only touched on the main thread.
            categoryAdapter = new CategoryAdapter(totals);
            // doInBackground runs off the main thread, so the adapter swap is posted to the list.
            if (showCategories) {
                listView.post(() -> {
                    listView.setAdapter(null);
                    listView.setAdapter(categoryAdapter);
                });
            }
            return null;
        }

        @Override
        public final void onPreExecute() {
            // Runs on the main thread before the background step, so the dialog is up while the
            // entries are grouped.
            progress = new ProgressDialog(getActivity());
            progress.setMessage("Please Wait...");
            progress.show();
            super.onPreExecute();
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread once doInBackground returns, closing the dialog if it is
            // still up.
            if (progress.isShowing()) {
                progress.dismiss();
            }
        }
    }
}
