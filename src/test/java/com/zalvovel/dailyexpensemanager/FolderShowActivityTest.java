/*
 * Robolectric tests of the folder screen over the export folder on emulated external storage:
 * listing, the recent-file fragment, sharing through a chooser, the interstitial gate before
 * sharing, and deleting one or all files. Each test starts with two one-byte PDFs and an empty sub
 * folder. The sub folder lets the assertions tell file handling apart from directory handling.
 */
package com.zalvovel.dailyexpensemanager;

import static com.zalvovel.dailyexpensemanager.TestSupport.click;
import static com.zalvovel.dailyexpensemanager.TestSupport.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.zalvovel.dailyexpensemanager.activities.FolderShowActivity;
import com.zalvovel.dailyexpensemanager.promotions.Promotion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import appconfig.AppConfig;
import fragments.FolderFragment;
import unityads.UnityAdsManager;

@RunWith(RobolectricTestRunner.class)
public class FolderShowActivityTest {
    /**
     * The folder the screen is expected to list; parentPath must show this exact absolute path.
     */
    final File folder = new File(Environment.getExternalStorageDirectory(), "/Download/ExpenseManager");
    File first, second;

    @Before
    public void files() throws Exception {
        TestSupport.forgetFileProviderRoots();
        // mkdirs also creates the folder itself; the empty sub folder must never be listed or
        // deleted as a file.
        new File(folder, "sub").mkdirs();
        first = new File(folder, "Expense_2024.pdf");
        second = new File(folder, "Expense_2025.pdf");
        Files.write(first.toPath(), new byte[]{1});
        Files.write(second.toPath(), new byte[]{2});
    }

    private FolderShowActivity start(Intent intent) {
        return Robolectric.buildActivity(FolderShowActivity.class, intent).setup().get();
    }

    /**
     * The started activity is the chooser, whose EXTRA_INTENT holds the actual share intent;
     * returns null when nothing was started.
     */
    private Intent shared(FolderShowActivity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return chooser == null ? null : chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void listsTheFolderFilesAndMarksTheRecentOne() {
        FolderShowActivity activity = start(new Intent().putExtra("recent", second.getAbsolutePath()));
        assertEquals(folder.getAbsolutePath(), activity.parentPath.getText().toString());
        // Two rows, not three: the sub folder is not listed.
        assertEquals(2, activity.folderAdapter.getItemCount());
        assertEquals(second.getAbsolutePath(), activity.folderAdapter.recent);
        FolderFragment recent = (FolderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_layout);
        assertEquals("Expense_2025.pdf", ((TextView) recent.getView().findViewById(R.id.recent_name)).getText().toString());
        // Back removes the recent-file fragment but leaves the activity running.
        activity.onBackPressed();
        TestSupport.idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.main_layout));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void openingBeforeTheFolderExistsListsNoFiles() {
        // Contents go first because File.delete removes a directory only when it is empty.
        new File(folder, "sub").delete();
        first.delete();
        second.delete();
        folder.delete();
        assertEquals(0, start(null).folderAdapter.getItemCount());
    }

    @Test
    public void tappingAFileSharesItWithTheDefaultOrPromotionText() {
        FolderShowActivity activity = start(null);
        // The row is found by indexOf, so the test does not depend on the listing order.
        int row = activity.folderAdapter.files.indexOf(first);
        clickRow(activity.folderList, row);
        Intent share = shared(activity);
        // The stream is a content URI for the file under the app's provider, not a plain file
        // path.
        assertEquals("content://com.zalvovel.dailyexpensemanager.provider/ExpenseManager/Expense_2024.pdf",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals("Share it with your near and dear ones \n", share.getStringExtra(Intent.EXTRA_TEXT));
        // A promotion's share text replaces the default; the promotion is cleared at the end so
        // later code sees the default again.
        AppConfig.getInstance().promotion = new Promotion();
        AppConfig.getInstance().promotion.shareText = "Try it";
        clickRow(activity.folderList, row);
        assertEquals("Try it", shared(activity).getStringExtra(Intent.EXTRA_TEXT));
        AppConfig.getInstance().promotion = null;
    }

    @Test
    public void sharingWaitsForTheInterstitialToClose() {
        FolderShowActivity activity = start(null);
        // The looper is idled first; the test expects the interstitial to be marked loaded
        // afterwards.
        TestSupport.idle();
        UnityAdsManager ads = UnityAdsManager.getInstance();
        assertTrue(ads.interstitialLoaded);
        // Opening a file goes through AdManager.showAd: the flag clears at once, and the chooser
        // starts only after the show ends, which happens on the next idle.
        activity.folderAdapter.listener.openFile(first.getAbsolutePath());
        assertFalse(ads.interstitialLoaded);
        assertNull(shadowOf(activity).getNextStartedActivity());
        TestSupport.idle();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aRowsDeleteControlRemovesThatFile() {
        FolderShowActivity activity = start(null);
        click(TestSupport.row(activity.folderList, 0).findViewById(R.id.file_action));
        assertEquals(1, activity.folderAdapter.getItemCount());
        // Either file may be in row 0, so the check is that exactly one of the two remains.
        assertTrue(first.exists() != second.exists());
    }

    @Test
    public void deleteAllAsksThenRemovesEveryFile() {
        FolderShowActivity activity = start(null);
        click(activity.findViewById(R.id.delete_all));
        // The confirm dialog names the folder being emptied.
        assertEquals(folder.getAbsolutePath(), ((TextView) activity.deleteDialog.findViewById(R.id.delete_list_name)).getText().toString());
        click(activity.deleteDialog.findViewById(R.id.btn_cancel_category));
        assertFalse(activity.deleteDialog.isShowing());
        assertTrue(first.exists() && second.exists());
        click(activity.findViewById(R.id.delete_all));
        click(activity.deleteDialog.findViewById(R.id.btn_delete));
        assertFalse(activity.deleteDialog.isShowing());
        assertFalse(first.exists() || second.exists());
        assertEquals(0, activity.folderAdapter.getItemCount());
        // The empty sub folder survives, which shows only files were deleted, since File.delete
        // would have removed an empty directory too.
        assertTrue(new File(folder, "sub").exists());
    }
}
