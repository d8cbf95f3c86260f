/*
 * Long-pressing an upload row opens the cancel-upload dialog for that record. A record with score
 * 1 is refused with a toast instead. Returning true consumes the long press, so no ordinary click
 * follows it.
 */
package com.dortavel.fragment.groupfile;

import android.view.View;
import android.widget.AdapterView;

import com.dortavel.util.ActivityNavigator;

class FileLongClickListener implements AdapterView.OnItemLongClickListener {
    final GroupFileUploadFragment fragment;

    FileLongClickListener(GroupFileUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A null or empty list makes the press a no-op, but it is still consumed.
        if (fragment.uploadList != null && fragment.uploadList.size() > 0) {
            if (fragment.uploadList.get(position).getScore() == 1) {
                ActivityNavigator.showToast(fragment.getActivity(), "上传中的文件不能操作");
            } else {
                fragment.showCancelUploadDialog(fragment.uploadList.get(position));
            }
        }
        return true;
    }
}
