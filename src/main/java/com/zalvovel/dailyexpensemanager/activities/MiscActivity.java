/*
 * Serves the miscellaneous menu screen. The bottom buttons switch to the report, calendar and
 * today screens, and the menu rows open help or thank-you fragments, a share chooser, the store
 * page or the privacy policy. Export and restore first check AppUtils for storage permission, and
 * export then shows a ten-year picker dialog. Permission results are routed by request code to the
 * year dialog, the restore fragment or a database backup into the download folder. Back press pops
 * the fragment back stack, and shows the exit dialog only when that stack is empty.
 */
package com.zalvovel.dailyexpensemanager.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.safedk.android.utils.Logger;
import com.zalvovel.dailyexpensemanager.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import base.BaseActivity;
import adapters.BackupAdapter;
import adapters.YearAdapter;
import dialogs.CancelExitListener;
import dialogs.ExitConfirmListener;
import dialogs.RateUsListener;
import app.ui.fragments.HelpFragment;
import app.ui.fragments.RestoreFragment;
import app.ui.fragments.ThankYouFragment;
import data.BackupTask;
import app.util.AppUtils;

public class MiscActivity
  extends BaseActivity
  implements View.OnClickListener, YearAdapter.YearSelectListener, BackupAdapter.BackupSelectListener
{
  public static final int DEFAULT_CODE = 0;
  /**
   * Assigned only in the request-code-0 permission result, as the folder named after the package
   * inside downloadDir.
   */
  public File backupDir;
  public Button calendarButton;
  /**
   * downloadDir and exportDir resolve to the same folder under external storage. init creates it,
   * and the backup path relies on it existing because backupDir is made with a single-level mkdir.
   */
  public final File downloadDir = new File(Environment.getExternalStorageDirectory(), "/Download/ExpenseManager");
  public final File exportDir = new File(Environment.getExternalStorageDirectory(), "/Download/ExpenseManager");
  public Button miscButton;
  public LinearLayout miscLayout;
  /**
   * Holds whichever dialog was built last. The anonymous dismiss listeners read this field when
   * clicked, so they close the dialog stored here at that moment.
   */
  public AlertDialog dialog;
  public Button reportButton;
  /**
   * Set in init to this activity, so anonymous listeners, where this means the listener, can pass
   * the activity on.
   */
  public MiscActivity self;
  public Button todayButton;

  /**
   * Builds and shows a dialog listing the current year and the nine before it, newest first.
   * Cancel dismisses it, OK finishes the whole activity, and rate-us opens the store page before
   * dismissing.
   */
  public final void showYearDialog() {
    this.dialog = null;
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    View dialogView = getLayoutInflater().inflate(R.layout.select_year_dialog, null);
    builder.setView(dialogView);
    this.dialog = builder.create();
    RecyclerView yearRecycler = dialogView.findViewById(R.id.recycler_year);
    ArrayList<String> years = new ArrayList<>();
    // Collect the current year and the nine years before it
    for (int i = 0; i < 10; i++) {
      // Each pass parses the current date again with the MMMM-dd-yyyy pattern, so
      // AppUtils.currentDate must return that shape. If parsing fails, the calendar keeps the
      // present moment and the years still come out right.
      String today = AppUtils.currentDate();
      SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM-dd-yyyy");
      Calendar calendar = Calendar.getInstance();
      try
      {
        calendar.setTime(dateFormat.parse(today));
      }
      catch (ParseException e)
      {
        e.printStackTrace();
        Log.d("status", " error 2: " + e.getMessage());
      }
      // The year is read back as the third dash-separated part of an MM-dd-yyyy string. With a
      // current year N, i = 0 gives N and i = 9 gives N minus 9.
      calendar.add(Calendar.YEAR, -i);
      SimpleDateFormat yearFormat = new SimpleDateFormat("MM-dd-yyyy");
      
      // Stays as the literal text "null" only when the formatted string splits into fewer than
      // three parts.
      String year = "null";
      String[] dateParts = yearFormat.format(new Date(calendar.getTimeInMillis())).split("-");
      if (dateParts.length >= 3) {
        year = dateParts[2];
      }
      years.add(year);
      Log.d("status", " index :" + i + ", date : " + year);
    }

    YearAdapter yearAdapter = new YearAdapter(years, this);
    yearRecycler.setLayoutManager(new LinearLayoutManager(this));
    yearRecycler.setAdapter(yearAdapter);
    
    Button okButton = dialogView.findViewById(R.id.bt_ok);
    Button cancelButton = dialogView.findViewById(R.id.bt_cancel);
    Button rateUs = dialogView.findViewById(R.id.bt_rate_us);
    
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        dialog.dismiss();
      }
    });
    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        finish();
      }
    });
    rateUs.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        AppUtils.openPlayStore(self);
        dialog.dismiss();
      }
    });
    this.dialog.show();
  }
  
  /**
   * Wires every clickable view to onClick, marks the misc tab with the light background, and
   * creates the export folder and its parents if absent. Must run after setContentView, since
   * every lookup reads the activity_misc layout.
   */
  public final void init() {
    self = this;

    this.miscButton = findViewById(R.id.bt_misc);
    this.todayButton = findViewById(R.id.bt_today);
    this.miscLayout = findViewById(R.id.l_bt_misc);
    this.reportButton = findViewById(R.id.bt_report);
    this.calendarButton = findViewById(R.id.bt_calendar);

    findViewById(R.id.help).setOnClickListener(this);
    findViewById(R.id.export).setOnClickListener(this);
    findViewById(R.id.backup).setOnClickListener(this);
    findViewById(R.id.restore).setOnClickListener(this);
    findViewById(R.id.rate_us).setOnClickListener(this);
    findViewById(R.id.thank_you).setOnClickListener(this);
    findViewById(R.id.share_app).setOnClickListener(this);
    findViewById(R.id.privacy_policy).setOnClickListener(this);

    miscLayout.setBackgroundResource(R.drawable.btn_light);
    miscButton.setOnClickListener(this);
    todayButton.setOnClickListener(this);
    reportButton.setOnClickListener(this);
    calendarButton.setOnClickListener(this);

    if (!exportDir.exists()) exportDir.mkdirs();
  }
  
  @Override
  public final void onBackPressed() {
    FragmentManager supportFragmentManager = getSupportFragmentManager();
    // With no fragment on the stack, the exit dialog is built, and each of its three buttons gets
    // a listener class that receives this activity.
    if (supportFragmentManager.getBackStackEntryCount() == 0) {
      this.dialog = null;
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      View dialogView = getLayoutInflater().inflate(R.layout.exit_dialog_alert, null);
      
      builder.setView(dialogView);
      this.dialog = builder.create();
      Button okButton = dialogView.findViewById(R.id.bt_ok);
      Button cancelButton = dialogView.findViewById(R.id.bt_cancel);
      Button rateUs = dialogView.findViewById(R.id.bt_rate_us);
      
      cancelButton.setOnClickListener(new CancelExitListener(this));
      okButton.setOnClickListener(new ExitConfirmListener(this));
      rateUs.setOnClickListener(new RateUsListener(this));
      
      this.dialog.show();
    } else {
      // Otherwise only the top fragment is removed, revealing the menu beneath it.
      supportFragmentManager.popBackStack();
    }
  }
  
  @Override
  public void onClick(View view)
  {
    Intent intent;
    // Every branch returns, and ids not listed fall to default and do nothing. Calendar and today
    // replace this screen, so finish follows their launch, while report and privacy policy leave
    // it on the stack.
    switch (view.getId()) {
    default: 
      return;
    case R.id.bt_report: 
      intent = new Intent(this, FolderShowActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      safeStartActivity(this, intent);
      return;
    case R.id.bt_calendar: 
      safeStartActivity(this, new Intent(this, CalendarActivity.class));
      finish();
      return;
    case R.id.bt_today: 
      safeStartActivity(this, new Intent(this, TodayActivity.class));
      finish();
      return;
    case R.id.help: 
      showFragment(new HelpFragment());
      return;
    case R.id.backup: 
      Toast.makeText(this, "Upcoming in next version", Toast.LENGTH_SHORT).show();
      return;
    case R.id.restore: 
      // The boolean from AppUtils.requestStoragePermission alone picks the branch. When it is
      // false, only a toast is shown here.
      if (AppUtils.requestStoragePermission(this))
      {
        intent = new Intent(this, FolderShowActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        safeStartActivity(this, intent);
        return;
      }
      Toast.makeText(this, "External storage permission needed", Toast.LENGTH_SHORT).show();
      return;
    case R.id.export: 
      if (AppUtils.requestStoragePermission(this))
      {
        showYearDialog();
        return;
      }
      Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
      return;
    case R.id.rate_us: 
      AppUtils.openPlayStore(this);
      // Besides opening the store page, logs the month name AppUtils returns for index 0.
      Log.d("status", "month : " + AppUtils.getMonthName(0));
      return;
    case R.id.thank_you:
      showFragment(new ThankYouFragment());
      return;
    case R.id.share_app: 
      try
      {
        // Sends plain text made of the app name and a store link built from this package name
        // through a chooser. Any exception is shown as its message in a toast.
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("text/plain");
        String shareText = "Download\n" + getResources().getString(R.string.app_name) + "\n";
        shareIntent.putExtra("android.intent.extra.TEXT", shareText + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n");
        safeStartActivity(this, Intent.createChooser(shareIntent, "choose one"));
        return;
      }
      catch (Exception e)
      {
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        return;
      }
    case R.id.privacy_policy: 
      safeStartActivity(this, new Intent(this, PrivacyPolicyActivity.class));
      return;
    }
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_misc);

    // Asks for both storage permissions under request code 3 before init runs. The result callback
    // handles only codes 0, 1 and 2, so the answer to this request reaches the default branch and
    // returns.
    ActivityCompat.requestPermissions(this, new String[] {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    }, 3);

    init();
  }
  
  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Each code checks only the first grant result, and an empty result array counts as denied.
    switch (requestCode) {
    default: 
      return;
    case 2: 
      if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
      {
        showYearDialog();
        return;
      }
      Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
      return;
    case 1: 
      if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
      {
        showFragment(new RestoreFragment(this, this));
        return;
      }
      Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
      return;
    // Code 0 breaks out of the switch to run the backup below.
    case 0:
      break;
    }
    if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
    {
      // backupDir is created one level deep if missing. If it already exists, an earlier
      // databases/Expense.sqlite3 copy inside it is deleted first, and then BackupTask runs with
      // the backup and export folders.
      backupDir = new File(downloadDir, getPackageName());
      File file = new File(backupDir, "databases/Expense.sqlite3");
      if (!backupDir.exists()) {
        backupDir.mkdir();
      } else if (file.exists()) {
        file.delete();
        Log.d("status", "deleted ");
      }
      new BackupTask(this, backupDir, exportDir).execute();
      return;
    }

    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
  }
  
  /**
   * Every fragment is added under one back-stack name, the FragmentManager's class name.
   * popBackStackImmediate with flags 0 pops the entries above that name and returns whether
   * anything was popped. Only when nothing was popped does the new fragment replace
   * main_misc_layout, with enter, exit and pop animations.
   */
  public final void showFragment(Fragment fragment) {
    String stackName = getSupportFragmentManager().getClass().getName();
    FragmentManager fragmentManager = getSupportFragmentManager();
    if (!fragmentManager.popBackStackImmediate(stackName, 0)) {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
      transaction.replace(R.id.main_misc_layout, fragment);
      transaction.addToBackStack(stackName);
      transaction.commit();
    }
  }
  
  @Override
  public final void onBackupSelect(String fileName) {
    AppUtils.shareFile(this, fileName);
  }
  
  /**
   * Opens a file in another app through a FileProvider content URI whose authority is the package
   * name, so the provider must be declared with that authority. The MIME type comes from the URI's
   * extension and is null for an unknown one. The read grant lets the receiving app open the URI.
   */
  @Override
  public final void openFile(File file) {
    Intent intent = new Intent("android.intent.action.VIEW");
    Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName(), file);
    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
    intent.setDataAndType(uri, mimeType);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    safeStartActivity(this, intent);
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
