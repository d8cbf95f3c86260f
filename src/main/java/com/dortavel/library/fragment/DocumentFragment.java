/*
 * Finds office and PDF documents on external storage and lists them. When the view is created, it
 * attaches a FolderAdapter over the files list and starts a background thread. The thread queries
 * MediaStore for every external file, keeps the paths whose extension marks them as a document and
 * that still exist, and stores the result in files. It then posts message 2 to an inner handler
 * built around this fragment, which runs on the main thread.
 */
package com.dortavel.library.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dortavel.library.R;
import com.dortavel.library.adapter.FolderAdapter;
import com.dortavel.library.entity.SelFileFolderEntity;
import com.dortavel.library.file.FileSizeFormatter;
import com.dortavel.library.widget.SelFileEmptyView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocumentFragment extends Fragment {
    private View rootView;
    SelFileEmptyView emptyView;
    ListView listView;
    /**
     * The message code the scan thread posts to innerHandler when it finishes.
     */
    private final int messageWhat = 2;
    Handler handler;
    FolderAdapter adapter;
    List<SelFileFolderEntity> files = new ArrayList<SelFileFolderEntity>();
    /**
     * Created at field initialization, so it is tied to the thread that constructs the fragment,
     * normally the main thread.
     */
    private Handler innerHandler = new DocumentFragmentHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_file, null);
        initViews();
        startScan();
        return rootView;
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.lv_pic);
        emptyView = (SelFileEmptyView) rootView.findViewById(R.id.view_empty);
    }

    /**
     * Without mounted external storage, no adapter is attached and no scan starts, so the list
     * stays empty.
     */
    private void startScan() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        adapter = new FolderAdapter(getActivity(),files,innerHandler);
        listView.setAdapter(adapter);
        // Clears the list and redraws before the thread starts, so entries from an earlier scan
        // are removed first.
        files.clear();
        adapter.notifyDataSetChanged();
        new ScanThread().start();
    }
    class ScanThread extends Thread {
        @Override
        public void run() {
            // Assigns a new list to the field instead of filling the one passed to the adapter;
            // the handler message is the only signal that this assignment has happened.
            files = scanFiles();
            innerHandler.sendEmptyMessage(messageWhat);

        }
    }
    private List<SelFileFolderEntity> scanFiles() {
        List<SelFileFolderEntity> files = new ArrayList<SelFileFolderEntity>();
        Cursor cursor = null;
        try {
            // Only _ID, DATA and SIZE are requested with no selection, so every external file is
            // read and filtering is done in Java.
            cursor = getActivity().getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[] {
                    MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.SIZE }, null, null, null);

            int indexPath = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int indexSize = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
            // An exception inside this loop ends the scan but still returns the documents found up
            // to that point, because the catch sits outside the loop.
            while (cursor.moveToNext()) {
                String path = cursor.getString(indexPath);


                if (isDocumentFile(path)) {
                    File f = new File(path);
                    // MediaStore can still list files that have been deleted from disk, so rows
                    // without a file are skipped.
                    if (!f.exists()) {
                        continue;
                    }
                    SelFileFolderEntity file = new SelFileFolderEntity();
                    file.FolderName = f.getName();
                    file.ImageUrl = path;
                    file.size = cursor.getLong(indexSize);
                    // The raw byte count goes in size and the formatted text in fileSize, so both
                    // sorting and display are possible.
                    file.fileSize = FileSizeFormatter.format(cursor.getLong(indexSize));
                    file.fileEditDate = f.lastModified();
                    files.add(file);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return files;
    }

    /**
     * Matches the file suffix case-insensitively, so "Report.PDF" is accepted while "notes.txt"
     * and "archive.docx.bak" are not.
     */
    public static boolean isDocumentFile(String path) {
        String lowercasePath = path.toLowerCase();
        boolean isDoc = lowercasePath.endsWith(".doc") || lowercasePath.endsWith(".docx");
        boolean isExcel = lowercasePath.endsWith(".xls") || lowercasePath.endsWith(".xlsx");
        boolean isPPT = lowercasePath.endsWith(".ppt") || lowercasePath.endsWith(".pptx");
        boolean isPDF = lowercasePath.endsWith(".pdf");
        return isDoc || isExcel || isPPT || isPDF ;
    }

    /**
     * Stores an outer handler, which is kept separately from innerHandler; the scan only posts to
     * innerHandler.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
