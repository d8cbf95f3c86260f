/*
 * Handles taps on rows of an OtherFragment listing. Tapping a file toggles its checked state and
 * mirrors that in the fragment's selectedPaths and in the shared static
 * SelectFileActivity.selectedFiles. Tapping a folder clears the listing, pushes the folder's path
 * and starts a new ScanThread to refill files. After a file toggle, the adapter receives the list
 * again and message 1 goes to the fragment's handler.
 */
package com.dortavel.library.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dortavel.library.entity.SelFileFolderEntity;
import com.dortavel.library.ui.SelectFileActivity;

import java.io.File;

class FileItemClickListener implements AdapterView.OnItemClickListener{

    final OtherFragment fragment;
    FileItemClickListener(final OtherFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Positions past the end of files are ignored; this can happen once files has been cleared
        // for a new scan.
        if (position >= fragment.files.size()) {
            return;
        }
        String path = fragment.files.get(position).getPath();
        File file = new File(path);
        if (file.isFile()) {// 是文件，选择文件
            if (!fragment.isAdded()) {
                return;
            }
            
            // 1024*1024*1024 is 1,073,741,824 bytes; a larger file cannot be toggled, and the tap
            // returns before any redraw or message.
            if (fragment.files.get(position).getFileSize() > 1024*1024*1024) {
            	return;
            } else {
            	if (!fragment.files.get(position).isChecked()) {
            		// When selectedFiles already holds 5 or more entries, the tap changes nothing.
            		if (SelectFileActivity.selectedFiles.size() >= 5) {
            			return;
            		}
            		fragment.selectedPaths.add(fragment.files.get(position).getPath());
            		fragment.files.get(position).setChecked(true);
            		// ImageUrl and path both receive the file's path; deselection below finds the
            		// entry by matching ImageUrl.
            		SelFileFolderEntity selFolder = new SelFileFolderEntity();
            		selFolder.ImageUrl = fragment.files.get(position).getPath();
            		selFolder.size = fragment.files.get(position).getFileSize();
            		selFolder.path = fragment.files.get(position).getPath();
            		selFolder.FolderName = fragment.files.get(position).getName();
            		selFolder.fileEditDate = fragment.files.get(position).getCreateTime();
            		SelectFileActivity.selectedFiles.add(selFolder);
            		
                } else {
                	fragment.selectedPaths.remove(fragment.files.get(position).getPath());
                	fragment.files.get(position).setChecked(false);
                	if(SelectFileActivity.selectedFiles != null){
                    	for (int i = 0; i < SelectFileActivity.selectedFiles.size(); i++) {
                			if(SelectFileActivity.selectedFiles.get(i).ImageUrl.equals(fragment.files.get(position).getPath()))
                				SelectFileActivity.selectedFiles.remove(i);
                		}
                    }
                }
			}
            fragment.adapter.setEntities(fragment.files);
            if(fragment.handler != null){
            	fragment.handler.sendEmptyMessage(1);
            }

        } else {
            // Entering a folder resets selectedPaths, while SelectFileActivity.selectedFiles keeps
            // its entries.
            fragment.files.clear();
            fragment.selectedPaths.clear();
            fragment.pushPath(path);
            fragment.scanThread = fragment.new ScanThread(path);
            fragment.scanThread.start();
        }

    }
}
