/*
 * Deletes the fragment's lastEntity once the user confirms. Either button dismisses the shared
 * dialog if it exists. Confirming then removes the record from the local store by its database id,
 * drops the entity from dataList, and redraws the list through refreshAdapter.
 */
package com.dortavel.fragment.housesource;

import com.dortavel.dao.db.dao.HouseSourceService;
import com.dortavel.widget.CommonDialog;

class DeleteSourceDialogListener implements CommonDialog.DialogListener {
    final HouseSourceManagerSmallFragment fragment;

    DeleteSourceDialogListener(HouseSourceManagerSmallFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void clickCancel() {
        if(this.fragment.dialog != null) {
            this.fragment.dialog.dismiss();
        }
    }

    @Override
    public void clickSure() {
        if(this.fragment.dialog != null) {
            this.fragment.dialog.dismiss();
        }

        HouseSourceService houseSourceService = new HouseSourceService();
        // lastEntity is set by SourceItemActionListener.onRetryDeleteClick. While it is null,
        // confirming only closes the dialog.
        if(this.fragment.lastEntity != null) {
            houseSourceService.deleteByKey(((long)this.fragment.lastEntity.getDatabaseId()));
            this.fragment.dataList.remove(this.fragment.lastEntity);
            this.fragment.refreshAdapter(this.fragment.dataList);
        }
    }
}
