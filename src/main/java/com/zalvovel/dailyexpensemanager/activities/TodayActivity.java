/*
 * Shows one day's entries of the current type (expense or income) and lets the user step between
 * days, switch the type, add a category, or start saving an entry by picking a category. init
 * wires the views and listeners, reads the optional "date" and "back" extras, and ends by calling
 * showDate. Every day change and type switch goes through showDate, which loads that day's rows
 * from the Details table via CalendarHelper, keeps those matching AppUtils.defaultName, and
 * refreshes the list, the total and the empty-day hint. The type lives in the static
 * AppUtils.defaultName, so it outlives this activity, and the single dialog field holds whichever
 * dialog was built last.
 */
package com.zalvovel.dailyexpensemanager.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.safedk.android.utils.Logger;
import com.zalvovel.dailyexpensemanager.R;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.util.AppUtils;

import listeners.AddCategoryListener;

import adapters.CategoryAdapter;
import adapters.CategoryPickAdapter;

import database.CalendarHelper;

import models.ReportEntry;

import base.BaseActivity;

/**
 * Handles its own button clicks and also serves as the callback target for the list adapter and
 * the category pick adapter.
 */
public class TodayActivity extends BaseActivity implements
        View.OnClickListener, CategoryAdapter.ClickListener, CategoryPickAdapter.PickListener {

    public Button expenseButton;
    public Button incomeButton, todayButton;
    public TextView categoryButton;
    public Button saveButton;
    public Button miscButton, reportButton, calendarButton;
    public TextView amountText;
    public LinearLayout todayLayout;
    /**
     * True only when the launching intent carried the "back" extra as true; then Back leaves
     * normally instead of asking through the exit dialog.
     */
    public boolean fromBack = false;
    public EditText priceInput;
    public TextView dateText, dayText, blankText;
    public AutoCompleteTextView detailInput;
    public SharedPreferences preferences;
    /**
     * Set to this in init and used where an activity reference is needed from inside listeners,
     * such as the rate button.
     */
    public TodayActivity hostActivity;
    public CategoryAdapter categoryAdapter;
    public CalendarHelper dbHelper;
    public RecyclerView dataList;
    /**
     * The list last built by showDate; the adapter's items field points at this same list, so the
     * total and the shown rows agree.
     */
    public ArrayList<ReportEntry> records;
    public static final int DEFAULT_VALUE = 0;
    public final String listKey = "listKey";
    /**
     * Replaced by the exit, add-category and category-pick dialogs in turn; listeners that call
     * dialog.dismiss act on whatever the field holds when they run.
     */
    public AlertDialog dialog;
    /**
     * The "date" extra in MMMM-dd-yyyy form, or null when the activity was opened without one.
     */
    public String selectedDate;

    /**
     * Fills the spinner from the list_of_type array and preselects filter only when it equals an
     * entry exactly; otherwise the spinner keeps its first position.
     */
    public final void setupTypeSpinner(final Spinner typeSpinner, final String filter) {
        String[] typeArray = getResources().getStringArray(R.array.list_of_type);
        final ArrayList<String> typeArrayList = new ArrayList<>();
        typeArrayList.addAll(Arrays.asList(typeArray));
        ArrayAdapter<String> adapter = new ArrayAdapter<>
                (this, R.layout.item, typeArrayList);
        adapter.setDropDownViewResource(R.layout.drop_down_resource);
        typeSpinner.setAdapter(adapter);

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // An ArrayAdapter built with only a layout id needs that layout's root to be a
                // TextView, so the cast matches; the null check skips callbacks that arrive
                // without a view.
                TextView selected = (TextView) view;

                if (selected != null) {
                    selected.setTextColor(getResources().
                            getColor(R.color.colorBlack));
                    selected.setGravity(Gravity.LEFT);
                    String selectedM = selected.getText().toString();
                    selected.setText(selectedM);
                    Log.d("status", "filter :  " + selectedM);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Checking contains first keeps indexOf's -1 from ever reaching setSelection.
        if (typeArrayList.contains(filter)) {
            typeSpinner.setSelection(typeArrayList.indexOf(filter));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today);
        init();
    }

    /**
     * When the exit dialog cannot be built or shown, the activity finishes instead, so Back never
     * leaves the user stuck.
     */
    @Override
    public final void onBackPressed() {
        if (fromBack)
            super.onBackPressed();
        else {
            try {
                showExitDialog();
            } catch (Exception e) {
                finish();
            }
        }
    }

    /**
     * OK finishes the activity, Cancel only dismisses, and Rate opens the store page through
     * AppUtils before dismissing.
     */
    public final void showExitDialog() {
        dialog = null;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(TodayActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.exit_dialog_alert, null);
        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.create();
        final Button okBtn = dialogView.findViewById(R.id.bt_ok);
        final Button cancelBtn = dialogView.findViewById(R.id.bt_cancel);
        final Button rateBtn = dialogView.findViewById(R.id.bt_rate_us);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // ok button
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openPlayStore(hostActivity);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Views must be found before listeners are attached, and dbHelper and the adapter must exist
     * before the closing showDate call queries and fills them.
     */
    public final void init() {
        hostActivity = this;
        try {
            // A missing extra gives null here and false below; the try blocks only swallow
            // unexpected errors so setup continues.
            selectedDate = getIntent().getStringExtra("date");
        } catch (Exception e) {
        }

        try {

            fromBack = getIntent().getBooleanExtra("back", false);
            Log.d("status"," back :"+fromBack);
        }catch (Exception e){

        }
        expenseButton = findViewById(R.id.bt_ex);
        incomeButton = findViewById(R.id.bt_inc);
        // The sign is prefixed to the existing label, so a label "Expense" becomes "- Expense" and
        // an income label gains "+ ".
        expenseButton.setText("- " + expenseButton.getText());
        miscButton = findViewById(R.id.bt_misc);
        incomeButton.setText("+ " + incomeButton.getText());

        saveButton = findViewById(R.id.btn_save);
        todayButton = findViewById(R.id.bt_today);
        categoryButton = findViewById(R.id.btn_category);
        blankText = findViewById(R.id.text_blank);
        reportButton = findViewById(R.id.bt_report);
        calendarButton = findViewById(R.id.bt_calendar);
        todayLayout = findViewById(R.id.l_bt_today);
        expenseButton.setOnClickListener(this);
        incomeButton.setOnClickListener(this);
        miscButton.setOnClickListener(this);
        todayButton.setOnClickListener(this);
        categoryButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        calendarButton.setOnClickListener(this);

        dbHelper = new CalendarHelper(TodayActivity.this);
        saveButton.setOnClickListener(this);
        dayText = findViewById(R.id.cal_day);
        dateText = findViewById(R.id.cal_date);

        priceInput = findViewById(R.id.edit_price);
        detailInput = findViewById(R.id.edit_detail);
        dataList = findViewById(R.id.data_list);
        amountText = findViewById(R.id.expense_amount);

        findViewById(R.id.cal_left).setOnClickListener(this);
        findViewById(R.id.cal_right).setOnClickListener(this);
        dataList.setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter = new CategoryAdapter(new ArrayList<ReportEntry>(), this);
        dataList.setAdapter(categoryAdapter);
        preferences = hostActivity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE); // 0 - for private mode


        expenseButton.setBackgroundColor(getResources().getColor(R.color.colorRed));
        // Focusing either input hides the blinking empty-day hint and stops the blinking that
        // showDate starts on the hint and the three buttons.
        detailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && blankText.getVisibility() == View.VISIBLE) {
                    blankText.setVisibility(View.GONE);
                    blankText.clearAnimation();
                    expenseButton.clearAnimation();
                    incomeButton.clearAnimation();
                    saveButton.clearAnimation();
                }
            }
        });
        priceInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && blankText.getVisibility() == View.VISIBLE) {
                    blankText.setVisibility(View.GONE);
                    blankText.clearAnimation();
                    expenseButton.clearAnimation();
                    incomeButton.clearAnimation();
                    saveButton.clearAnimation();
                }
            }
        });
        // The colours follow the static type, which may have been set on an earlier screen; any
        // value other than "expense" is shown as income.
        if (AppUtils.defaultName.equals("expense")) {
            incomeButton.setBackgroundColor(getResources().getColor(R.color.btnBgDarkColor));
            expenseButton.setBackgroundColor(getResources().getColor(R.color.colorRed));
            saveButton.setText(getResources().getString(R.string.save_expense));
            saveButton.setBackgroundResource(R.drawable.btn_bg_red);
        } else {
            expenseButton.setBackgroundColor(getResources().getColor(R.color.btnBgDarkColor));
            incomeButton.setBackgroundColor(getResources().getColor(R.color.colorGreen));
            saveButton.setText(getResources().getString(R.string.save_income));
            saveButton.setBackgroundResource(R.drawable.btn_bg_green);

        }

        todayLayout.setBackgroundResource(R.drawable.btn_light);

        // When parsing fails, cal keeps the current time, so today is shown; on success the date
        // is parsed leniently and formatted again, which pads a one-digit day to two digits before
        // showDate sees it.
        if (selectedDate != null) {

            DateFormat dfs = new SimpleDateFormat("MMMM-dd-yyyy");
            Calendar cal = Calendar.getInstance();
            try {
                Date date = dfs.parse(selectedDate);
                cal.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
                Log.d("status", " error 2: " + e.getMessage());
            }
            DateFormat df = new SimpleDateFormat("MMMM-dd-yyyy");
            String finalDate = df.format(new Date(cal.getTimeInMillis()));
            showDate(finalDate);
        } else {
            DateFormat df = new SimpleDateFormat("MMMM-dd-yyyy");
            Calendar cal = Calendar.getInstance();
            String finalDate = df.format(new Date(cal.getTimeInMillis()));
            showDate(finalDate);
        }

    }


    /**
     * The arrows move the shown date one day back or forward through AppUtils.addDays, working
     * only from the displayed text rather than any stored date.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.cal_left:
                showDate(AppUtils.addDays(-1, dateText.getText().toString()));
                break;

            case R.id.cal_right:
                showDate(AppUtils.addDays(1, dateText.getText().toString()));
                break;

            // Setting the static type first and then reloading the same day (addDays with 0) makes
            // showDate refilter the rows and recompute the total for the new type.
            case R.id.bt_ex:
                AppUtils.defaultName = "expense";

                showDate(AppUtils.addDays(0, dateText.getText().toString()));
                incomeButton.setBackgroundColor(getResources().getColor(R.color.btnBgDarkColor));
                expenseButton.setBackgroundColor(getResources().getColor(R.color.colorRed));
                saveButton.setText(getResources().getString(R.string.save_expense));
                saveButton.setBackgroundResource(R.drawable.btn_bg_red);

                break;

            case R.id.bt_inc:
                AppUtils.defaultName = "income";

                showDate(AppUtils.addDays(0, dateText.getText().toString()));
                expenseButton.setBackgroundColor(getResources().getColor(R.color.btnBgDarkColor));
                incomeButton.setBackgroundColor(getResources().getColor(R.color.colorGreen));
                saveButton.setText(getResources().getString(R.string.save_income));
                saveButton.setBackgroundResource(R.drawable.btn_bg_green);

                break;

            // Each navigation button starts its target and then finishes this activity, so
            // returning goes through the target's own navigation.
            case R.id.bt_misc:
                intent = new Intent(this, MiscActivity.class);
                startActivityChecked(this, intent);
                finish();
                break;

            case R.id.bt_report:
                intent = new Intent(this, ReportActivity.class);
                startActivityChecked(this, intent);
                finish();
                break;

            case R.id.bt_calendar:
                intent = new Intent(this, CalendarActivity.class);
                startActivityChecked(this, intent);
                finish();
                break;

            // The type spinner in the add-category dialog starts on the current type;
            // AddCategoryListener receives the name field and the spinner and does the adding.
            case R.id.btn_category:
                dialog = null;
                AlertDialog.Builder addCatBuilder = new AlertDialog.Builder(TodayActivity.this);
                // Get the layout inflater
                LayoutInflater addCatInf = getLayoutInflater();
                View addCatView = addCatInf.inflate(R.layout.add_category_view, null);
                addCatBuilder.setView(addCatView);
                dialog = addCatBuilder.create();
                EditText editCatgory = addCatView.findViewById(R.id.edit_category);
                Spinner catTypeSpinner = addCatView.findViewById(R.id.edit_type_spinner);
                setupTypeSpinner(catTypeSpinner,AppUtils.defaultName);
                Button addBtn = addCatView.findViewById(R.id.btn_add_category);
                addBtn.setOnClickListener(new AddCategoryListener(this, editCatgory, catTypeSpinner));
                dialog.show();
                break;

            // Saving needs a date, a price and a detail; an empty date is only logged, and an
            // empty price or detail shows a toast, so no dialog opens in either case.
            case R.id.btn_save:
                if (!dateText.getText().toString().isEmpty()) {
                    if (!priceInput.getText().toString().isEmpty() && !detailInput.getText().toString().isEmpty()) {
                        dialog = null;
                        AlertDialog.Builder builder = new AlertDialog.Builder(TodayActivity.this);
                        // Get the layout inflater
                        LayoutInflater inflater = getLayoutInflater();
                        final View dialogView = inflater.inflate(R.layout.category_dialog, null);
                        builder.setView(dialogView);
                        dialog = builder.create();
                        RecyclerView catRecView = dialogView.findViewById(R.id.rec_category_list);
                        catRecView.setLayoutManager(new LinearLayoutManager(this));
                        String[] list = null;
                        // The built-in names come from the array for the current type, and any
                        // value other than "expense" picks the income array.
                        if (AppUtils.defaultName.equals("expense")) {
                            list = getResources().getStringArray(R.array.list_of_categories_expense);
                        } else {
                            list = getResources().getStringArray(R.array.list_of_categories_income);
                        }
                        final ArrayList<String> catList = new ArrayList<>();
                        catList.addAll(Arrays.asList(list));

                        // Categories saved by the user for the same type are appended after the
                        // built-in names without removing duplicates; a pick from the list is
                        // reported to this activity as the PickListener.
                        ArrayList<String> savedCategories = dbHelper.loadCategories(AppUtils.defaultName);
                        catList.addAll(savedCategories);
                        CategoryPickAdapter categoryPickAdapter = new CategoryPickAdapter(catList,this);
                        catRecView.setAdapter(categoryPickAdapter);
                        dialog.show();
                    } else {
                        Toast.makeText(this, " empty field", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.d("status", "date : " + dateText.getText().toString());

                }

                break;


        }
    }

    /**
     * Writes the date, derives the weekday name, then rebuilds the list and total for that day and
     * current type; all later steps read the date back from dateText, not from the argument.
     */
    public final void showDate(String date) {
        dateText.setText(date);
        DateFormat df = new SimpleDateFormat("MMMM-dd-yyyy");
        Date d = new Date();
        try {
            // When parsing fails, d keeps the current time, so the weekday shown is today's.
            d = df.parse(dateText.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
            Log.d("status", " error : " + e.getMessage());
        }
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
        String day = dayFormat.format(d);
        dayText.setText(day);

        // The day's id is the digit string from AppUtils.formatDateDigits parsed as an int, so it
        // must consist of digits and fit in an int.
        int id = Integer.parseInt(AppUtils.formatDateDigits(dateText.getText().toString()));
        Log.d("status", " date: " + date + " ,id: " + id);

        // countEntries gives how many rows the day holds; each row is then fetched by its
        // composite id rather than by one query for the whole day.
        int val = dbHelper.countEntries(id);
        String filter = AppUtils.defaultName;
        ArrayList<ReportEntry> myRecords = new ArrayList<>();
        if (val != 0) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            for (int i = 1; i <= val; i++) {
                // each record id is the date id followed by its index within that day
                String clubbedDate = "" + id + i;
                // For a day id of 1234 with three entries this queries 12341, 12342 and 12343;
                // from the tenth entry the suffix has two digits, as in 123410, and the joined
                // number must still fit in an int.
                Cursor c = db.rawQuery("select * from Details where id=" + Integer.parseInt(clubbedDate), null);

                ReportEntry item = new ReportEntry();

                c.moveToFirst();

                item.id = c.getInt(c.getColumnIndex("id"));
                item.date = c.getString(c.getColumnIndex("date"));
                item.year = c.getString(c.getColumnIndex("year"));
                item.detail = (c.getString(c.getColumnIndex("detail")));
                item.type = (c.getString(c.getColumnIndex("type")));
                item.category = (c.getString(c.getColumnIndex("category")));
                item.amount = (c.getString(c.getColumnIndex("amount")));

                // Rows of the other type are still read and then dropped, so the list and the
                // total cover only the current type.
                if (filter.equals(item.type)) {
                    myRecords.add(item);
                }
                if (!c.isClosed()) {
                    c.close();
                }
            }
            // The database is closed once, after every row's cursor has been closed inside the
            // loop.
            db.close();
        } else {
            Log.d("status", " data null with id : " + id);
        }
        records = myRecords;
        // The adapter's list is swapped by reference and then notified, so the RecyclerView
        // redraws with the new day.
        categoryAdapter.items = records;
        categoryAdapter.notifyDataSetChanged();

        // Each amount string is parsed as a whole number; amounts of 1500 and 250 give 1750, shown
        // as "1,750.00" through US grouping with exactly two decimals.
        int total = 0;
        for (int i = 0; i < records.size(); i++) {
            total += Integer.parseInt(records.get(i).amount);
        }
        NumberFormat formatter = NumberFormat.getInstance(Locale.US);
        formatter.setMinimumFractionDigits(2);
        formatter.setMaximumFractionDigits(2);
        String totalStr = formatter.format(total);
        if (AppUtils.defaultName.equals("expense")) {
            amountText.setText(getResources().getString(R.string.expense) + ": " + totalStr);
        } else {
            amountText.setText(getResources().getString(R.string.income) + ": " + totalStr);
        }
        // One fade animation of 500 ms, started after 100 ms, runs from transparent to opaque and
        // reverses forever; it is shared by the hint and the three buttons to point the user at
        // adding an entry.
        if (records.size() == 0) {
            Log.d("status", "no record found");
            blankText.setVisibility(View.VISIBLE);
            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(500); //You can manage the blinking time with this parameter
            anim.setStartOffset(100);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(Animation.INFINITE);
            blankText.startAnimation(anim);
            expenseButton.startAnimation(anim);
            incomeButton.startAnimation(anim);
            saveButton.startAnimation(anim);
        } else if (blankText.getVisibility() == View.VISIBLE) {
            blankText.setVisibility(View.GONE);
            blankText.clearAnimation();
            expenseButton.clearAnimation();
            incomeButton.clearAnimation();
            saveButton.clearAnimation();
        }

    }

    /**
     * Logs a fixed marker through Logger, ignores a null intent, and otherwise starts the intent
     * from the given activity; being static, it can be called with any BaseActivity.
     */
    public static void startActivityChecked(BaseActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Ly5/f;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
