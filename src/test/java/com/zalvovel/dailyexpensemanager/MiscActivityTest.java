/*
 * Robolectric tests of the miscellaneous screen: help pages, PDF export of a year, restore and
 * backup after a granted permission result, the thank-you, share, rate and privacy actions, and
 * the bottom navigation. Each test gets a fresh activity from start(). Permission outcomes are fed
 * straight into onRequestPermissionsResult with 0, the value of PackageManager.PERMISSION_GRANTED,
 * so no system prompt is involved.
 */
package com.zalvovel.dailyexpensemanager;

import static com.zalvovel.dailyexpensemanager.TestSupport.click;
import static com.zalvovel.dailyexpensemanager.TestSupport.clickRow;
import static com.zalvovel.dailyexpensemanager.TestSupport.save;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.zalvovel.dailyexpensemanager.activities.CalendarActivity;
import com.zalvovel.dailyexpensemanager.activities.FolderShowActivity;
import com.zalvovel.dailyexpensemanager.activities.MiscActivity;
import com.zalvovel.dailyexpensemanager.activities.PrivacyPolicyActivity;
import com.zalvovel.dailyexpensemanager.activities.TodayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import app.ui.fragments.HelpFragment;
import app.ui.fragments.RestoreFragment;
import app.ui.fragments.ThankYouFragment;

@RunWith(RobolectricTestRunner.class)
public class MiscActivityTest {
    final int year = Calendar.getInstance().get(Calendar.YEAR);
    MiscActivity activity;

    @Before
    public void start() throws Exception {
        TestSupport.forgetFileProviderRoots();
        activity = Robolectric.buildActivity(MiscActivity.class).setup().get();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_misc_layout);
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Runs one export: opens the year dialog, taps the year at row, expects the folder screen to
     * start with the new PDF's path in "recent", and returns the first page's text as
     * PdfTextExtractor reads it.
     */
    private String exportedText(int row) throws Exception {
        click(activity.findViewById(R.id.export));
        clickRow(activity.dialog.findViewById(R.id.recycler_year), row);
        Intent folder = started();
        assertEquals(FolderShowActivity.class.getName(), folder.getComponent().getClassName());
        PdfReader pdf = new PdfReader(folder.getStringExtra("recent"));
        return new PdfTextExtractor(pdf).getTextFromPage(1);
    }

    @Test
    public void helpPagesStepAndWrap() {
        click(activity.findViewById(R.id.help));
        HelpFragment help = (HelpFragment) shown();
        assertEquals(3, help.helpAdapter.getItemCount());
        // Next steps to pages 1 and 2, then wraps from the last of the three back to 0.
        for (int page : new int[]{1, 2, 0}) {
            click(help.getView().findViewById(R.id.btn_help_next));
            // Advancing the main looper two seconds lets the scroll finish before the visible
            // position is read.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            assertEquals(page, help.layoutManager.findFirstCompletelyVisibleItemPosition());
        }
        activity.onBackPressed();
        TestSupport.idle();
        assertEquals(null, shown());
    }

    @Test
    public void exportWritesTheYearsEntriesAndTotalsAsPdf() throws Exception {
        save("March-05-" + year, "income", "500");
        save("March-06-" + year, "expense", "200");
        click(activity.findViewById(R.id.export));
        RecyclerView years = activity.dialog.findViewById(R.id.recycler_year);
        // The year list holds ten years: the current one first and year - 9 last.
        assertEquals(10, years.getAdapter().getItemCount());
        assertEquals("" + year, ((adapters.YearAdapter) years.getAdapter()).years.get(0));
        assertEquals("" + (year - 9), ((adapters.YearAdapter) years.getAdapter()).years.get(9));
        // Dismissed so that exportedText can open the dialog afresh.
        activity.dialog.dismiss();
        String text = exportedText(0);
        // The row prints the date in MM-dd-yyyy form, as CalendarHelper.dateOf stores it, then
        // category, type and amount.
        assertTrue(text, text.contains("03-06-" + year + " Food expense 200"));
        assertTrue(text, text.contains("Income: 500"));
        assertTrue(text, text.contains("Expense: 200"));
        // Choosing a year also closes the dialog.
        assertFalse(activity.dialog.isShowing());
        // Row 3 is year - 3, which has no entries, so both totals are 0.
        text = exportedText(3);
        assertTrue(text, text.contains("Income: 0") && text.contains("Expense: 0"));
    }

    @Test
    public void restoreOpensTheFolderAndListsFilesThatShareAndView() throws Exception {
        click(activity.findViewById(R.id.restore));
        assertEquals(FolderShowActivity.class.getName(), started().getComponent().getClassName());
        // Written after the activity exists; the result for request code 1 then shows the download
        // folder's files, where this file is expected in row 0.
        File file = new File(activity.downloadDir, "Expense_2020.pdf");
        Files.write(file.toPath(), new byte[]{1});
        activity.onRequestPermissionsResult(1, new String[0], new int[]{0});
        TestSupport.idle();
        RecyclerView list = (RecyclerView) ((RestoreFragment) shown()).getView();
        clickRow(list, 0);
        // Tapping the row shares through a chooser whose inner intent streams the file's content
        // URI.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.zalvovel.dailyexpensemanager.provider/ExpenseManager/Expense_2020.pdf",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // The row's action control opens the file with ACTION_VIEW and grants read access to the
        // receiving app.
        click(TestSupport.row(list, 0).findViewById(R.id.file_action));
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.zalvovel.dailyexpensemanager/ExpenseManager/Expense_2020.pdf", view.getDataString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void backupCopiesTheDatabase() throws Exception {
        // Saved first so the database file exists and has a row to copy.
        save("March-05-" + year, "expense", "10");
        click(activity.findViewById(R.id.backup));
        // The test expects this toast from the click; the copy itself is triggered below by the
        // result for request code 0.
        assertEquals("Upcoming in next version", ShadowToast.getTextOfLatestToast());
        // Runs AsyncTask work inline, so BackupTask has finished by the time the looper is idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.onRequestPermissionsResult(0, new String[0], new int[]{0});
        TestSupport.idle();
        // BackupTask writes to backupDir/databases; here backupDir is the download folder plus the
        // package name.
        File copy = new File(activity.downloadDir, activity.getPackageName() + "/databases/Expense.sqlite3");
        // The copy must match the live database byte for byte.
        assertArrayEquals(Files.readAllBytes(activity.getDatabasePath("Expense.sqlite3").toPath()), Files.readAllBytes(copy.toPath()));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Backup saved"));
    }

    @Test
    public void thankYouShareRateAndPrivacyPolicy() {
        click(activity.findViewById(R.id.thank_you));
        assertTrue(shown() instanceof ThankYouFragment);
        click(activity.findViewById(R.id.share_app));
        String text = started().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The share text is the app name and its store link on separate lines.
        assertEquals("Download\nExpense Manager\nhttps://play.google.com/store/apps/details?id=com.zalvovel.dailyexpensemanager\n", text);
        click(activity.findViewById(R.id.rate_us));
        // Rate us starts an intent with the store's market URI for this package.
        assertEquals("market://details?id=com.zalvovel.dailyexpensemanager", started().getDataString());
        click(activity.findViewById(R.id.privacy_policy));
        // The policy screen is built from the intent the button started, so whatever that intent
        // carries reaches it.
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, started()).setup().get();
        assertEquals(activity.getString(R.string.privacy_policy_text), ((TextView) policy.findViewById(R.id.policy_text)).getText().toString());
    }

    @Test
    public void bottomButtonsAndBack() throws Exception {
        // The report button opens the folder screen and keeps this one open.
        click(activity.findViewById(R.id.bt_report));
        assertEquals(FolderShowActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(activity.isFinishing());
        click(activity.findViewById(R.id.bt_today));
        assertEquals(TodayActivity.class.getName(), started().getComponent().getClassName());
        // Going to the day screen finishes this activity, so start() builds a new one before the
        // next button is tried.
        assertTrue(activity.isFinishing());
        start();
        click(activity.findViewById(R.id.bt_calendar));
        assertEquals(CalendarActivity.class.getName(), started().getComponent().getClassName());
        start();
        click(activity.findViewById(R.id.thank_you));
        // Back first removes the thank-you fragment; TestSupport then checks the exit dialog.
        activity.onBackPressed();
        TestSupport.idle();
        assertEquals(null, shown());
        TestSupport.checkExitDialog(activity, () -> activity.dialog);
    }
}
