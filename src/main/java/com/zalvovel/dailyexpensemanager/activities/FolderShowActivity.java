/*
 * Lists the regular files of the ExpenseManager folder under Download on external storage, and
 * lets the user share, delete or clear them. init reads an optional "recent" file name from the
 * intent and passes it with the file list to BackupAdapter, which calls back openFile and
 * deleteFile. It also opens a FolderFragment for that name when one is given. Sharing goes through
 * AppUtils.shareFile, and single deletes are handed to FileActionHelper.runAction. The delete-all
 * icon opens a confirmation dialog that names the folder path and is handled by the delete
 * listeners.
 */
package com.zalvovel.dailyexpensemanager.activities;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvovel.dailyexpensemanager.R;

import java.io.File;
import java.util.ArrayList;

import fragments.FolderFragment;
import app.util.AppUtils;

import listeners.DeleteCancelListener;
import listeners.DeleteConfirmListener;

import adapters.BackupAdapter;

import base.BaseActivity;
import base.FileActionHelper;

public class FolderShowActivity extends BaseActivity implements BackupAdapter.BackupSelectListener,View.OnClickListener{

    public static final int DEFAULT_MODE = 0;

    public RecyclerView folderList;
    public TextView parentPath;

    public BackupAdapter folderAdapter;
    public AlertDialog deleteDialog;

    /**
     * The fixed folder that the list reads; its absolute path is also shown above the list.
     */
    public final File rootFolder = new File(Environment.getExternalStorageDirectory(), "/Download/ExpenseManager");

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_show);
        init();

    }

    public final void init(){
        // Empty unless the intent carries a "recent" extra; the adapter receives it either way,
        // but the fragment opens only for a non-empty name.
        String recentFile = "";
        if (getIntent()!=null && getIntent().hasExtra("recent")){
            recentFile  = getIntent().getStringExtra("recent");
        }
        parentPath = findViewById(R.id.parent_path);
        folderList = (RecyclerView) findViewById(R.id.rec_folder_item);

        ((ImageView) findViewById(R.id.delete_all)).setOnClickListener(this);

        parentPath.setText(rootFolder.getAbsolutePath());

        // The file list is read once, when the adapter is built.
        folderAdapter = new BackupAdapter(this, getFolderFiles(),recentFile,this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        folderList.setLayoutManager(layoutManager);
        folderList.setAdapter(folderAdapter);

        if (!recentFile.isEmpty()){
            showFragment(new FolderFragment(recentFile));
        }

    }

    @Override
    public final void openFile(String fileName) {
        AppUtils.shareFile(this,fileName);
    }

    @Override
    public final void deleteFile(File fileName) {
        // The delete is wrapped as a lambda and handed to FileActionHelper with this activity
        // instead of being called here directly.
        FileActionHelper.getInstance().runAction(
                this,
                () -> fileName.delete()
        );
    }

    public final void showFragment(Fragment fragment) {
        // Every call uses the same back-stack name, the FragmentManager's class name.
        String stackName = getSupportFragmentManager().getClass().getName();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With flag 0, popBackStackImmediate pops the entries above the named one and keeps it. If
        // that popped anything, no new fragment is added; otherwise this one replaces
        // main_layout's content and is pushed under the name.
        if (!fragmentManager.popBackStackImmediate(stackName, 0)) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
            transaction.replace(R.id.main_layout, fragment);
            transaction.addToBackStack(stackName);
            transaction.commit();
        }

    }
    /**
     * Returns only regular files and skips subfolders. listFiles gives null when the folder does
     * not exist, which lists no files.
     */
    public final ArrayList<File> getFolderFiles() {
        ArrayList<File> inFiles = new ArrayList<File>();
        File[] files = rootFolder.listFiles();
        if (files == null) files = new File[0];
        Log.d("Files", "Size1: " + files.length);
        for (File file : files) {
            if (file.isFile()) {
                inFiles.add(file.getAbsoluteFile());
            }


        }
        return inFiles;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.delete_all) {
            // The dialog shows the folder path rather than a single file name.
            String fileName = rootFolder.getAbsolutePath();
            deleteDialog = null;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            View alertLayout = this.getLayoutInflater().inflate(R.layout.delete_list_view, null);
            builder.setView(alertLayout);
            deleteDialog = builder.create();
            TextView fileNameTxt = (TextView) alertLayout.findViewById(R.id.delete_list_name);
            fileNameTxt.setText(fileName);
            Button deleteButton, cancelButton;
            deleteButton = (Button) alertLayout.findViewById(R.id.btn_delete);
            cancelButton = (Button) alertLayout.findViewById(R.id.btn_cancel_category);
            // Both buttons get this activity, and the listeners carry out the cancel and confirm
            // actions.
            cancelButton.setOnClickListener(new DeleteCancelListener(this));
            deleteButton.setOnClickListener(new DeleteConfirmListener(this));

            deleteDialog.show();

        }
    }
}
