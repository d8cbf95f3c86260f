/*
 * Long-pressing a row marks that entry checked, redraws the list and adds its path to
 * selectedPaths only once, leaving SelectFileActivity.selectedFiles untouched.
 */
package com.dortavel.library.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dortavel.library.entity.SelFileSimpleFileInfoEntity;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener{
    final OtherFragment fragment;
    ItemLongClickListener(final OtherFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
    	SelFileSimpleFileInfoEntity file = fragment.files.get(position);
        file.setChecked(true);
        fragment.adapter.notifyDataSetChanged();
        if(!fragment.selectedPaths.contains(file.getPath()))
        	fragment.selectedPaths.add(file.getPath());
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
