/*
 * Opens the picture screen for a tapped folder row via Navigator.startPictureActivity, passing the
 * folder's bucketId and request code 1002.
 */
package com.dortavel.library.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dortavel.library.entity.SelFileFolderEntity;
import com.dortavel.library.file.Navigator;

class PicFolderClickListener implements AdapterView.OnItemClickListener{

    final PicFragment fragment;
    PicFolderClickListener(final PicFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes fragment.folders, the same list the handler hands to the adapter.
        SelFileFolderEntity folder = fragment.folders.get(position);
        Navigator.startPictureActivity(fragment.getActivity(),folder.bucketId, 1002);
    }
}
