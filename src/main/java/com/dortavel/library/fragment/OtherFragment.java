/*
 * Lists the entries of one storage folder at a time and keeps the folders opened so far on a
 * stack, drawn as a row of crumbs. Opening or leaving a folder clears the shown list and starts a
 * ScanThread on the new path. The thread builds entities off the main thread; if it is still the
 * newest scan, it stores them in scannedFiles and sends message 2 to innerHandler. A newer
 * loadPath replaces scanThread and drops a queued message 2 under the same lock, so a scan that
 * has been replaced does not deliver its result.
 */
package com.dortavel.library.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavel.library.R;
import com.dortavel.library.adapter.FileListAdapter;
import com.dortavel.library.entity.SelFileSimpleFileInfoEntity;
import com.dortavel.library.file.FileUtils;
import com.dortavel.library.widget.SelFileEmptyView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Browses the storage by folder: a tap on a folder opens it (the path bar above shows where the
 * user is), a tap on a file selects it; back goes up one folder until the root.
 */
public class OtherFragment extends Fragment {
    private View rootView;
    SelFileEmptyView emptyView;
    ListView listView;
    HorizontalScrollView scrollView;
    private LinearLayout pathLayout;
    Handler handler;
    FileListAdapter adapter;
    /**
     * The adapter's own backing list: loadPath empties it and redraws, so the old folder vanishes
     * at once.
     */
    List<SelFileSimpleFileInfoEntity> files = new ArrayList<SelFileSimpleFileInfoEntity>();
    /**
     * Latest finished scan. The scan thread replaces it as a whole while holding the fragment's
     * lock and never touches files.
     */
    List<SelFileSimpleFileInfoEntity> scannedFiles = new ArrayList<SelFileSimpleFileInfoEntity>();
    /**
     * Absolute paths the scanner marks as checked. loadPath empties it, so changing folder drops
     * the selection.
     */
    List<String> selectedPaths = new ArrayList<String>();
    /**
     * Folders opened so far, root at the bottom; the top is the current folder.
     */
    Stack<String> pathStack = new Stack<String>();
    /**
     * The newest scan; a thread that finds it has been replaced discards its own list.
     */
    ScanThread scanThread;
    private final Handler innerHandler = new OtherFragmentHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_file, null);
        listView = (ListView) rootView.findViewById(R.id.lv_pic);
        emptyView = (SelFileEmptyView) rootView.findViewById(R.id.view_empty);
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.hsv_path);
        pathLayout = (LinearLayout) rootView.findViewById(R.id.llyt_path);
        scrollView.setVisibility(View.VISIBLE);
        adapter = new FileListAdapter(getActivity(), files);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FileItemClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        // Without mounted external storage no scan runs and the stack stays empty, so the list
        // stays empty and getCurrentPath falls back to rootPath.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            pushPath(FileUtils.rootPath);
            scanThread = new ScanThread(FileUtils.rootPath);
            scanThread.start();
        }
        return rootView;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public String getCurrentPath() {
        return pathStack.isEmpty() ? FileUtils.rootPath : pathStack.peek();
    }

    /**
     * Goes up one folder and returns false; at the first folder returns true, the page may close.
     */
    public boolean canExit() {
        // Example: stack [root, root/A, root/A/B] pops B, reloads root/A and returns false; with
        // only root left, or nothing, nothing is popped and the caller may close.
        if (pathStack.size() <= 1) {
            return true;
        }
        pathStack.pop();
        loadPath(pathStack.peek());
        return false;
    }

    /**
     * Only records the folder and redraws the crumbs; the caller must start the scan itself, as
     * onCreateView does.
     */
    void pushPath(String path) {
        pathStack.push(path);
        updatePathBar();
    }

    /**
     * Shows the folder at the top of the path stack again.
     */
    void loadPath(String path) {
        // Clearing before the scan starts keeps the old folder's entries and selection from
        // showing while the new one is read.
        files.clear();
        selectedPaths.clear();
        adapter.notifyDataSetChanged();
        updatePathBar();
        // Swapping scanThread and removing a queued message 2 under the lock the thread also takes
        // before delivering keeps any older scan from delivering after this point.
        synchronized (this) {
            innerHandler.removeMessages(2);
            scanThread = new ScanThread(path);
        }
        scanThread.start();
    }

    private void updatePathBar() {
        // Before onCreateView has found the layout there is nothing to draw.
        if (pathLayout == null) {
            return;
        }
        pathLayout.removeAllViews();
        // A Stack iterates from bottom to top, so the crumbs read root first and the current
        // folder last.
        for (String path : pathStack) {
            TextView crumb = new TextView(getActivity());
            crumb.setText(FileUtils.getFileName(path) + " >");
            crumb.setPadding(10, 10, 10, 10);
            // The tag carries the crumb's full path for its click listener.
            crumb.setTag(path);
            crumb.setOnClickListener(new BreadcrumbClickListener(this));
            pathLayout.addView(crumb);
        }
        // Posted rather than run now, so it runs after the crumbs just added have reached the
        // view.
        scrollView.post(new ScrollToEndRunnable(this));
    }

    class ScanThread extends Thread {
        private final String path;

        ScanThread(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            List<SelFileSimpleFileInfoEntity> list = new ArrayList<SelFileSimpleFileInfoEntity>();
            // listFiles gives null when the path is not a readable directory; the scan then
            // delivers an empty list.
            File[] children = new File(path).listFiles();
            if (children != null) {
                for (File child : children) {
                    if (FileUtils.isHiddenFile(child.getName())) {
                        continue;
                    }
                    SelFileSimpleFileInfoEntity entity = new SelFileSimpleFileInfoEntity();
                    entity.setName(child.getName());
                    entity.setPath(child.getAbsolutePath());
                    entity.setCreateTime(child.lastModified());
                    entity.setFileSize(FileUtils.getFileCount(child));
                    entity.setFileType(child.isDirectory() ? FileUtils.FileType.TYPE_FOLDER : FileUtils.getFileType(child.getAbsolutePath()));
                    // An entry stays ticked if its path is in selectedPaths when the scan reaches
                    // it.
                    entity.setChecked(selectedPaths.contains(child.getAbsolutePath()));
                    list.add(entity);
                }
            }
            synchronized (OtherFragment.this) {
                // A newer loadPath has replaced this thread, so this list is dropped.
                if (scanThread != this) {
                    return;
                }
                scannedFiles = list;
                innerHandler.sendEmptyMessage(2);
            }
        }
    }
}
