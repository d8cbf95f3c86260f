package com.dortavel.fragment.group;

import com.dortavel.widget.dialog.SelectMoreDialog;

/**
 * Handles the choice in the more-actions dialog for one stored post. baseId is fixed when the
 * listener is built.
 */
class DynamicPopupListener implements SelectMoreDialog.OnSelectListener {
    final BigGroupDynamicFragment fragment;
    final int baseId;

    DynamicPopupListener(BigGroupDynamicFragment fragment, int baseId) {
        this.fragment = fragment;
        this.baseId = baseId;
    }

    @Override
    public void onItemSelected(int index) {
        // The dialog is closed whatever is chosen. Index 0 deletes the stored post with baseId, and
        // any other index only closes.
        if (fragment.actionDialog.isShowing()) {
            fragment.actionDialog.dismiss();
        }
        switch (index) {
            case 0:
                fragment.getPresenter().deleteStoredDynamic(baseId);
                break;
            case 1:
                if (fragment.actionDialog.isShowing()) {
                    fragment.actionDialog.dismiss();
                }
                break;
        }
    }
}
