package com.dortavel.fragment.group;

import com.dortavel.widget.dialog.SelectMoreDialog;

/**
 * Handles the choice in the more-actions dialog for one entry. position is fixed when the listener
 * is built.
 */
class DynamicPopupListener implements SelectMoreDialog.OnSelectListener {
    final BigGroupDynamicFragment fragment;
    final int position;

    DynamicPopupListener(BigGroupDynamicFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onItemSelected(int index) {
        // The dialog is closed whatever is chosen. Index 0 deletes the entry at position, and any
        // other index only closes.
        if (fragment.actionDialog.isShowing()) {
            fragment.actionDialog.dismiss();
        }
        switch (index) {
            case 0:
                fragment.getPresenter().deleteStoredDynamic(position);
                break;
            case 1:
                if (fragment.actionDialog.isShowing()) {
                    fragment.actionDialog.dismiss();
                }
                break;
        }
    }
}
