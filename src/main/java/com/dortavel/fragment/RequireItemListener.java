/*
 * Click handler for the demand list. A tap opens the item through LoadingDialogHelper with its
 * DemandId and the fragment's requireType. A long press records the item's id and position on the
 * fragment and shows the choice dialog.
 */
package com.dortavel.fragment;

import android.view.View;

import com.dortavel.entity.HouseRequireItemEntity;
import com.dortavel.module.HouseRequireAdapter;
import com.dortavel.util.LoadingDialogHelper;

class RequireItemListener implements HouseRequireAdapter.OnRequireItemClickListener {
    final HouseRequireFragment fragment;

    RequireItemListener(HouseRequireFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Negative positions are ignored, so such a tap does nothing.
        if(position >= 0) {
            HouseRequireItemEntity item = this.fragment.adapter.getItems().get(position);
            LoadingDialogHelper loader = new LoadingDialogHelper(this.fragment.getActivity());
            loader.load(item.DemandId, this.fragment.requireType);
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        if(position < 0) {
            // Returning false leaves the long press unconsumed.
            return false;
        } else {
            // Both values are stored before the dialog appears because RequireDemandSelectListener
            // and RequireDeleteObserver read them after the user picks an option.
            this.fragment.pressedDemandId = this.fragment.adapter.getItems().get(position).DemandId;
            this.fragment.pressedPosition = position;
            this.fragment.choiceDialog.show();
            return true;
        }
    }
}
