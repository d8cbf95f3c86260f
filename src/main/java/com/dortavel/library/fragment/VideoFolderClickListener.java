/*
 * Opens the file screen for a tapped media folder via Navigator.startFileActivity, passing its
 * bucketId, a type value picked from fileType, and request code 1002.
 */
package com.dortavel.library.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dortavel.library.entity.SelFileFolderEntity;
import com.dortavel.library.file.Navigator;

class VideoFolderClickListener implements AdapterView.OnItemClickListener {
    final VideoFragment fragment;

    VideoFolderClickListener(final VideoFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SelFileFolderEntity folder = fragment.videos.get(position);
        // fileType 1, set on audio folders, passes 3; fileType 2, set on video folders, passes 2;
        // any other value opens nothing.
        switch (folder.fileType){
            case 1:
                Navigator.startFileActivity(fragment.getActivity(),folder.bucketId, 3, 1002);
                break;
            case 2:
                Navigator.startFileActivity(fragment.getActivity(),folder.bucketId, 2, 1002);
                break;
        }
    }
}
