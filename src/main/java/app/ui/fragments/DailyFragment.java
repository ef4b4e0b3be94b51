/*
 * Shows one month's expense or income total on the calendar screen and lets the user switch the
 * type and step between months. onViewCreated binds the views, fills the list through a
 * DailyAdapter built over the given DailyState, and colours the buttons from AppUtils.defaultName.
 * Clicks go through onClick: the type buttons call setType on the host activity, and the arrows
 * call shiftMonth. shiftMonth keeps its own month counter and writes the new month and year into
 * the CalendarActivity before asking it to reload.
 */
package app.ui.fragments;

import android.graphics.drawable.Drawable;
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
import com.zalvovel.dailyexpensemanager.activities.CalendarActivity;

import adapters.DailyAdapter;
import models.DailyState;

/**
 * Daily screen fragment.
 */
public final class DailyFragment extends Fragment implements View.OnClickListener, DailyAdapter.DailyAdapterListener {
    // Implemented by CalendarActivity.
    public interface CalendarHost {
    }

    /**
     * Static, so one flag covers every instance: raised in onViewCreated and cleared in onDestroy.
     */
    public static boolean active;
    /**
     * Declared as the empty CalendarHost but cast to CalendarActivity at each use, which the
     * constructor's parameter type makes hold.
     */
    public final CalendarHost host;
    public DailyState state;
    public TextView dayText, dateText, totalText, statusText;
    public ImageView leftArrow, rightArrow;
    public Drawable disabledArrow, enabledArrow;
    public Button expenseButton, incomeButton;
    public RecyclerView listView;
    public DailyAdapter adapter;
    /**
     * Month last stepped to; it starts at state.month, moves by each arrow delta, and can reach 13
     * or 0 when a step crosses a year end.
     */
    public int monthIndex;

    public DailyFragment(DailyState state, CalendarActivity host) {
        this.state = state;
        this.host = host;
        monthIndex = state.month;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.daily_data, container, false);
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
        expenseButton = view.findViewById(R.id.bt_ex);
        incomeButton = view.findViewById(R.id.bt_inc);
        // Prefixes the freshly inflated labels with a minus and a plus sign.
        expenseButton.setText("- " + expenseButton.getText());
        incomeButton.setText("+ " + incomeButton.getText());
        dayText = view.findViewById(R.id.daily_day);
        dateText = view.findViewById(R.id.daily_date);
        leftArrow = view.findViewById(R.id.daily_left);
        rightArrow = view.findViewById(R.id.daily_right);
        totalText = view.findViewById(R.id.total_amount);
        listView = view.findViewById(R.id.data_list_rec);
        statusText = view.findViewById(R.id.amount_status);
        // Loaded once and kept, so shiftMonth can tell the right arrow's state by comparing
        // getDrawable() with these instances by reference.
        enabledArrow = getResources().getDrawable(R.drawable.ic_left_arrow);
        disabledArrow = getResources().getDrawable(R.drawable.ic_left_arrow_black);
        rightArrow.setImageDrawable(enabledArrow);
        leftArrow.setImageDrawable(enabledArrow);
        // The fragment itself serves as the adapter's DailyAdapterListener.
        adapter = new DailyAdapter(state, this);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        expenseButton.setOnClickListener(this);
        incomeButton.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        // defaultName picks which of the state's two totals is shown; any value other than
        // "expense" shows income.
        if (AppUtils.defaultName.equals("expense"))
            totalText.setText("" + state.expense);
        else totalText.setText("" + state.income);
        dayText.setText("" + state.year);
        // state.month runs 1..12, as shiftMonth treats it, so month 1 passes index 0 to
        // getMonthName.
        dateText.setText("" + AppUtils.getMonthName(state.month - 1));
        // Same choice as the total: the selected type's button is coloured, red for expense or
        // green for income, and the other gets the dark background.
        if (AppUtils.defaultName.equals("expense")) {
            statusText.setText(getResources().getString(R.string.expense));
            incomeButton.setBackgroundColor(getResources().getColor(R.color.btnBgDarkColor));
            expenseButton.setBackgroundColor(getResources().getColor(R.color.colorRed));
        } else {
            statusText.setText(getResources().getString(R.string.income));
            expenseButton.setBackgroundColor(getResources().getColor(R.color.btnBgDarkColor));
            incomeButton.setBackgroundColor(getResources().getColor(R.color.colorGreen));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The type buttons tell the host which type is active and swap the highlight colours;
            // the shown total is not updated here.
            case R.id.bt_ex:
                ((CalendarActivity) host).setType("expense");
                expenseButton.setBackgroundColor(getResources().getColor(R.color.colorRed));
                incomeButton.setBackgroundColor(getResources().getColor(R.color.btnBgDarkColor));
                break;
            case R.id.bt_inc:
                ((CalendarActivity) host).setType("income");
                incomeButton.setBackgroundColor(getResources().getColor(R.color.colorGreen));
                expenseButton.setBackgroundColor(getResources().getColor(R.color.btnBgDarkColor));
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
     * Steps the visible month by delta, -1 or 1 from the arrows. The right arrow is disabled when
     * the step lands on December of the current year.
     */
    public final void shiftMonth(int delta) {
        // The last dash-separated field of the current date is parsed as this year; with fewer
        // than three fields the arrow check is skipped but the month still moves.
        String[] dateParts = AppUtils.currentDate().split("-");
        if (dateParts.length >= 3) {
            int nowYear = Integer.parseInt(dateParts[dateParts.length - 1]);
            int visibleYear = state.year;
            Log.d("status", "year: " + nowYear + ",currYear: " + visibleYear);
            // With the current year visible and monthIndex 11, a step of 1 reaches 12, so the
            // right arrow is greyed and made unclickable; any other step restores it if it was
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
        CalendarActivity activity = (CalendarActivity) host;
        // Months run 1..12; stepping past either end moves the year.
        if (monthIndex == 13) {
            // From 12 a right step gives 13: shiftYear gets the delta and the activity's year, its
            // result is stored in activity.year and also passed to updateYear, and the month
            // restarts at 1.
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
}
